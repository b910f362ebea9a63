package com.zalmeto.stratman.decisionagent.business.NT;

import com.zalmeto.stratman.exceptions.business.AThreadedExceptionManager;

import org.grlea.logBridge.LogBridge;

/**
 * Business Specific layer on top of infrastructure Exception Manager.
 * 
 */
public abstract class NTExceptionManager extends AThreadedExceptionManager
{
	/**
	 * @param out the log bridge errors are written to
	 */
	public NTExceptionManager(LogBridge out)
	{
		// The bridge passes unchanged to the threaded base; this class is abstract, so only
		// subclasses are ever created.
		super(out);
	}
}
