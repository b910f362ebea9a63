package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The data mappings of a flow perform process node: the optional
 * iteration count.
 */
public class FlowPerformProcessMappings extends AbstractMapping implements Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.2  $";
    public static String getPVCSVerNumber()
    {
      return pvcsVerNum_.replace('$', ' ').trim();
    }
	
	private static final long serialVersionUID = 1L;

	/**
	 * The optional mapping to store the iteration count.
	 */
	private IRuntimeAtomicCharacteristic iterationCountMapping_;

	/**
	 * Constructor.
	 * @param iterationCountMapping A nullable value to store the iteration count.
	 */
	public FlowPerformProcessMappings(IRuntimeAtomicCharacteristic iterationCountMapping)
	{
		// Null is allowed and turns map into a no-op.
		iterationCountMapping_ = iterationCountMapping;
	}

	/**
	 * Store the iteration count in the provided transaction state, if it is mapped.
	 * @param state The current DU.
	 * @param count The number of iterations performed.
	 * @throws RuntimeDUException If an illegal assigment occurs.
	 */
	public void map(ITransactionState state, int count)
		throws RuntimeDUException
	{
		if (iterationCountMapping_ != null)
		{
			// The count is stored as a number made by the state's own value factory; 3 completed
			// iterations store the number 3.
			iterationCountMapping_.setValue(state, state.getValueFactory().makeNumber(count));
		}
	}

	/**
	 * @see com.zalmeto.stratman.processflow.threads.AbstractMapping#getImportant()
	 */
	protected Object[] getImportant()
	{
		// A single slot, so two instances are equal exactly when both hold equal characteristics
		// or both hold null. MappingCache would therefore treat them as the same key.
		return new Object[] { iterationCountMapping_ };
	}

	/**
	 * Version number written ahead of the default serialised form.
	 */
	private static final int DU_VERSION_NUM = 0;
	private void writeObject(ObjectOutputStream oos)
		throws IOException
	{
		// An int goes ahead of the default fields and is read back and ignored in readObject, so
		// both methods must keep the same order.
		oos.writeInt(DU_VERSION_NUM);
		oos.defaultWriteObject();
	}
	
	/**
	 * Read and discard the version number, then use the normal deserialisation.
	 */
	private void readObject(ObjectInputStream ois)
		throws IOException, ClassNotFoundException
	{
		ois.readInt();
		ois.defaultReadObject();
	}


}
