package com.zalmeto.stratman.components.business;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * <p>
 * This class is used as a utility when the name of an object
 * has a composite value. For instance when using a tree structure
 * that uses dotted notation to determine hierarchical structure,
 * CompositeName can be used to help process this structure.
 * The individual components are seperated by a dot('.').
 * e.g. Product[Demo].Segment[Score].Outcome[Accepted]
 * In other words there is a tree root name "Demo", whose
 * first level child as a name of "Score". "Score" in turn
 * has one of its children as "Accepted".
 * </p>
 */
public class CompositeName implements INamed
{
	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	
	/**
	 * The single <code>char</code> value to use as a component separator
	 * for the composite names handled by this class.
	 */
	public static final char SEPARATOR = '.';

	/**
	 * Buffered used to manipulate the composite name of this instance.
	 * This only exists so that references aren't wasted creating buffers
	 * for each append/prepend operation.
	 */
	private StringBuffer bufferName_;

	/**
	 * The composite name, the components are retrieved by string manipulation.
	 */
	private String compositeName_;

	/**
	 * The list of components of the composite name, parsed on demand.
	 */
	private List componentList_;

	/**
	 * default constructor
	 */
	public CompositeName()
	{
		this(null);
	}

	/**
	 * Constructor used to set the composite name.
	 * @param name the composite name.
	 */
	public CompositeName(String name)
	{
		setCompositeName(name);
	}

	/**
	 * Append a name fragment to the end of this composite name, 
	 * the name will only be appended if it contains a non empty 
	 * value.
	 * @param fragment the name fragment to append.
	 */
	public void append(String fragment)
	{
		// blanks are acceptable as last parts of names,
		// empty strings are not
		if ((fragment != null) && (fragment.length() > 0))
		{
			// The buffer is created on first use and reused by later appends and prepends.
			if(bufferName_ == null)
			{
				bufferName_ = new StringBuffer();
			}

			// Clears text left over from the previous use of the shared buffer.
			bufferName_.delete(0, bufferName_.length());
			// No separator is added to an empty name, so appending "a" gives "a", not ".a".
			if (compositeName_.length() > 0)
			{
				bufferName_.append(compositeName_);
				bufferName_.append(SEPARATOR);
			}
			bufferName_.append(fragment);
			compositeName_ = bufferName_.toString();
			// Drops the cached components so the next getComponentList call reparses the new name.
			componentList_ = null;
		}
	}

	/**
	 * Prepend a name fragment to the beginning of
	 * this composite name, the fragment will only be prepended
	 * if it contains a non empty value.
	 * @param fragment the fragment to prepend.
	 */
	public void prepend(String fragment)
	{
		if ((fragment != null) && (fragment.length() > 0))
		{
			if(bufferName_ == null)
			{
				bufferName_ = new StringBuffer();
			}

			// clean buffer
			bufferName_.delete(0, bufferName_.length());
			// append desired fragment
			bufferName_.append(fragment);
			// append rest of name if there is anything there 
			if (compositeName_.length() > 0)
			{
				bufferName_.append(SEPARATOR);
				// append composite name
				bufferName_.append(compositeName_);
			}
			compositeName_ = bufferName_.toString();
			// Drops the cached components so they are reparsed from the new name.
			componentList_ = null;
		}
	}

	/**
	 * Returns whether or not this composite name has components.
	 * @return boolean true if this composite name has components, false otherwise.
	 */
	public boolean hasComponents()
	{
		return (getComponentList().size() > 0);
	}

	/**
	 * Returns an iterator for the parsed components of this
	 * composite name.
	 * @return Iterator the parsed components of this composite name.
	 */
	public Iterator getComponentIterator()
	{
		return getComponentList().iterator();
	}

	/**
	 * Returns the first component of this composite name.
	 * @return String the first component.
	 */
	public String getFirstComponent()
	{
		return getFirstComponent(compositeName_);
	}

	/**
	 * Returns the last component of this composite name.
	 * @return String the last component.
	 */
	public String getLastComponent()
	{
		String lastComponent = null;
		List componentList = getComponentList();
		ListIterator li =
			componentList.listIterator(componentList.size());
		if (li.hasPrevious())
		{
			// The iterator starts past the end, so previous() yields the last component.
			lastComponent = li.previous().toString();
		}
		// This is reached only for an empty component list, which gives "" instead of null.
		if (lastComponent == null)
		{
			lastComponent = "";
		}
		return lastComponent;
	}

