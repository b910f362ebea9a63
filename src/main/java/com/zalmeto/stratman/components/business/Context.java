package com.zalmeto.stratman.components.business;

/**
 * <p>
 * This class is to represent a context within Stratman, a path of
 * elements joined by a separator. Nothing in this implementation stops
 * the actual composite names from being used.
 * </p>
 */
public class Context
{
	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	
   /**
	* The context this instance is wrapping.
	*/
	private String context_;

   /**
	* The separator to use for constructing and parsing the context.
	*/
	private String separator_;
	
	/**
	 * The element type this context is pointing at.
	 */
	private String type;

	/**
	 * The default path delimeter used for contexts, e.g.
	 * <br>Product[Demographic]/Segment[Postcode]
	 */
	public static final String PATH_DELIMETER = "/"; 
	
	/**
	 * Builds a root context using the default separator value.
	 */
	public Context()
	{
		this(null, PATH_DELIMETER);
	}
	
	/**
	 * Builds a context using the provided string as its base.
	 * The default separator value is used.
	 * @param context the base for this Context.
	 */
	public Context(String context)
	{
		this(context, PATH_DELIMETER);
	}
	
	
	/**
	 * Builds a context using the provided string as its base and the
	 * provided separator.
	 * @param context the base for this Context.
	 * @param separator the separator used for this Context.
	 */
	public Context(String context, String separator)
	{
		// The separator may be several characters. One trailing and then one leading separator are
		// removed, so "/a/b/" becomes "a/b".
		separator_ = separator;
		if(context != null)
		{
			if(context.endsWith(separator_))
			{
				context = context.substring(0, context.length() - separator_.length());
			}
			if(context.startsWith(separator_))
			{
				context = context.substring(separator_.length());
			}
		}
		// A null context stands for the root; an empty string is not the root (see
		// getElementCount).
		context_ = context;
	}
	
   /**
	* Gets the last element of the context. i.e. the last element
	* this context identifies.
	* <br><br>
	* Example: the context "Company/Model/Product/Segment" would
	* retrieve the string "Segment".
	* @return the last element this context identifies.
	*/
	public String getLastElement()
	{
		if(context_ == null)
			return null;
		int pos = context_.lastIndexOf(separator_);
		if(pos != -1)
		{
			return context_.substring(pos + separator_.length());
		}
		else
		{
			return context_;
		}
	}
	
	/**
	 * Gets the first element of the context. i.e. the first element
	 * this context identifies.
	 * <br><br>
	 * Example: the context "Company/Model/Product/Segment" would
	 * retrieve the string "Company".
	 * @return the first element this context identifies.
	 */
	public String getFirstElement()
	{
		if(context_ == null)
			return null;
		int pos = context_.indexOf(separator_);
		if(pos != -1)
		{
			return context_.substring(0, pos);
		}
		else
		{
			return context_;
		}
	}

	/**
	 * Gets the head of the context. The head consists of everything 
	 * minus the last element based on the defined separator.
	 * <br><br>
	 * Example: the context "Company/Model/Product/Segment" would
	 * retrieve the string "Company/Model/Product".
	 * @return the head of this context, or null if there is no head.
	 */
	public String getHead()
	{
		if(context_ == null)
			return null;
		int pos = context_.lastIndexOf(separator_);
		if(pos != -1)
		{
			return context_.substring(0, pos);
		}
		else
		{
			// A single-element context has no head, so this returns null, not "".
			return null;
		}
	}
	
	/**
	 * Gets the tail of the context. The tail consists of everything 
	 * minus the first element based on the defined separator.
	 * <br><br>
	 * Example: the context "Company/Model/Product/Segment" would
	 * retrieve the string "Model/Product/Segment".
	 * @return the tail of this context, or null if there is no tail.
	 */
	public String getTail()
	{
		if(context_ == null)
			return null;
		int pos = context_.indexOf(separator_);
		if(pos != -1)
		{
			return context_.substring(pos + separator_.length());
		}
		else
		{
			return null;
		}
	}

   /**
	* Gets the head of the context as a full Context object.
	* @see #getHead() Same semantics as getHead(), but a Context
	*      object returned.
	* @return the head context this context, or null if this context is null
	*/
	public Context getHeadContext()
	{
		if(context_ == null)
			return null;
		// The head of a single-element context is therefore a root Context.
		return new Context(getHead(), separator_);
	}
	
	/**
	 * Gets the tail of the context as a full Context object.
	 * @see #getTail() Same semantics as getTail(), but a Context
	 *      object returned.
	 * @return the tail context of this context, or null if this context is null
	 */
	public Context getTailContext()
	{
		if(context_ == null)
			return null;
		return new Context(getTail(), separator_);
	}

