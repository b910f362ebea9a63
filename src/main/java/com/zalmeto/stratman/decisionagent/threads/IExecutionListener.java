package com.zalmeto.stratman.decisionagent.threads;

/**
 * Interface used so that execution events can be published to interested
 * classes.
 */
public interface IExecutionListener
{

	/**
	 * Called to 'publish' an execution event.
	 * 
	 * @param event the execution event
	 */
	void onExecute(ExecutionEvent event);
	
}
