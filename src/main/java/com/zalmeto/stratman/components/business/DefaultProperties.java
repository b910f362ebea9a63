package com.zalmeto.stratman.components.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * <p>
 * This class can be used to store properties for any class which
 * implements the <code>IProperties</code> interface.
 * </p><p>
 * The extension point for this class is on the Property key
 * (<code>String</code>), and thus can be used to store properties
 * based on any property key.
 * </p>
 */
public class DefaultProperties implements IProperties
{
	/**
	 * Stores the current version of this class.
	 */
	private static final long serialVersionUID =  1L;

	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * The map used to store the provided properties.
	 */
	protected HashMap properties_;
	
	/**
	 * Base constructor, empty properties.
	 */
	protected DefaultProperties()
	{
		// Starts small, with an initial capacity of 8.
		properties_ = new HashMap(8);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean addProperty(String key, String value)
	{
		// only adds a property if it does not already exists.
		if(properties_.containsKey(key))
		{
			// An existing key is left unchanged, even one stored with a null value.
			return false;
		}
		properties_.put(key, value);
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean setProperty(String key, String value)
	{
		// Overwrites any existing value. It always returns true.
		properties_.put(key, value);
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProperty(String key)
	{
		// Returns null both for a missing key and for a key stored with null. Use hasProperty to
		// tell them apart.
		return (String)properties_.get(key);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasProperty(String key)
	{
		return properties_.containsKey(key);
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeProperty(String key)
	{
		properties_.remove(key);
	}

	/**
	 * Custom framework toolkit writeObject method.
	 * Writes out a magic cookie and the version ID, then the default fields.
	 *
	 * @param oos The object output stream to write to.
	 * @exception java.io.IOException Thrown during the stream write.
	 */
	private void writeObject(ObjectOutputStream oos)
		throws IOException
	{
		// The marker value and a version of 0 must come before the default fields, because
		// readObject reads them back in this order.
		oos.writeInt(0x0deadace);
		oos.writeInt(0);
		oos.defaultWriteObject();
	}

	/**
	 * Custom framework toolkit read serialization method.
	 * Reads in the version ID when it is preceded by the MAGIC
	 * cookie, then the default fields.
	 *
	 * @param ois The object input stream to read from.
	 * @exception java.io.IOException Thrown during the stream read.
	 * @exception ClassNotFoundException Unexpected ClassNotFoundException, unknown
	 *            class passed into stream.
	 */
	private void readObject(ObjectInputStream ois)
		throws IOException,	ClassNotFoundException
	{
		int version = 1;
		// The two ints are read before defaultReadObject, matching the order writeObject used.
		int test = ois.readInt();
		if(test == 0x0deadace)
		{
			version = ois.readInt();
		}
		ois.defaultReadObject();
	}

	/**
	 * @return PVCS version number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
