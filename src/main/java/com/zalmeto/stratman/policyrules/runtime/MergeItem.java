package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class represents a Decision Category and Reason Code. It can be ordered using
 * {@link Comparable}.
 * 
 */
final class MergeItem extends AbstractCategoryAndReasonCode
{		
	private static final long serialVersionUID = 1;

	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.3  $";
	
	/**
	 * Decision Category associated with this Decision
	 */
	private RuntimeDecisionCategory category_;

	/**
	 * Reason Code associated with this Decision
	 */
	private transient ISMValue reasoncode_;

	
	/**
	 * Constructor
	 * 
	 * @param entry Char Token containing the 44 character decision table entry.
	 * @param category Decision Category to store
	 * @param priority Category priority
	 * @param tableId ID of the decision table this object is referenced by.
	 */
	public MergeItem(ISMValue entry, RuntimeDecisionCategory category, 
			int priority, int tableId)
	{
		// The entry is stored as given, without padding. getReasonCode needs it to be at least
		// RC_END (44) characters long.
		super(priority, tableId);
		
		// Error check parameters
		if (entry == null || category == null) 
			throw new IllegalArgumentException("parameter is null");

		// Set entry and category field
		tableEntry_ = entry;
		// The category supplies the name and text; only the reason code comes from the entry.
		category_ = category;				
	}
	
	/**
	 * Returns the category name as an ISMCharToken
	 * 
	 * @return ISMCharToken category name
	 */
	public ISMValue getCategoryName()
	{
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
		// reasoncode_ is transient, so after deserialisation it is null and is rebuilt from the
		// entry on first use.
		if (reasoncode_ == null)
		{
			// Takes columns 40-43 including any padding, so "A1" comes back as "A1" plus two
			// spaces, unlike the unpadded code held by CategoryAndReasonCode.
			reasoncode_ = 
				tableEntry_.getValueAsCharArray().substring(RC_OFFSET,RC_END);
		}
		return reasoncode_;
	}
	
	
	/**
	 * Provides the PVCS Version Number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
	
	
	private void writeObject(ObjectOutputStream out)
	throws IOException
	{
		out.writeInt(0);
		out.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{		
		int version = in.readInt();
		in.defaultReadObject();
	}
}
