package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMNamed;

/**
 * This is the type of a generic process object.  One of these is associated
 * with every process node in a Stratman process.
 */
public interface IProcess extends INamed, ISMNamed, IMapping
{
	/**
	 * Execute the process.  This always results in another process
	 * being returned, then performed.  Note that null signifies
	 * the end of a flow.
	 * @param state The current state.
	 * @param trace True if instrumenting.
	 * @return The successor, or null if this is the end of the flow.
	 */
	IProcess execute(ITransactionState state, boolean trace) throws ExecutionException;
}
