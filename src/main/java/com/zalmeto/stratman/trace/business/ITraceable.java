package com.zalmeto.stratman.trace.business;

/**
 * Interface definition that can be implemented by any Platform that needs access to a particular
 * trace object
 */
public interface ITraceable
{
	/**
	 * Trace.instance uses this trace in place of its own default when the platform implements the
	 * interface.
	 */
	ITrace getTrace();
}
