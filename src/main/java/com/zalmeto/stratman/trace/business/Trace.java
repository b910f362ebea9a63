package com.zalmeto.stratman.trace.business;

import com.zalmeto.stratman.decisionagent.profiler.Profiler;
import com.zalmeto.stratman.platform.business.Platform;

/**
 * This singleton class provides a wrapper into an underlying logging implementation. Different
 * environments use different logging mechanisms. This class provides a common mechanism to access
 * the logging impl in those different environments.
 */
public abstract class Trace
{

	/* The pvcs version number information */
	private static String pvcsVerNum_ = "$Revision:   1.5  $";

	/* This constant set the omtrace flag for displays strategy execution time lapses. */
	public static final int TRACE_STRATEGY_CALLS = 0x01;

	/* This constant set the omttrace flag for displays bytes stats. */
	public static final int TRACE_BYTE_RESULTS = 0x02;

	/* This constant set the omttrace flag for displays data source fetch/execution lapses. */
	public static final int TRACE_DATA_SOURCE_BUILD = 0x04;

	/* This constant set the omttrace flag for displays workspace get stats. */
	public static final int TRACE_GETS = 0x08;

	/* This constant set the omttrace flag for displays workspace set stats. */
	public static final int TRACE_SETS = 0x10;

	/* This constant set the omttrace flag for enabling all trace types. */
	public static final int TRACE_ALL = 0xFFFFFFFF;

	/** Trace used when the platform does not supply its own. */
	private static ITrace defaultTrace_;

	/* Contains all the trace levels. */
	private static int traceLevel_ = 0;

	/**
	 * Returns the ITrace instance for the system.
	 * 
	 * @return The instance of the trace instance to use.
	 */
	public static ITrace instance()
	{

		// The platform is checked on every call. A traceable platform's trace always wins over the
		// shared default.
		Platform platform = Platform.getPlatform();

		if (platform instanceof ITraceable)
			return ((ITraceable) platform).getTrace();

		// Created on first use, then reused for later calls.
		if (defaultTrace_ == null)
			defaultTrace_ = new DefaultTrace(new LogBridgeInfoToStdout());
		return defaultTrace_;
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Gets the total trace level for the system.
	 */
	public static int getTraceLevel()
	{
		return traceLevel_;
	}

	/**
	 * Returns whether the given trace level is on.
	 * 
	 * @param levelId
	 *            whether the given trace level (logical OR) is on
	 */
	public static boolean isTracing(int levelId)
	{
		// True if any bit of levelId is set. For example, isTracing(TRACE_GETS | TRACE_SETS) is
		// true when only TRACE_SETS is on.
		return ((traceLevel_ & levelId) != 0);
	}

	/**
	 * Determines whether any trace flag is currently enabled.
	 * 
	 * @return true if any trace flag is enabled.
	 */
	public static boolean isTraceOn()
	{
		// The stored level is masked to 0x1F and so is never negative, which makes this the same
		// as "any flag on".
		return traceLevel_ > 0;
	}

	/**
	 * Sets the new trace level for the system. All levels are specified using the on bit. Turning on
	 * a different level turns off any other enabled level. Turning off all trace requires to pass in
	 * 0.
	 * <p>
	 * Valid levels are:
	 * <table>
	 * <tr>
	 * <td><code>0</code></td>
	 * <td>All trace is disabled</td>
	 * </tr>
	 * <tr>
	 * <td><code>{@link #TRACE_STRATEGY_CALLS}</code></td>
	 * <td>Enable trace of strategy execution time lapses</td>
	 * </tr>
	 * <tr>
	 * <td><code>{@link #TRACE_BYTE_RESULTS}</code></td>
	 * <td>Enable trace of bytes stats</td>
	 * </tr>
	 * <tr>
	 * <td><code>{@link #TRACE_DATA_SOURCE_BUILD}</code></td>
	 * <td>Enable trace of data source fetch/execution lapses</td>
	 * </tr>
	 * <tr>
	 * <td><code>{@link #TRACE_GETS}</code></td>
	 * <td>Enable trace of workspace get stats</td>
	 * </tr>
	 * <tr>
	 * <td><code>{@link #TRACE_SETS}</code></td>
	 * <td>Enable trace of workspace set stats</td>
	 * </tr>
	 * <tr>
	 * <td><code>{@link #TRACE_ALL}</code></td>
	 * <td>Enable all trace types.</td>
	 * </tr>
	 * </table>
	 * </p>
	 * <p>
	 * Note: trace will only be enabled if Profiling is disabled.
	 * </p>
	 * 
	 * @param traceLevel
	 *            a set of logical ORed flags, or one of the constants: 0, TRACE_ALL,
	 *            TRACE_STRATEGY_CALLS, TRACE_BYTE_RESULTS, TRACE_DATA_SOURCE_BUILD, TRACE_GETS,
	 *            TRACE_SETS
	 * @return true if the trace level was set and false if trace did not get turned on due to
	 *         Profiler being enabled.
	 */
	public static boolean setTraceLevel(int traceLevel)
	{
		// A non-zero level is refused while profiling is on, and the stored level becomes 0.
		// Passing 0 always succeeds.
		if ((traceLevel != 0) && Profiler.isEnabled())
		{
			System.err.println("Warning: trace and profiling can not both be enabled,"
					+ " trace disabled.");
			traceLevel_ = 0;
			return false;
		}
		else
		{
			// The whole mask is replaced, not merged. Only the five defined bits are kept, so
			// TRACE_ALL is stored as 0x1F (31).
			traceLevel_ = traceLevel & 0x1F;
			return true;
		}
	}
}
