/*
 * A process that runs against a transaction state with a trace flag and returns an IProcess.
 */
package com.zalmeto.stratman.businessobjective.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;

public interface IRuntimeBusinessObjective extends IProcess {

	public IProcess execute(ITransactionState transState, boolean trace) throws ExecutionException;
}
