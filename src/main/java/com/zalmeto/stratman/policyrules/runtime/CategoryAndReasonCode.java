package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class represents a Decision Category and Reason Code. It can be ordered using
 * {@link Comparable}.
 *
 */
public class CategoryAndReasonCode extends AbstractCategoryAndReasonCode
{		
	private static final long serialVersionUID = 1;

	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	
	/**
	 * Decision Category associated with this Decision
	 */
	private RuntimeDecisionCategory category_;

	/**
	 * Reason Code associated with this Decision
	 */
	private ISMValue reasonCode_;

	
	/**
	 * Constructor
	 * 
	 * @param category Decision Category to store
	 * @param reasonCode Reason Code to store
	 * @param priority Category priority
	 * @param tableId ID of the decision table this object is referenced by
	 */
	public CategoryAndReasonCode(RuntimeDecisionCategory category, 
			String reasonCode, int priority, int tableId)
	{
		// The call to super must come first, so the null check runs after priority and table ID
		// are stored. A null argument still aborts construction.
		super(priority,tableId);
		
		// Error check parameters
		if (category == null || reasonCode == null) throw new IllegalArgumentException("null parameter passed into constructor");

		initialise(category, reasonCode);
	}

	/**
	 * Constructor using a table ID of 0.
	 * 
	 * @param category Decision Category to store
	 * @param reasonCode Reason Code to store
	 * @param priority Category priority
	 */
	public CategoryAndReasonCode(RuntimeDecisionCategory category, String reasonCode, int priority)
	{
		super(priority,0);
		
		// Error check parameters
		if (category == null || reasonCode == null) throw new IllegalArgumentException("null parameter passed into constructor");

		// A table ID of 0 sorts ahead of entries with a positive table ID at the same priority.
		initialise(category, reasonCode);
	}

	/**
	 * Initialisation
	 * 
	 * Values are padded to their max length
	 * 
	 * @param category Decision Category to store
	 * @param reasonCode Reason Code to store
	 */
	private void initialise(RuntimeDecisionCategory category, String reasonCode)
	{	
		// Set category field
		category_ = category;
		
		// Set reason code field
		reasonCode_ = SMValueFactory.makeCharToken(reasonCode);
		
		/**************************************************************
		 * Build the Decision Table entry
		 **************************************************************/
		
		// Create the buffer (filling with spaces)
		char[] entry = new char[ENTRY_LENGTH];
		// Filling with spaces right-pads short fields. For example, the name "DECLINE" fills
		// columns 0-6 and columns 7-19 stay blank.
		char space = ' ';
		for (int ii=0; ii < entry.length; ++ii) entry[ii] = space;

		// Add name to buffer
		String name = category_.getName();
		// Both bounds apply, so a value longer than its field is cut off. A 25-character name
		// keeps only its first 20 characters.
		for (int ii=0; ii < NAME_LENGTH && ii < name.length(); ++ii)
		{
			entry[NAME_OFFSET + ii] = name.charAt(ii);
		}
		
		// Add decision text to buffer
		String decisionText = category_.getDecisionText().getValueAsString();
		for (int ii=0; ii < TEXT_LENGTH && ii < decisionText.length(); ++ii)
		{
			entry[TEXT_OFFSET + ii] = decisionText.charAt(ii);
		}

		// Add Reason Code to buffer
		for (int ii=0; ii < RC_LENGTH && ii < reasonCode.length(); ++ii)
		{
			// The reason code "A1" fills columns 40-41 and leaves 42-43 blank. reasonCode_ keeps
			// the full string, while the entry holds at most 4 characters of it.
			entry[RC_OFFSET + ii] = reasonCode.charAt(ii);
		}

		// Create and store the decision table entry
		tableEntry_ = SMValueFactory.makeCharToken(new String(entry));
	}
	
	/**
	 * Returns the category name as an ISMCharToken
	 * 
	 * @return ISMCharToken category name
	 */	
	public ISMValue getCategoryName()
	{
		// Returns the category's own token, not the padded slice of the table entry.
		return category_.getSMName();
	}
	
	/**
	 * Returns the category text as an ISMCharToken
	 * 
	 * @return ISMCharToken category text
	 */
	public ISMValue getCategoryText()
	{
		return category_.getDecisionText();
	}
	
	/**
	 * Returns the reason code as an ISMCharToken
	 * 
	 * @return ISMCharToken reason code
	 */
	public ISMValue getReasonCode()
	{
		return reasonCode_;
	}

	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		int version = in.readInt();
		in.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream out)
	throws IOException
	{
		// Each class in the hierarchy writes its own marker ahead of its own fields; the
		// superclass writes marker 1 separately.
		out.writeInt(0);
		out.defaultWriteObject();
	}
	
	/**
	 * Provides the PVCS Version Number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
