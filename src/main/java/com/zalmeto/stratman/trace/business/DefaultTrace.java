package com.zalmeto.stratman.trace.business;

import java.util.Collection;

import org.grlea.logBridge.LogBridge;

/**
 * Instance of ITrace that logs through a LogBridge.
 */
public class DefaultTrace implements ITrace
{

	private static String pvcsVerNum_ = "$Revision:   1.9  $";

	/* Tokens to look for in the formatting string to know where to set the object name and type */
	private static final String TRACE_START = "TraceStart";
	private static final String TRACE_END = "TraceEnd";

	private static final String OBJECT_NAME = "ObjectName";
	private static final String OBJECT_TYPE = "ObjectType";

	/**
	 * Returns the string that should be used to indent the next trace line.
	 * 
	 * @return the string that should be used to indent the next trace line.
	 */
	protected String getIndentationString()
	{
		return INDENTATION;
	}

	/* Defines the indentation string */
	private static final String INDENTATION = TraceHelper
			.getTraceIndentation("DefaultIndentation");
	private LogBridge logBridgeImpl_;
	/**
	 * Indentation is kept per thread. Null means no indentation.
	 */
	private ThreadLocal indentation_ = new ThreadLocal(); // Store indentation as an thread object

	// used to optionally place a record trace ID in the trace log
	private ThreadLocal recordTraceID_ = new ThreadLocal()
	{
		protected Object initialValue()
		{
			return "";
		}
	};

	/** Uses a LogBridge writing to standard out for the trace log */
	public DefaultTrace()
	{
		logBridgeImpl_ = new LogBridgeInfoToStdout();
	}

	/**
	 * Creates a DefaultTrace that logs trace details to the specified LogBridge.
	 * 
	 * @param logBridgeImpl
	 *            The LogBridge to use for trace entries.
	 */
	public DefaultTrace(LogBridge logBridgeImpl)
	{
		logBridgeImpl_ = logBridgeImpl;
		// Only warns. The bridge is still used, so trace calls go through but print nothing.
		if (!logBridgeImpl_.isInfoEnabled())
		{
			// If the underlying implementation is not set to log info, then
			// warn the user that trace is disable to reduce the possibility of confusion
			// on why no trace entries are being output.
			System.err.println("Warning: LogBridge configuration error, trace disabled.");
		}
	}

	/**
	 * Sends the trace message to the LogBridge.
	 * 
	 * @param msg
	 *            The trace information to be logged.
	 */
	public void logTrace(String msg)
	{
		// With id "R1", thread "main" and indentation "  ", the line becomes "R1:main:  msg". An
		// empty id drops the "R1:" part.
		String recTraceID = (String) recordTraceID_.get();

		if ((recTraceID == null) || (recTraceID.length() == 0))
		{
			recTraceID = "";
		}
		else
		{
			recTraceID = recTraceID + ":";
		}

		displayTrace(recTraceID + Thread.currentThread().getName() + ":" + getIndentation() + msg);
	}

	/**
	 * Method definition to display the trace line.
	 * 
	 * @param msg
	 *            The trace information to be logged.
	 */
	protected synchronized void displayTrace(String msg)
	{
		// Synchronized so that calls from different threads reach the bridge one at a time.
		logBridgeImpl_.info(msg);
	}

	/**
	 * Formats the start trace string or end trace string as necessary and displays it.
	 * 
	 * @param start
	 *            whether this is the start trace string
	 * @param objName
	 *            the name of the object to be inserted in the trace line
	 * @param objType
	 *            the type of the object to be inserted in the trace line
	 */
	public synchronized void logStandardTrace(boolean start, String objName, String objType)
	{
		String tagName = start ? TRACE_START : TRACE_END;
		// Indentation is reduced before printing, so an end line lines up with its matching start
		// line.
		if (!start)
		{ // Deindentation 
			// Decrease the level of indentation
			String oldIndentation = (String) indentation_.get();
			if (oldIndentation != null)
			{
				String decrement = getIndentationString();
				String newValue;
				// If less than one step is left, the level is reset to null, meaning no
				// indentation.
				if (oldIndentation.length() >= decrement.length())
				{
					newValue = oldIndentation.substring(decrement.length());
				}
				else
					newValue = null;

				indentation_.set(newValue);
			}
		}

		// An unknown tag logs nothing, but indentation is still adjusted.
		IFormatString dataString = TraceHelper.instance().getFormatString(tagName);
		if (dataString != null)
		{
			Collection c = dataString.getLabels();

			// Labels absent from the format string are skipped rather than set.
			if (c.contains(OBJECT_NAME))
				dataString.setValue(OBJECT_NAME, objName);
			if (c.contains(OBJECT_TYPE))
				dataString.setValue(OBJECT_TYPE, objType);

			// For a start line, indentation grows only after this line is written, so the start
			// line stays at the outer level.
			logTrace(dataString.getString());
		}

		// Indent next trace output
		if (start)
		{
			// Increase the level of indentation
			indentation_.set(getIndentation() + getIndentationString());
		}
	}

	/**
	 * Returns the indentation string based on the current stored value.
	 * 
	 * @return indentation string
	 */
	public String getIndentation()
	{
		Object o = indentation_.get();
		if (o != null)
		{
			return o.toString();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Reset the indentation
	 */
	public void resetTrace()
	{
		// Clears only the calling thread's state.
		indentation_.set(null);
		recordTraceID_.set("");
	}

	/**
	 * Save the latest record trace id in the thread
	 */
	public void setRecordTraceID(String id)
	{
		recordTraceID_.set(id);
	}

	/** pvcs version number routine */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
