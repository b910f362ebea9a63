package com.zalmeto.stratman.testgroups.threads;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.datauniverse.threads.StackAtomicCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * class definition this class in the runtime representation of a test group set. Subclasses will
 * override the "get value" methods to implement their test group set type.
 */
public abstract class AbstractTestGroupSet implements IRuntimeSegmentation, Serializable
{
	private static final long serialVersionUID = 1L;

	private static String pvcsVerNum_ = "$Revision:   1.8  $";

	/**
	 * Lower bounds of the outcome ranges, in ascending order, one per entry of outcomes_. Entry i
	 * covers values_[i] to values_[i+1]-1, and the last entry runs up to MAX_TGS_VALUE-1.
	 */
	protected int[] values_;

	private ISMValue id_;
	private ISMValue name_;

	/**
	 * Index-aligned with values_: outcomes_[i] is the branch taken when the value falls in range
	 * i.
	 */
	protected IRuntimeOutcome[] outcomes_;

	// stack positions match the push order in setupStack
	public static final IRuntimeAtomicCharacteristic NAME_MAPPING = new StackAtomicCharacteristic(
			"$.TestGroupSetName", DataType.STRING, 0, null);
	public static final IRuntimeAtomicCharacteristic ID_MAPPING = new StackAtomicCharacteristic(
			"$.TestGroupSetID", DataType.NUMERIC, 1, null);
	public static final IRuntimeAtomicCharacteristic GROUP_NAME_MAPPING = new StackAtomicCharacteristic(
			"$.TestGroupName", DataType.STRING, 2, null);
	public static final IRuntimeAtomicCharacteristic GROUP_ID_MAPPING = new StackAtomicCharacteristic(
			"$.TestGroupID", DataType.NUMERIC, 3, null);
	public static final IRuntimeAtomicCharacteristic RANDOM_NUMBER_MAPPING = new StackAtomicCharacteristic(
			"$.RandomNumber", DataType.NUMERIC, 4, null);

	private static final String TRACE_TYPE = TraceHelper.getTraceString("TG_TRACE_TYPE");

	public static final int MIN_TGS_VALUE = 0;
	/**
	 * Exclusive upper bound, so the accepted values are 0 to 999.
	 */
	public static final int MAX_TGS_VALUE = 1000;

	/**
	 * Pushes one default per mapping in stack positions 0 to 4: name, id, group name, group id,
	 * random number. Reordering these pushes requires changing the position indices on the
	 * mappings above.
	 */
	public static void setupStack(ITransactionState state)
	{
		ISMValue zeroValue = state.getValueFactory().getZero();

		state.stackPush(ISMValueFactory.EMPTY_STRING);
		state.stackPush(zeroValue);
		state.stackPush(ISMValueFactory.EMPTY_STRING);
		state.stackPush(zeroValue);
		state.stackPush(zeroValue);
	}

	public AbstractTestGroupSet(String name, long id, int[] values, IRuntimeOutcome[] outcomes)
	{
		name_ = SMValueFactory.makeCharToken(name);
		id_ = SMValueFactory.makeNumber(id);
		values_ = values;
		outcomes_ = outcomes;
	}

	/** public abstract method declarations */
	public abstract ISMValue getValue(ITransactionState state) throws RuntimeDUException;

	/** implementation of segmentation methods */

	/**
	 * method definition executes the test group step
	 * 
	 * @param state
	 *            the transaction state
	 * @param reserved
	 *            this value is ignored
	 */
	public IRuntimeOutcome executeSegmentation(ITransactionState state, boolean reserved)
			throws RuntimeSegmentationException
	{

		// The outcome is resolved before any mapping is written, so an out-of-range value fails
		// without touching the stack.
		try
		{
			// get the value the test groups are selected on
			ISMValue randomNumber = getValue(state);

			// based on the value, determine the correct branch
			IRuntimeOutcome outcome = findOutcome((int) randomNumber.getValueAsLong());

			// set the name
			NAME_MAPPING.setValue(state, name_);
			// set the id
			ID_MAPPING.setValue(state, id_);
			// set the group name
			GROUP_NAME_MAPPING.setValue(state, outcome.getSMName());
			// set the group id
			GROUP_ID_MAPPING.setValue(state, outcome.getSMUniqueID(state.getValueFactory()));
			// set the random number
			RANDOM_NUMBER_MAPPING.setValue(state, randomNumber);

			return outcome;
		}
		catch (RuntimeDUException e)
		{
			// Both failure kinds are logged and then reported as PF0055 with this set's name. The
			// caught exception is not attached to the new one.
			AExceptionManager.instance().logError(e);
			throw new RuntimeSegmentationException("PF0055", Arrays.asList(new String[]
			{ getName() }));
		}
		catch (ValueException e)
		{
			AExceptionManager.instance().logError(e);
			throw new RuntimeSegmentationException("PF0055", Arrays.asList(new String[]
			{ getName() }));
		}
	}

	/** helper methods */

	private IRuntimeOutcome findOutcome(int value) throws ValueException
	{
		// A value outside 0 to 999 raises TG0018, which executeSegmentation turns into PF0055.
		if (value < MIN_TGS_VALUE || value >= MAX_TGS_VALUE)
			throw new ValueException("TG0018");

		boolean found = false;
		int index = 0;
		int min;
		int max;

		// Example: with values_ {0, 300, 700} and value 450, the first pass tests 0-299, the
		// second tests 300-699 and matches, and outcomes_[1] is returned.
		while (!found)
		{
			++index;
			min = values_[index - 1];
			// The last range has no following bound, so it is closed at 999.
			if (index == values_.length)
				max = MAX_TGS_VALUE - 1;
			else
				max = values_[index] - 1;

			found = isValueInRange(value, min, max);
		}

		return outcomes_[index - 1];
	}

	private boolean isValueInRange(int value, int min, int max)
	{
		if (value >= min && value <= max)
			return true;
		else
			return false;
	}

	/**
	 * getter method definitions
	 */

	public int getNumberOfOutcomes()
	{
		return outcomes_.length;
	}

	public IRuntimeOutcome[] getRuntimeOutcomes()
	{
		return outcomes_;
	}

	public String getName()
	{
		return name_.getValueAsString();
	}

	public ISMValue getSMName()
	{
		return name_;
	}

	public String getTraceObjectType()
	{
		return TRACE_TYPE;
	}

	public static String getPVCSVerNumber()
	{
		// For example, "$Revision:   1.8  $" becomes "Revision:   1.8".
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	private void writeObject(ObjectOutputStream out_obj_strm) throws IOException
	{
		// The leading int must be read back by readObject before defaultReadObject, or the stream
		// falls out of step.
		out_obj_strm.writeInt(0); // Put a version number, allows different versions for
		// serialization if necessary
		out_obj_strm.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in_obj_strm) throws IOException,
			ClassNotFoundException
	{
		in_obj_strm.readInt(); // Will get version for serialization if needed, ignore for
		// now - should always be the same
		in_obj_strm.defaultReadObject();
	}
}
