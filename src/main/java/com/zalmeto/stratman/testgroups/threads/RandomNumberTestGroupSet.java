package com.zalmeto.stratman.testgroups.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMRandomNumber;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * class definition This class the Runtime Implementation of the random number test group set.
 */
public class RandomNumberTestGroupSet extends AbstractTestGroupSet
{
	private static final long serialVersionUID = 1L;

	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * Holds no extra state. Each execution draws a fresh number, so two executions may select
	 * different groups.
	 */
	public RandomNumberTestGroupSet(String name, long id, int[] values, IRuntimeOutcome[] outcomes)
	{
		super(name, id, values, outcomes);
	}

	/** public methods */
	public ISMValue getValue(ITransactionState state)
	{
		// The bound passed is MAX_TGS_VALUE, the same exclusive limit that findOutcome accepts.
		return state.getValueFactory().makeNumber(SMRandomNumber.instance().nextInt(MAX_TGS_VALUE));
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	private void writeObject(ObjectOutputStream out_obj_strm) throws IOException
	{
		// Same leading-int layout as the superclass, written for this class's own fields.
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
