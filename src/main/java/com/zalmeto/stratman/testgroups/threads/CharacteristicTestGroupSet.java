package com.zalmeto.stratman.testgroups.threads;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * class definition This class represents a runtime characteristic based test group set
 */
public class CharacteristicTestGroupSet extends AbstractTestGroupSet
{
	private static final long serialVersionUID = 1L;

	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/** characteristic supplying the value the test groups are selected on */
	private IRuntimeAtomicCharacteristic characteristic_;

	/**
	 * The characteristic's value goes through the same 0 to 999 check as any other test group set.
	 * Outside that range, execution fails with PF0055.
	 */
	public CharacteristicTestGroupSet(String name, long id, int[] values, IRuntimeOutcome[] outcomes,
			IRuntimeAtomicCharacteristic characteristic)
	{
		super(name, id, values, outcomes);
		characteristic_ = characteristic;
	}

	/** public methods */
	public ISMValue getValue(ITransactionState state) throws RuntimeDUException
	{
		// The value is read from the transaction state on every execution, not cached.
		return characteristic_.getValue(state);
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	private void writeObject(ObjectOutputStream out_obj_strm) throws IOException
	{
		// This class writes its own leading int ahead of its own fields, after the superclass has
		// written its int and fields. readObject must mirror this order.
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
