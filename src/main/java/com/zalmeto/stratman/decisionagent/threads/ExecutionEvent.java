package com.zalmeto.stratman.decisionagent.threads;

import com.zalmeto.stratman.processflow.threads.IProcess;

import java.util.EventObject;

/**
 * Simple event class to describe the execution of a node of a process/rule
 * tree.
 */
public class ExecutionEvent extends EventObject {

	/**
	 * State denoting that a node is about to be executed.
	 */
	public static final int STATE_PRE_EXECUTE = 0;
	/**
	 * State denoting that a node has been executed.
	 */
	public static final int STATE_POST_EXECUTE = 1;
	
	// the process associated with this event
	private IProcess process_;
	// the state of the process
	private int state_;

	// Version string (from PVCS)
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	
	/**
	 * Constructor
	 * @param source the source of the event
	 * @param process the process associated with the event
	 * @param state the state of the process (e.g. STATE_PRE_EXECUTE)
	 */
	public ExecutionEvent(Object source, IProcess process, int state) {
		// EventObject rejects a null source with IllegalArgumentException, so every event must
		// name its source.
		super(source);
		process_ = process;
		// The state is not checked, so any int is stored, not only STATE_PRE_EXECUTE or
		// STATE_POST_EXECUTE.
		state_ = state;
	}

	/**
	 * Get the process from the event
	 * 
	 * @return the process from the event
	 */
	public IProcess getProcess() {
		return process_;
	}

	/**
	 * Inspect the state of the process in question
	 * 
	 * @return the state of the process
	 */
	public int getState() {
		return state_;
	}

	/**
	 * Get the PVCS version number for this source file.
	 * @return the PVCS version number 
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
