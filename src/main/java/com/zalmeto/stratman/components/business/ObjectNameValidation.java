package com.zalmeto.stratman.components.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectNameValidation
{
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	private final static long serialVersionUID = 1L;
	private static final int MAX_LENGTH = 65;

	/**
	 *   Validates a given object's name.
	 *   @param sName the name to validate
	 */
	static public void validate(String sName) throws ComponentException
	{
		// Checks run in this order, so null reports CO0005 before the empty check.
		if (sName == null)
		{
			throw new ComponentException("CO0005");
		}

		if ((sName).equals(""))
		{
			throw new ComponentException("CO0004");
		}

		// Names of 65 or more characters fail; 64 is the longest accepted.
		if (sName.length() >= MAX_LENGTH)
		{
			throw new ComponentException("CO0006");
		}
	}

	/**
	 * Two ints precede the default fields; readObject must consume them in the same order.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException
	{
		//major and minor version codes
		stream.writeInt(233495246);
		stream.writeInt(0);

		stream.defaultWriteObject();
	}

	/**
	 * The second int is read only when the first matches the value writeObject emits.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		int minorVersionNumber = 1;

		//the minor version number follows only a matching major version number
		if (stream.readInt() == 233495246)
		{
			stream.readInt();
		}

		stream.defaultReadObject();
	}
	
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
