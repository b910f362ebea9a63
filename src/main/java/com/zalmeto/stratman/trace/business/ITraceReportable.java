package com.zalmeto.stratman.trace.business;

/**
 * Interface definition for an object that can report what type of object is to be displayed in a
 * trace.
 */
public interface ITraceReportable
{

	/**
	 * Returns a string representing the trace object type.
	 * 
	 * @return The trace object type.
	 */
	String getTraceObjectType();
}
