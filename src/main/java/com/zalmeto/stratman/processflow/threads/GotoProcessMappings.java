package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.testgroups.threads.AbstractTestGroupSet;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * There are various data mappings involved in a process node.  They are
 * the outcome mappings, defined by the segmentation, and the
 * data mappings.
 */
public class GotoProcessMappings extends AbstractMapping implements Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.3  $";
    public static String getPVCSVerNumber()
    {
      return pvcsVerNum_.replace('$', ' ').trim();
    }

	private static final long serialVersionUID = 1L;
	
	/**
	 * The name that should be placed in a DU to signify
	 * an end of flow on the outcome.
	 */
	private static final ISMValue END_OF_FLOW_NAME = SMValueFactory.makeCharArray(
		TraceHelper.getTraceString("endOfFlow"));
	
	/**
	 * The outcome name to be stored.
	 */
	private IRuntimeAtomicCharacteristic outcomeNameMapping_;
	/**
	 * The outcome ID to be stored.
	 */
	private IRuntimeAtomicCharacteristic outcomeIDMapping_;
	/**
	 * The random number to be stored.
	 */
	private IRuntimeAtomicCharacteristic randomNumberMapping_;
	/**
	 * The name of the next node to be stored.
	 */
	private IRuntimeAtomicCharacteristic nextObjectNameMapping_;
	/**
	 * The test group set ID to be mapped.
	 */
	private IRuntimeAtomicCharacteristic testGroupSetIdMapping_;
	/**
	 * The test group set name to be mapped.
	 */
	private IRuntimeAtomicCharacteristic testGroupSetNameMapping_;
	/**
	 * The test group ID to be mapped.
	 */
	private IRuntimeAtomicCharacteristic testGroupIdMapping_;
	/**
	 * The test group name to be mapped.
	 */
	private IRuntimeAtomicCharacteristic testGroupNameMapping_;

	/**
	 * Constructor.  Note that all these mappings are optional.
	 * @param outcomeName The outcome name mapping.
	 * @param outcomeID The outcome ID mapping.
	 * @param nextObjectName The next node name mapping.
	 * @param random The random number mapping.
	 * @param testGroupSetName The test group set name mapping.
	 * @param testGroupSetID The test group set ID mapping.
	 * @param testGroupName The test group name mapping.
	 * @param testGroupID The test group ID mapping.
	 */
	public GotoProcessMappings(
		IRuntimeAtomicCharacteristic outcomeName,
		IRuntimeAtomicCharacteristic outcomeID,
		IRuntimeAtomicCharacteristic nextObjectName,
		IRuntimeAtomicCharacteristic random,
		IRuntimeAtomicCharacteristic testGroupSetName,
		IRuntimeAtomicCharacteristic testGroupSetID,
		IRuntimeAtomicCharacteristic testGroupName,
		IRuntimeAtomicCharacteristic testGroupID)
	{
		// The parameter order differs from the field order: nextObjectName is third, random is
		// fourth, and names come before IDs. All arguments share one type, so a swap still
		// compiles and maps the wrong values.
		outcomeNameMapping_ = outcomeName;
		outcomeIDMapping_ = outcomeID;
		nextObjectNameMapping_ = nextObjectName;
		randomNumberMapping_ = random;
		testGroupSetNameMapping_ = testGroupSetName;
		testGroupSetIdMapping_ = testGroupSetID;
		testGroupNameMapping_ = testGroupName;
		testGroupIdMapping_ = testGroupID;
	}

	/**
	 * Execute the mappings for the provided transaction state and the
	 * given segmentation, storing the outcome name, ID, next node name, and the
	 * miscellaneous segmentation details.
	 * @param state The current DU.
	 * @param outcome The outcome that was executed by the segmentation.
	 * @param nextNode The next node that will be executed.
	 * @throws RuntimeDUException If an assigment fails.
	 */
	public void map(ITransactionState state, IRuntimeOutcome outcome, IProcess nextNode)
		throws RuntimeDUException
	{
		// Each mapping is written only if set. If one setValue throws, the earlier ones are
		// already written, and the state is left partly mapped.
		if (outcomeNameMapping_ != null)
		{
			outcomeNameMapping_.setValue(state, outcome.getSMName());
		}
		if (outcomeIDMapping_ != null)
		{
			outcomeIDMapping_.setValue(state, outcome.getSMUniqueID(state.getValueFactory()));
		}
		if (nextObjectNameMapping_ != null)
		{
			// A null next node means the end of the flow, so the end-of-flow trace string is
			// stored in its place.
			if (nextNode != null)
			{
				nextObjectNameMapping_.setValue(state, nextNode.getSMName());
			}
			else
			{
				nextObjectNameMapping_.setValue(state, END_OF_FLOW_NAME);
			}
		}
		if (testGroupSetIdMapping_ != null)
		{
			// These values are read back from the AbstractTestGroupSet mappings in this state.
			// They depend on the stack that GotoProcess prepares with setupStack before the
			// segmentation and this call.
			testGroupSetIdMapping_.setValue(state, AbstractTestGroupSet.ID_MAPPING.getValue(state));
		}
		if (testGroupSetNameMapping_ != null)
		{
			testGroupSetNameMapping_.setValue(state, AbstractTestGroupSet.NAME_MAPPING.getValue(state));
		}
		if (testGroupIdMapping_ != null)
		{
			testGroupIdMapping_.setValue(state, AbstractTestGroupSet.GROUP_ID_MAPPING.getValue(state));
		}
		if (testGroupNameMapping_ != null)
		{
			testGroupNameMapping_.setValue(state, AbstractTestGroupSet.GROUP_NAME_MAPPING.getValue(state));
		}
		if (randomNumberMapping_ != null)
		{
			randomNumberMapping_.setValue(state, AbstractTestGroupSet.RANDOM_NUMBER_MAPPING.getValue(state));
		}
	}

	/**
	 * @see com.zalmeto.stratman.processflow.threads.AbstractMapping#getImportant()
	 */
	protected Object[] getImportant()
	{
		// The slot order differs from the constructor's but is fixed for the class. Equals
		// compares by position between instances of the same class, so it stays consistent with
		// hashCode.
		return new Object[] {
			outcomeIDMapping_, outcomeNameMapping_, nextObjectNameMapping_, randomNumberMapping_,
			testGroupIdMapping_, testGroupNameMapping_, testGroupSetIdMapping_, testGroupSetNameMapping_
		};
	}
	
	/**
	 * Version number written ahead of the default serialised form.
	 */
	private static final int DU_VERSION_NUM = 0;
	private void writeObject(ObjectOutputStream oos)
		throws IOException
	{
		// The int goes ahead of the default fields, and readObject reads it back first in the same
		// order.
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
