package com.zalmeto.stratman.trace.business;

import com.zalmeto.stratman.logging.LogBridgeToStdout;

import java.io.PrintStream;

/**
 * Underlying trace implementation using LogBridge.
 */
public class LogBridgeInfoToStdout extends LogBridgeToStdout
{

	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * Constructs a trace logger that writes to standard out.
	 */
	public LogBridgeInfoToStdout()
	{
		super();
	}

	/**
	 * Constructs a trace logger that writes to the specified stream.
	 * 
	 * @param out
	 *            The Print stream to which all messages are written.
	 */
	public LogBridgeInfoToStdout(PrintStream out)
	{
		super(out);
	}

	/**
	 * Returns true if error logging is enabled.
	 * <p>
	 * Returns false always as this is dedicated to trace.
	 * 
	 * @return false.
	 */
	public boolean isErrorEnabled()
	{
		// Every level except info reports disabled. isInfoEnabled is inherited, and DefaultTrace
		// warns when it is false.
		return false;
	}

	/**
	 * Returns true if warn logging is enabled.
	 * <p>
	 * Returns false always as this is dedicated to trace.
	 * 
	 * @return false.
	 */
	public boolean isWarnEnabled()
	{
		return false;
	}

	/**
	 * Returns true if debug logging is enabled.
	 * <p>
	 * Returns false always as this is dedicated to trace.
	 * 
	 * @return false.
	 */
	public boolean isDebugEnabled()
	{
		return false;
	}

	/**
	 * Returns true if verbose logging is enabled.
	 * <p>
	 * Returns false always as this is dedicated to trace.
	 * 
	 * @return false.
	 */
	public boolean isVerboseEnabled()
	{
		return false;
	}

	/**
	 * Returns true if tracing is enabled.
	 * <p>
	 * Returns false always as this is dedicated to trace.
	 * 
	 * @return false.
	 */
	public boolean isTracingEnabled()
	{
		return false;
	}

	/** pvcs version number method */
	public static String getPVCSVerNumber()
	{
		return (pvcsVerNum_.replace('$', ' ').trim());
	}
}
