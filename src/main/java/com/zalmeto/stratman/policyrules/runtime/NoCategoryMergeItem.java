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
final class NoCategoryMergeItem extends AbstractCategoryAndReasonCode
{		
	private static final long serialVersionUID = 1;

	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.3  $";
	
	/**
	 * Category name associated with this Decision
	 */
	private transient ISMValue categoryName_;

	/**
	 * Category text associated with this Decision
	 */	
	private transient ISMValue categoryText_;
	
	/**
	 * Reason Code associated with this Decision
	 */
	private transient ISMValue reasonCode_;

	
	/**
	 * Constructor
	 * 
	 * @param entry Char Token containing the 44 character decision table entry.
	 * @param priority Category priority
	 * @param tableId ID of the decision table this object is referenced by.
	 */
	public NoCategoryMergeItem(ISMValue entry, int priority, int tableId)
	{
		// With no category, all three parts are sliced from the entry, so it must be at least 44
		// characters long.
		super(priority, tableId);
		
		// Error check parameters
		if (entry == null) 
			throw new IllegalArgumentException("parameter is null");

		// Set entry field
		tableEntry_ = entry;		
	}
	
	/**
	 * Returns the category name as an ISMCharToken
	 * 
	 * @return ISMCharToken category name
	 */
	public ISMValue getCategoryName()
	{
		// All three caches are transient, so after deserialisation they are null and are rebuilt
		// from tableEntry_ on demand.
		if (categoryName_ == null)
		{
			// Keeps the padding, so the name "DECLINE" comes back followed by 13 spaces.
			categoryName_ = 
				tableEntry_.getValueAsCharArray().substring(NAME_OFFSET,NAME_END);
		}
		return categoryName_;
	}
	
	/**
	 * Returns the category text as an ISMCharToken
	 * 
	 * @return ISMCharToken category text
	 */
	public ISMValue getCategoryText()
	{
		if (categoryText_ == null)
		{
			// Columns 20-39 of the entry.
			categoryText_ = 
				tableEntry_.getValueAsCharArray().substring(TEXT_OFFSET,TEXT_END);
		}
		return categoryText_;
	}
	
	/**
	 * Returns the reason code as an ISMCharToken
	 * 
	 * @return ISMCharToken reason code
	 */
	public ISMValue getReasonCode()
	{
		if (reasonCode_ == null)
		{
			reasonCode_ = 
				tableEntry_.getValueAsCharArray().substring(RC_OFFSET,RC_END);
		}
		return reasonCode_;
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
		// Every field of this class is transient, so only the marker is written for this class.
		out.writeInt(0);
		out.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		int version = in.readInt();
		in.defaultReadObject();
	}
}
