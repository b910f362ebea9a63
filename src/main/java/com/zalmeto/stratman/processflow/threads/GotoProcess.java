package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.testgroups.threads.AbstractTestGroupSet;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * This is a decision process-node.  It describes a flowchart
 * reference, followed by multiple process flow nodes - one
 * on each outcome.  When the parent executes, it executes the
 * segmentation and uses the number of outcomes to decide which
 * branch to choose.  It then executes this path.
 */
public class GotoProcess implements IProcess, Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.2  $";
    public static String getPVCSVerNumber()
    {
      return pvcsVerNum_.replace('$', ' ').trim();
    }
	
	private static final long serialVersionUID = 1L;
	/**
	 * The segmentation used to assign outcomes and perform mappings.
	 */
	private IRuntimeSegmentation segmentation_;

	/**
	 * The mappings that are performed by this abstract process.
	 */
	private GotoProcessMappings mappings_;
	
	/**
	 * The outcome to branch mapping.  Each element in this array
	 * represents the branch to be taken when you reach an outcome.
	 * Eg if outcome 2 has an index of 3, you should go
	 * to processes_[3].
	 */
	private IProcess[] processes_;
	
	/**
	 * This is the name of this node.
	 */
	private ISMValue name_;
	
    /**
     * The trace type.
     */
    private static final String TRACETYPE = TraceHelper.getTraceString("GOTO_TRACE_TYPE");

	/**
	 * The constructor, that sets the segmentation and every branch in an array.
	 */
	public GotoProcess(
		IRuntimeSegmentation segmentation,
		IProcess[] processes,
		String name,
		GotoProcessMappings mappings)
	{
		segmentation_ = segmentation;
		processes_ = processes;
		// Stored as a char token; getName converts it back to a string on each call.
		name_ = SMValueFactory.makeCharToken(name);
		mappings_ = mappings;
	}

	/**
	 * Execute the segmentation, perform the mappings and use the outcome index to
	 * work out which process to perform next.  Finally, return the next process,
	 * so that the process engine knows which node to progress to next.
	 * @param state The current state.
	 * @param trace True if instrumenting.
	 * @return The next process in the flow.
	 * @throws ExecutionException If anything bad happens.
	 */
	public IProcess execute(ITransactionState state, boolean trace)
		throws ExecutionException
	{
		IRuntimeOutcome outcome;
		IProcess result;
		try
		{
			if (trace)
			{
				Trace.instance().logStandardTrace(true, getName(), TRACETYPE);
			}
			
			// The caller's stack base is saved, reset for this node's test groups and
			// segmentation, and then restored before returning.
			int stackBase = state.getStackBase();
			
			// The reset comes before setupStack and the segmentation so that both work from the
			// fresh base.
			state.resetStackBase();
			
			// Setup the test groups
			AbstractTestGroupSet.setupStack(state);

			// Execute the segmentation.
			outcome = segmentation_.executeSegmentation(state, trace);
			// Work out which component to go to next.
			result = processes_[outcome.getOutcomeIndex()];
			// Store the outcome details and the next node name.
			mappings_.map(state, outcome, result);
			// The outcome trace follows the mappings, which were written from the same outcome.
			if (trace)
			{
				IFormatString fs = TraceHelper.instance().getFormatString("SegmentationTrace");
				fs.setValue("Outcome", outcome.getName());
				Trace.instance().logTrace(fs.getString());
				Trace.instance().logStandardTrace(false, getName(), TRACETYPE);
			}
			
			// Restores the caller's base, so the next node sees the stack as it was before this
			// one ran.
			state.setStackBase(stackBase);
			
			// May be null: a null entry in processes_ is returned as the end of the flow.
			return result;
		}
		catch (RuntimeSegmentationException e)
		{
			AExceptionManager.instance().logError(e);
			// Segmentation and mapping failures both become EXECUTION_FAILURE with "Goto Process"
			// and this node's name. The original is logged first because it is not attached.
			throw new ExecutionException(ExecutionException.EXECUTION_FAILURE,
				Arrays.asList(new String[] {"Goto Process", getName()}));
		}
		catch (RuntimeDUException e)
		{
			AExceptionManager.instance().logError(e);
			throw new ExecutionException(ExecutionException.EXECUTION_FAILURE,
				Arrays.asList(new String[] {"Goto Process", getName()}));
		}
	}
	
	/**
	 * @see com.zalmeto.stratman.components.business.INamed#getName()
	 */
	public String getName()
	{
		return name_.getValueAsString();
	}

	/**
	 * @see com.zalmeto.stratman.values.business.ISMNamed#getSMName()
	 */
	public ISMValue getSMName()
	{
		return name_;
	}

	/**
	 * @see com.zalmeto.stratman.processflow.threads.IMapping#getMapping()
	 */
	public AbstractMapping getMapping()
	{
		// Exposed through IMapping so that nodes can be compared by their mappings.
		return mappings_;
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
