package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class encapsulates the specification for mapping Decision Set values.
 * 
 * 
 */
public class PolicyRuleSetMappings extends AbstractMapping implements
		Serializable
{
	private static final long serialVersionUID = 1;

	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.6  $";
	
	/**
	 * These three mappings are used on every call and must not be null. decisionTableMapping_ and
	 * policyRuleSetMapping_ may be null.
	 */
	private IRuntimeAtomicCharacteristic decisionCategoryMapping_;
	private IRuntimeAtomicCharacteristic decisionTextMapping_;
	private IRuntimeArrayCharacteristic reasonCodeTableMapping_;
	private IRuntimeArrayCharacteristic decisionTableMapping_;
	private IRuntimeAtomicCharacteristic policyRuleSetMapping_;

	/**
	 * Creates an instance of {@link PolicyRuleSetMappings} using the supplied mapping information.
	 * 
	 * @param decisionCategoryMapping
	 *            Runtime variable to contain the Decision Category from the
	 *            Decision Category and Reason Code pair
	 * @param decisionTextMapping
	 *            Runtime variable to contain the Decision Text from the
	 *            Decision Category and Reason Code pair
	 * @param reasonCodeTableMapping
	 * 			  Runtime variable to contain the Reason Codes
	 * @param decisionTableMapping
	 *            Runtime variable to contain the whole Decision Category and
	 *            Reason Code structure, or <b>null</b> if not required
	 * @param policyRuleSetMapping
	 *            Runtime variable to contain the Policy Rule Set name, or
	 *            <b>null</b> if not required
	 */
	public PolicyRuleSetMappings(IRuntimeAtomicCharacteristic decisionCategoryMapping,
								 IRuntimeAtomicCharacteristic decisionTextMapping,
								 IRuntimeArrayCharacteristic reasonCodeTableMapping,
								 IRuntimeArrayCharacteristic decisionTableMapping,
								 IRuntimeAtomicCharacteristic policyRuleSetMapping)
	{
		decisionCategoryMapping_ = decisionCategoryMapping;
		decisionTextMapping_ = decisionTextMapping;
		reasonCodeTableMapping_ = reasonCodeTableMapping;
		decisionTableMapping_ = decisionTableMapping;
		policyRuleSetMapping_ = policyRuleSetMapping;
	}

	/**
	 * Map the data from the supplied {@link CategoryAndReasonCodeList} into the mapped
	 * Runtime Variables.
	 * 
	 * @param state
	 *            {@link ITransactionState} of the current Transaction
	 * @param categories
	 *            {@link CategoryAndReasonCodeList} source of Decision data
	 * @param policyRuleSetName
	 *            name of the Policy Rule Set
	 */
	public void map(ITransactionState state, CategoryAndReasonCodeList categories, 
					ISMValue policyRuleSetName)
		throws RuntimeDUException
	{
		int size = categories.size();

		// An empty list pads every mapped variable instead of leaving earlier values in place.
		if (size > 0)
		{
			AbstractCategoryAndReasonCode[] array = categories.getArray();
			// Only the first entry supplies the category and text, so the list order decides them.
			// CategoryAndReasonCodeList.sort puts the lowest priority value first.
			AbstractCategoryAndReasonCode category = array[0];

			// Set the Decision Category to the value of the Category from
			// the first entry in the list
			decisionCategoryMapping_.setValue(state, category.getCategoryName());
	
			// Set the Decision Text to the value of the Category Text from
			// the first entry in the list
			decisionTextMapping_.setValue(state, category.getCategoryText());
			
			// Set the Reason Codes to the value of the Reason Code from each
			// stored Category and Reason Code pair.
			int arraySize = reasonCodeTableMapping_.getArraySize();
			// Entries beyond the array size are dropped. With 25 entries and 20 elements, only the
			// first 20 reason codes are mapped.
			int min = Math.min(arraySize, size);
			// Sized by the list, which is never smaller than min. The buffer is reused for table
			// entries below.
			ISMValue[] reasonCodeArray = new ISMValue[size];
			for (int index = 0; index < min; ++index)
			{
				reasonCodeArray[index] = array[index].getReasonCode();
			}
			// The 1-based range runs from element 1 to element min.
			reasonCodeTableMapping_.setValues(state, 1, min, reasonCodeArray);

			// For any unmapped entries, set them to pad strings.
			if (min < arraySize)
			{
				// For example, 3 entries into 10 elements: elements 1-3 get codes and elements
				// 4-10 get PAD_STRING.
				reasonCodeTableMapping_.setValues(state, 1 + min, arraySize, PAD_STRING);
			}

			// If this characteristic has been defined, add all of the stored 
			// Category and Reason Code entries to the Decision Table Array  
			if (decisionTableMapping_ != null)
			{		
				// Map the stored Category and Reason Code entries. Only as many
				// entries as fit into the Decision Table Array are set; any
				// remaining elements of the array are padded.
				arraySize = decisionTableMapping_.getArraySize();
				// Recomputed because the decision table array can differ in size from the reason
				// code array.
				min = Math.min(arraySize, size);
				for (int index = 0; index < min; ++index)
				{
					// Reuses the buffer, so its first min slots now hold table entries instead of
					// reason codes.
					reasonCodeArray[index] = array[index].getTableEntry();
				}
				decisionTableMapping_.setValues(state, 1, min, reasonCodeArray);
				if (min < arraySize) decisionTableMapping_.setValues(state, 1 + min, arraySize, PAD_STRING);
			}
		}
		else
		{		
			// Nothing returned, pad out all the Runtime Variables		
			decisionCategoryMapping_.setValue(state, PAD_STRING);
			decisionTextMapping_.setValue(state, PAD_STRING);		
			reasonCodeTableMapping_.setValues(state, 1, reasonCodeTableMapping_.getArraySize(), PAD_STRING);
			// Both arrays are padded across their full size.
			if (decisionTableMapping_ != null) decisionTableMapping_.setValues(state, 1, decisionTableMapping_.getArraySize(), PAD_STRING);						
		}
		
		// If there is a mapping for the Policy Rule Set Name, populate it.
		if(policyRuleSetMapping_ != null)
		{
			// Set on both paths, including the empty-list path.
			policyRuleSetMapping_.setValue(state, policyRuleSetName);
		}
	}

	protected Object[] getImportant()
	{
		// policyRuleSetMapping_ is not included in this list.
		return new Object[] { decisionCategoryMapping_, decisionTextMapping_, reasonCodeTableMapping_,
						decisionTableMapping_ };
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
		// The marker precedes the default fields, and readObject reads it first.
		out.writeInt(0);
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		int version = in.readInt();
		in.defaultReadObject();
	}
}
