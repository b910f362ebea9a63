package com.zalmeto.stratman.trace.business;

/**
 * Interface definition for a trace mechanism.
 */
public interface ITrace
{

	/* Sets the default indentation for trace entries. */
	String DEFAULT_INDENTATION = "  ";

	/**
	 * DefaultTrace prefixes the record id, thread name and indentation.
	 */
	void logTrace(String data);

	/**
	 * Formats the start trace string or end trace string as necessary and displays it.
	 * 
	 * @param start
	 *            if true then a start trace string was requests else an end trace string was
	 *            requested
	 * @param objName
	 *            the name of the object to be inserted in the trace line
	 * @param objType
	 *            the type of the object to be inserted in the trace line
	 */
	void logStandardTrace(boolean start, String objName, String objType);

	/**
	 * Indicates the indentation level of the current trace string.
	 */
	String getIndentation();

	/**
	 * DefaultTrace clears the calling thread's indentation and record id.
	 */
	void resetTrace();

	/** setter to notify the trace log to print a record trace ID */
	void setRecordTraceID(String data);
}
