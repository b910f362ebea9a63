package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class encapsulates the specification for mapping Decision Set values.
 * 
 * 
 */
public class DecisionSetterMappings extends AbstractMapping implements
		Serializable
{
	private static final long serialVersionUID = 1;

	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	
	/**
	 * The three atomic mappings are used unconditionally in map, so they must not be null. Only
	 * decisionTableMapping_ may be null.
	 */
	private IRuntimeAtomicCharacteristic decisionCategoryMapping_;
	private IRuntimeAtomicCharacteristic decisionTextMapping_;
	private IRuntimeAtomicCharacteristic reasonCodeMapping_;
	private IRuntimeArrayCharacteristic decisionTableMapping_;

	/**
	 * Create a new DecisionSetterMappings object.
	 * 
	 * @param decisionCategoryMapping
	 *            Runtime variable to contain the Decision Category from the
	 *            Decision Category and Reason Code pair
	 * @param decisionTextMapping
	 *            Runtime variable to contain the Decision Text from the
	 *            Decision Category and Reason Code pair
	 * @param reasonCodeMapping
	 *            Runtime variable to contain the Reason Code from the Decision
	 *            Category and Reason Code pair
	 * @param decisionTableMapping
	 *            Runtime variable to contain the whole Decision Category and
	 *            Reason Code structure, or <b>null</b> if not required
	 */
	public DecisionSetterMappings(
			IRuntimeAtomicCharacteristic decisionCategoryMapping,
			IRuntimeAtomicCharacteristic decisionTextMapping,
			IRuntimeAtomicCharacteristic reasonCodeMapping,
			IRuntimeArrayCharacteristic decisionTableMapping)
	{
		decisionCategoryMapping_ = decisionCategoryMapping;
		decisionTextMapping_ = decisionTextMapping;
		reasonCodeMapping_ = reasonCodeMapping;
		decisionTableMapping_ = decisionTableMapping;
	}

	/**
	 * Map the data from the supplied {@link AbstractCategoryAndReasonCode} into the mapped
	 * Runtime Variables.
	 * 
	 * @param state
	 *            {@link ITransactionState} of the current Transaction
	 * @param categoryAndreasonCode
	 *            {@link AbstractCategoryAndReasonCode} source of Decision data
	 */
	public void map(ITransactionState state, AbstractCategoryAndReasonCode categoryAndreasonCode)
			throws RuntimeDUException
	{
		// Set the Decision Category to the value of the Category from the
		// Category and Reason Code Pair
		decisionCategoryMapping_.setValue(state, categoryAndreasonCode.getCategoryName());

		// Set the Decision Text to the value of the Category Text from the
		// Category and Reason Code Pair
		decisionTextMapping_.setValue(state, categoryAndreasonCode.getCategoryText());

		// Set the Reason Code to the value of the Reason Code from the
		// Category and Reason Code Pair
		reasonCodeMapping_.setValue(state, categoryAndreasonCode.getReasonCode());

		// If this characteristic has been defined, put the whole Category
		// and Reason Code Pair into the first element of the Decision Table.
		if (decisionTableMapping_ != null)
		{
			// The array characteristic is 1-based. The category, text and reason code are already
			// set at this point, so a failure here leaves them set.
			final int arrayBase = 1;
			// Map the Decision in the first element.
			decisionTableMapping_.setValue(state, arrayBase, categoryAndreasonCode.getTableEntry());

			// Ensure any other elements are cleared.
			int arraySize = decisionTableMapping_.getArraySize();
			// A one-element array has nothing left over to clear.
			if (arraySize > 1)
			{
				// Pads elements 2 to arraySize. With an array size of 5, element 1 holds the entry
				// and elements 2-5 get PAD_STRING.
				decisionTableMapping_.setValues(state, arrayBase + 1, arraySize, PAD_STRING);
			}
		}
	}

	/**
	 * Returns all four mappings, including decisionTableMapping_, which may be null.
	 */
	protected Object[] getImportant()
	{
		return new Object[] { decisionCategoryMapping_, decisionTextMapping_, reasonCodeMapping_,
				decisionTableMapping_ };
	}

	/**
	 * Provides the PVCS Version Number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The marker precedes the default fields, and readObject reads it first.
		out.writeInt(0);
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException
	{
		int version = in.readInt();
		in.defaultReadObject();
	}
}