	/**
	 * Strips the first component from this composite name.
	 * @return String the composite name without the first component.
	 */
	public String stripFirstComponent()
	{
		return stripFirstComponent(compositeName_);
	}

	/**
	 * Strips the last component from this composite name.
	 * @return String the composite name without the last component, or an
	 *         empty string if there is only one component.
	 */
	public String stripLastComponent()
	{
		// For "a.b.c" this returns "a.b". A name without a separator returns "".
		int offset = compositeName_.lastIndexOf(SEPARATOR);
		return (offset == -1) ? "" : compositeName_.substring(0, offset);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		return compositeName_;
	}

	/**
	 * Standard toString() implementation, calls <code>getName</code>.
	 * @return String this composite name as a String.
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * unseparatedName processing method: 
	 * Returns the first component of the specified unseparatedName
	 * @param unseparatedName  the name containing the delimiter(s)
	 * @return the first component of the specified name
	**/
	public static String getFirstComponent(String unseparatedName)
	{
		// A null name throws NullPointerException here, unlike getComponents, which returns an
		// empty list.
		int offset = unseparatedName.indexOf(SEPARATOR);
		return (offset == -1) ? unseparatedName : unseparatedName.substring(0, offset);
	}

	/**
	 * Returns an <code>List</code> containing the components of the
	 * provided name, e.g. the name "Product[Root].Segment[1].Outcome[5]"
	 * will have three entries: "Product[Root]", "Segment[1]", "Outcome[5]".
	 * @return an empty list if a null value is passed,
	 *         a list containing the component names as indicated above otherwise.
	 */
	public static List getComponents(String name)
	{
		return parse(name);
	}

	/**
	 * Strips the first component from the provided name.
	 * @param changeMe the name you which to have the first component stripped.
	 * @return the name passed in with the first component stripped. If there is
	 *         only one component in the name, an empty string is returned.
	 */
	public static String stripFirstComponent(String changeMe)
	{
		// indexOf gives -1 when there is no separator, so offset 0 means one component. For
		// "a.b.c" the offset is 2 and the result is "b.c".
		int offset = changeMe.indexOf(SEPARATOR) + 1;
		return (offset == 0) ? "" : changeMe.substring(offset);
	}

	/**
	 * Returns a <code>List</code> containing the parsed
	 * components of the specified name.
	 * @return a list of the parsed components of this composite name.
	 */
	private static List parse(String name)
	{
		List ret = new ArrayList();

		// empty name means no entries
		if(name != null)
		{
			// StringTokenizer skips empty tokens, so "a..b" gives two components and "" gives
			// none.
			StringTokenizer st = 
				new StringTokenizer(name, String.valueOf(SEPARATOR));

			while (st.hasMoreElements())
			{
				ret.add(st.nextToken());
			}
		}

		return ret;
	}

	/**
	 * Sets the composite name.
	 * @param name the composite name.
	 */
	private void setCompositeName(String name)
	{
		if(name == null)
		{
			name = "";
		}
		// get rid of the leading dot if there is one
		if (name.length() > 0 && name.charAt(0) == SEPARATOR)
		{
			name = name.substring(1);
		}
		// get rid of the trailing dot if there is one
		if (name.length() > 0 && name.charAt(name.length() - 1) == SEPARATOR)
		{
			name = name.substring(0, name.length() - 1);
		}
		compositeName_ = name;
		componentList_ = null;
	}

	/**
	 * Returns the list of components, if necessary, instantiating
	 * the component list.
	 * @return <code>List</code> the list of components for this composite name.
	 */
	private List getComponentList()
	{
		if (componentList_ == null)
		{
			componentList_ = parse(compositeName_);
		}
		return componentList_;
	}

	/**
	 * Removes the leading and trailing white spaces from each name component.
	 * e.g. " Product[A] . Segment[B] " will be "Product[A].Segment[B]".
	 * @param  name - the composite name
	 * @return String the reconstituted composite name with leading and trailing spaces removed.
	**/
	public static String trim(String name)
	{
		StringBuffer sb = new StringBuffer();

		List components = CompositeName.getComponents(name);

		for (int i = 0; i < components.size(); i++)
		{
			// Separators go only between components. A null name yields "".
			if (i != 0)
			{
				sb.append(CompositeName.SEPARATOR);
			}
			sb.append(StringUtils.trim((String) components.get(i)));
		}

		return sb.toString();
	}

	/**
	 * @return PVCS version number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
