package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.profiler.Profiler;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.subpop.runtime.RuntimeSubpop;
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
 * This is a single one-way process-node.  It describes a flowchart
 * reference, followed by a single process flow node, that is performed
 * a limited number of times.
 */
public class FlowPerformProcess extends SimpleProcess implements Serializable
{
    private static String pvcsVerNum_ = "$Revision:   1.3  $";
    public static String getPVCSVerNumber()
    {
      return pvcsVerNum_.replace('$', ' ').trim();
    }
	
	private static final long serialVersionUID = 1L;
	/**
	 * The name of this process.
	 */
	private ISMValue name_;
	
	/**
	 * The maximum number of iterations.
	 */
	private int maxIterations_;
	
	/**
	 * Optional termination criteria.
	 */
	private IRuntimeSegmentation terminationCriteria_;

	/**
	 * The process that is performed.
	 */
	private IProcess perform_;
	
	/**
	 * The mappings used to store the state in the process flow.
	 */
	private FlowPerformProcessMappings mappings_;
	
    /**
     * The trace type.
     */
    private static final String TRACETYPE = TraceHelper.getTraceString("PERFORM_TRACE_TYPE");
    
	/**
	 * The constructor.
	 */
	public FlowPerformProcess(
		String name,
		IProcess perform,
		IProcess next,
		int maxIterations,
		IRuntimeSegmentation terminationCriteria,
		FlowPerformProcessMappings mappings)
	{
		super(next);
		perform_ = perform;
		// Stored as a char token; getName converts it back to a string on each call.
		name_ = SMValueFactory.makeCharToken(name);
		maxIterations_ = maxIterations;
		terminationCriteria_ = terminationCriteria;
		mappings_ = mappings;
	}

	/**
	 * Execute the performed process repeatedly.  After each execution, the
	 * terminationCriteria_ segmentation is executed.  If it returns
	 * 'true', then execution stops.
	 * @param state The current state.
	 * @param trace True if instrumenting.
	 * @throws ExecutionException If anything bad happens.
	 */
	protected void executeProcess(ITransactionState state, boolean trace)
		throws ExecutionException
	{
		// Counts completed runs of perform_, including the run after which the termination test
		// came out true.
		int iterations = 0;
		
		if (trace)
		{
			Trace.instance().logStandardTrace(true, getName(), TRACETYPE);
		}
		
		if (state.getCurrentThread() != null)
		{
			// Profiling starts only when there is a current thread, and stop is guarded by the
			// same test so that the two calls pair up.
			Profiler.start(state.getCurrentThread(), getName(), true);
		}
		
		try
		{
			// With maxIterations_ of 0 or less, perform_ never runs and 0 is mapped. With no
			// termination criteria, it runs exactly maxIterations_ times.
			while (iterations < maxIterations_)
			{
				// Execute the child process
				state.execute(perform_, trace);
				// Counted before the test, so with maxIterations_ 5 and criteria true after the
				// second run, iterations ends at 2.
				iterations++;
				// Execute the segmentation.
				if (terminationCriteria_ != null && terminationCriteria_.executeSegmentation(state, trace) == RuntimeSubpop.TRUE)
				{
					// The outcome is compared by reference with RuntimeSubpop.TRUE, so only that
					// outcome object ends the loop early.
					break;
				}
			}
			// Kept inside the try so that a failed assignment is reported as PF_TO_DU_MAP_FAILURE
			// rather than leaving as a RuntimeDUException.
			mappings_.map(state, iterations);
		}
		catch (RuntimeSegmentationException e)
		{
			// The original is logged here because the new ExecutionException carries only the code
			// and the parameters.
			AExceptionManager.instance().logError(e);
			throw new ExecutionException(ExecutionException.EXECUTION_FAILURE,
				Arrays.asList(new Object[] {"Process Flow", getName()}));
		}
		catch (RuntimeDUException e)
		{
			AExceptionManager.instance().logError(e);
			throw new ExecutionException(ExecutionException.PF_TO_DU_MAP_FAILURE,
				Arrays.asList(new String[] {getName()}));
		}
		
		if (state.getCurrentThread() != null)
		{
			Profiler.stop(state.getCurrentThread(), true);
		}
		
		if (trace)
		{
			Trace.instance().logStandardTrace(false, getName(), TRACETYPE);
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
	 * Version number written ahead of the default serialised form.
	 */
	private static final int DU_VERSION_NUM = 0;
	private void writeObject(ObjectOutputStream oos)
		throws IOException
	{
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
