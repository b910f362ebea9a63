/*
 * Finds the mode or modes of the first N elements of a source array, where N comes from evaluating
 * a count expression. It writes the modes into a destination array and stores how many there are
 * in a separate characteristic. The values are sorted so that equal ones sit in runs, the longest
 * runs are collected with ties kept, and the first collected mode is returned. Failures are logged
 * and then turned into numbered script errors. Serialization writes a format marker followed by
 * the four fields.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RuntimeModeExpression class
 * 
 * The runtime counterpart of the MODE expression.
 * 
 */
public class RuntimeModeExpression implements IRuntimeExpression
{

    /**
     * Retrieve the PVCS version string
     * 
     * @return the PVCS version string
     */
    public static String getPVCSVerNumber() 
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    /**
     * PVCS Version Number
     */
	private static String pvcsVerNum_ = "$Revision:   1.10  $";

	private static final long serialVersionUID = 1L;
	private IRuntimeArrayCharacteristic expression_;
	private IRuntimeExpression entries_;
	private IRuntimeAtomicCharacteristic destinationSize_;
	private IRuntimeArrayCharacteristic destination_;
	/**
	 * Constructor
	 * 
	 * @param expression
	 *            The expression
	 * @param entries
	 *            The number of entries
	 * @param destinationSize
	 *            Receives the number of modes found
	 * @param destination
	 *            The array receiving the modes
	 */
	public RuntimeModeExpression(IRuntimeArrayCharacteristic expression, IRuntimeExpression entries,
			IRuntimeAtomicCharacteristic destinationSize, IRuntimeArrayCharacteristic destination)
	{
		if (expression == null)
			throw new IllegalArgumentException("expression may not be null");
		if (entries == null)
			throw new IllegalArgumentException("entries may not be null");
		if (destinationSize == null)
			throw new IllegalArgumentException("destinationSize may not be null");
		if (destination == null)
			throw new IllegalArgumentException("destination may not be null");
		expression_ = expression;
		entries_ = entries;
		destinationSize_ = destinationSize;
		destination_ = destination;
	}

	/**
	 * @see com.zalmeto.stratman.script.runtime.IRuntimeExpression#execute(com.zalmeto.stratman.decisionagent.threads.ITransactionState)
	 * @throws RuntimeScriptException
	 */
	public final ISMValue execute(ITransactionState transaction) throws RuntimeScriptException
	{
		int _entries=-1;
		try
		{
			ISMValue v = entries_.execute(transaction);
			_entries = (int) v.getValueAsLong();
			// Counts outside 1 to the source array size are rejected with SS0044, which quotes the
			// evaluated count; the lower bound means at least one element is always requested.
			if(_entries>expression_.getArraySize() || _entries<1)
				throw ScriptExceptionHelper.formatException("SS0044", new String[] { v.toString(),"MODE", expression_.getName() });
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { entries_.toString() });
		}
		catch (NumberFormatException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0001", new String[] { entries_.toString() });
		}
		
		try
		{
			//get the values
			ISMValue[] values = ArrayHelper.extractToDoubleArray(expression_, 1, _entries, transaction);
			//sort the array
			Arrays.sort(values);
			//compute the mode
			int frequency=0, tFrequency=1;
			// Run-length scan over the sorted values: tFrequency counts the current run, frequency
			// holds the longest run so far, and modes holds the values with that length. For
			// [1,2,2,3,3], run 1 gives modes [1] at frequency 1. Run 2 then clears that to [2] at
			// frequency 2, and the final run of 3 ties and is added, giving [2,3].
			List<ISMValue> modes = new ArrayList<ISMValue>();
			ISMValue value = values[0];
			for(int i = 1; i < values.length; i++)
			{
				if(values[i].compareTo(value)!=0)
				{
					// Using >= keeps ties; a strictly longer run first raises frequency and clears
					// the earlier modes.
					if(tFrequency>=frequency)
					{
						if(tFrequency>frequency)
						{
							frequency=tFrequency;
							modes.clear();
						}
						modes.add(value);
					}
					tFrequency=1;
					value = values[i];
				}
				else
					tFrequency++;
			}
		
			// The last run never meets a differing value inside the loop, so it is scored here by
			// the same rule.
			if(tFrequency>=frequency)
			{
				if(tFrequency>frequency){
					frequency=tFrequency;
					modes.clear();
				}
				modes.add(value);
			}
			
			// The full mode count is stored before truncation, so it can exceed the destination
			// capacity: with 3 modes and capacity 2, the size becomes 3 but only two values are
			// written.
			int parraySize = modes.size();
			int capacity =destination_.getArraySize(); 
			ISMValue ret = null;
			//store the size
			destinationSize_.setValue(transaction, transaction.getValueFactory().makeNumber(parraySize));
			//if there are more modes than the destination holds, truncate
			if (parraySize > capacity)
				parraySize = capacity;
			//store the modes
			for (int j = 0; j < parraySize; j++)
			{
				ISMValue val = modes.get(j);
				// The result is the first mode in the list, and the list follows the ascending
				// sort order.
				if(j==0) ret = val;
				// Destination indices start at 1, matching the 1-based range passed to
				// extractToDoubleArray.
				destination_.setValue(transaction, j + 1, val);
			}

			return ret;
		}
		catch (RuntimeDUException e)
		{
			// Data-universe failures while reading or writing the arrays become SS0045, naming the
			// source array.
			AExceptionManager.instance().logError(e);
			throw new RuntimeScriptException("SS0045", Arrays.asList(new String[]
			{
				expression_.getName() }));
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw ScriptExceptionHelper.formatException("SS0051", new String[]
			{
				expression_.getName() });
		}
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// The leading int is a format marker that readObject reads and discards, so the fields
		// must be read back in the order they are written here.
		aOutputStream.writeInt(0);
		aOutputStream.writeObject(expression_);
		aOutputStream.writeObject(entries_);
		aOutputStream.writeObject(destinationSize_);
		aOutputStream.writeObject(destination_);
	}

	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
	{
		aInputStream.readInt();
		expression_ = (IRuntimeArrayCharacteristic) aInputStream.readObject();
		entries_ = (IRuntimeExpression) aInputStream.readObject();
		destinationSize_ = (IRuntimeAtomicCharacteristic) aInputStream.readObject();
		destination_ = (IRuntimeArrayCharacteristic) aInputStream.readObject();
	}
}
