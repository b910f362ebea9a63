package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents a Decision Category and Reason Code. It can be ordered using
 * {@link Comparable}.
 * 
 */
abstract public class AbstractCategoryAndReasonCode implements Serializable, 
        Comparable
{
	/**
	 * Fixed-width layout of a decision table entry: name in columns 0-19, text in columns 20-39,
	 * reason code in columns 40-43.
	 */
	public static final int NAME_LENGTH = 20;
	public static final int TEXT_LENGTH = 20;
    public static final int RC_LENGTH = 4;
	/**
	 * 20 + 20 + 4 = 44 characters. CategoryAndReasonCode pads every entry it builds to exactly
	 * this length, and the merge items take their substrings at these positions.
	 */
	public static final int ENTRY_LENGTH = NAME_LENGTH + TEXT_LENGTH + RC_LENGTH;
	public static final int NAME_OFFSET = 0;
	public static final int TEXT_OFFSET = NAME_OFFSET + NAME_LENGTH;
	public static final int RC_OFFSET = TEXT_OFFSET + TEXT_LENGTH;
	/**
	 * Each END equals the next field's offset, so it serves as an exclusive substring end; for
	 * example RC_END is 40 + 4 = 44.
	 */
	public static final int NAME_END = NAME_OFFSET + NAME_LENGTH;
	public static final int TEXT_END = TEXT_OFFSET + TEXT_LENGTH;
	public static final int RC_END = RC_OFFSET + RC_LENGTH;

	private static final long serialVersionUID = 1;

	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	
	/**
	 * Decision Table entry (44 characters long - category name @ 20, category text
	 * @ 20, reason code @ 4)
	 */
	protected ISMValue tableEntry_;

	/**
	 * Priority of this Category and Reason Code
	 */
	private int priority_;

	/**
	 * Table ID
	 */
	private int tableID_;

	/**
	 * Protected Constructor - initialisation handled by sub classes
	 */
	protected AbstractCategoryAndReasonCode(int priority, int tableId)
	{
		priority_ = priority;
		tableID_ = tableId;
	}

	/**
	 * Returns the decision table representation (a 44 character long
	 * token) of this Category and Reason Code
	 */
	public ISMValue getTableEntry()
	{
		return tableEntry_;
	}
	
	/**
	 * Returns the category name as an ISMCharToken
	 * 
	 * @return ISMCharToken category name
	 */
	abstract public ISMValue getCategoryName();
	
	/**
	 * Returns the category text as an ISMCharToken
	 * 
	 * @return ISMCharToken category text
	 */
	abstract public ISMValue getCategoryText();
	
	/**
	 * Returns the reason code as an ISMCharToken
	 * 
	 * @return ISMCharToken reason code
	 */
	abstract public ISMValue getReasonCode();

	/**
	 * Provides the PVCS Version Number
	 */
	public static String getPVCSVerNumber()
	{
		// Turns the keyword markers into spaces and trims, so "$Revision:   1.2  $" becomes
		// "Revision:   1.2".
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * <p>
	 * Compares this <code>Object</code> with the specified
	 * <code>Object</code> for order. Returns a negative integer, zero, or a
	 * positive integer as this <code>Object</code> is less than, equal to, or
	 * greater than the specified <code>Object</code>.
	 * </p>
	 * 
	 * <p>
	 * N.B. ONLY THE PRIORITY AND THE TABLE ID ARE USED (NOT ANY OTHER ATTRIBUTES),
	 * SO 'compareTo' MAY RETURN 0 WHILE 'equals' RETURNS FALSE.
	 * </p>
	 * 
	 * @param Object
	 */
	public int compareTo(Object object)
	{
		// Compare the priorities if they are not equal return the result
		// if they are the same, compare the table ids

		AbstractCategoryAndReasonCode entry = (AbstractCategoryAndReasonCode) object;
		// Orders by priority first and then by table ID. The table entry is not used, so two
		// entries with different contents can compare as 0.
		if (priority_ == entry.priority_)
		{
			return tableID_ - entry.tableID_;
		}
		else
		{
			return priority_ - entry.priority_;
		}
	}

	/**
	 * Returns an integer to be used for hashing this object in a Set or Map
	 * 
	 * @return integer - hashed object
	 */
	public int hashCode()
	{
		// Hashing and equality both use only the table entry, so they agree with each other but
		// not with compareTo.
		return tableEntry_.hashCode();
	}

	/**
	 * Checks to see if objects are equal by comparing their decision table
	 * entries
	 * 
	 * @param Object
	 * @return boolean
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof AbstractCategoryAndReasonCode))
		{
			return false;
		}
		else
		{
			// Any two subclasses count as equal when their table entries are equal, whatever their
			// concrete classes.
			return (tableEntry_.equals(((AbstractCategoryAndReasonCode) obj).tableEntry_));
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// This class writes its version marker ahead of its own default fields, and readObject
		// must read the two in the same order.
		out.writeInt(1);
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException
	{
		// Read before defaultReadObject because writeObject writes the marker first.
		int version = in.readInt();
		if (version == 0)
			tableID_ = 0;
		in.defaultReadObject();
	}
}