	/**
	 * Returns the context created formed by the combination of 
	 * this context with the appending element.
	 * @param append the element to append to the end of the context.
	 * @return the appended context. If this context is null,
	 *         the provided append value is returned.
	 */
	public String append(String append)
	{
		if(context_ != null)
		{
			// A null element yields the text "null" in both branches, as does a null prepend.
			return context_ + separator_ + append;
		}
		else
		{
			return String.valueOf(append);
		}
	}
	
	/**
	 * Returns the context created formed by the combination of 
	 * the prepending value with this context.
	 * @param prepend the element to prepend to the beginning of the context.
	 * @return the prepended context. If this context is null,
	 *         the provided prepend value is returned.
	 */
	public String prepend(String prepend)
	{
		if(context_ != null)
		{
			return prepend + separator_ + context_;
		}
		else
		{
			return String.valueOf(prepend);
		}
	}
	
	/**
	 * Produces a copy of this context with the
	 * new separator provided.
	 * @param newSeparator the new separator
	 * @return a new context
	 */
	public Context copy(String newSeparator)
	{
		if(context_ == null)
		{
			Context root = new Context(null, newSeparator);
			root.setType(type);
			return root;
		}
		StringBuffer sb = new StringBuffer();
		int sindex = 0;
		int eindex = context_.indexOf(separator_);
		// Each separator is replaced, e.g. "a/b/c" with "." gives "a.b.c". A separator still at
		// index 0 ends the loop and is kept unchanged.
		while(eindex > 0)
		{
			sb.append(context_.substring(sindex, eindex));
			sb.append(newSeparator);
			sindex = eindex + separator_.length();
			eindex = context_.indexOf(separator_, sindex);
		}
		sb.append(context_.substring(sindex));
		Context out = new Context(sb.toString(), newSeparator);
		// The type is carried into the copy. appendToContext and prependToContext set no type on
		// their result.
		out.setType(type);
		return out;
	}

	/**
	 * Return a context based on this context with the
	 * provided element appended.
	 * @see #append Same semantics as append, but creates
	 *               a context instead of append into the current
	 *               context.
	 * @param elem the element to append.
	 * @return the new Context.
	 */
	public Context appendToContext(String elem)
	{
		// The constructor strips a leading or trailing separator from the combined text.
		return new Context(append(elem), separator_);
	}
	
	/**
	 * Return a context based on this context with the
	 * provided element prepended.
	 * @see #prepend Same semantics as prepend, but creates
	 *               a context instead of prepend into the current
	 *               context.
	 * @param elem the element to prepend.
	 * @return the new Context.
	 */
	public Context prependToContext(String elem)
	{
		return new Context(prepend(elem), separator_);
	}

	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#hashCode
	 */
	public int hashCode()
	{
		if(context_ != null)
		{
			// Only the path is hashed. Objects equal by equals have equal paths, so the hash stays
			// consistent with the type check in equals.
			return context_.hashCode();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#equals
	 */
	public boolean equals(Object o)
	{
		return ((o instanceof Context)
					&& equal(((Context)o).context_, context_)
					&& (
							(type == null && ((Context)o).getType() == null)
							|| (type != null && type.equals(((Context)o).getType()))
							)
				);
	}

   /**
	* Null safe <code>equals</code> check, two null
	* objects are considered equal.
	*
	* @param a one object to check.
	* @param b the other object to check.
	*
	* @return <code>true</code> if they are equivalent,
	*         <code>false</code> otherwise.
	*/
	private boolean equal(Object a, Object b)
	{
		return (a == null && b == null)
				  || (a != null && a.equals(b));
	}

	/**
	 *Determines whether whether this context 
	 * has more than one element.
	 * @return true if it has more than one element, false 
	 *         otherwise.
	 */
	public boolean isComplex()
	{
		return context_ != null && context_.indexOf(separator_) >= 0;
	}

	/**
	 * Determiens the number of elements in this context.
	 * @return the number of context elements.
	 */
	public int getElementCount()
	{
		if(context_ == null)
			return 0;
		int count = 0;
		// The first pass counts the first element, and every separator found adds one. For "a/b/c"
		// the count is 3, and for "" it is 1.
		for(int idx = -1; idx >= 0 || count == 0; 
			idx = context_.indexOf(separator_, idx + separator_.length()))
			count++;
		return count;
	}
	
	/**
	 * Determines if this context is empty or not.
	 * @return if this context has no elements, true, false otherwise.
	 */
	public boolean isRoot()
	{
		// True only for a null context, since an empty string counts as one element.
		return getElementCount() == 0;
	}

   /**
	* {@inheritDoc}
	* @see Object#toString
	*/
	public String toString()
	{
		return (context_ != null ? context_ : "");
	}
	
	/**
	 * @return PVCS version number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

	/**
	 * Returns the type of element this context is pointing at.
	 * @return Returns the type.
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Sets the type of element this context is pointing at.
	 * @param type The type to set.
	 */
	public void setType(String type)
	{
		this.type = type;
	}
}
