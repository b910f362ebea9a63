package com.zalmeto.stratman.logging;

import java.io.PrintStream;

import org.grlea.logBridge.LogBridge;

/**
 * Class to forward log messages to an arbitrary stream.
 * 
 * <p>The stream to forward the messages to is defined at construction time by passing in a Stream object instance
 * or overriding the getWriter() routine.
 */

public abstract class LogBridgeToStream implements LogBridge
{
	/** This is protected to give subclasses fast access.  May be null.
	 */
	protected PrintStream stream_ = null;

	/**
	 *  This is called by the base class to get the stream to which the logging is to be written.
	 */
	protected abstract PrintStream getWriter();

	/**
	 *  When this object is garbage collected flush, and close the stream we are supposed
	 *  to be logging to, unless it is the standard output or error stream.
	 */
	protected void finalize() throws Throwable
	{
		// stream_ stays null when no stream was supplied and getWriter was never called, so there
		// may be nothing to flush.
		if (stream_ != null)
		{
			stream_.flush();
			// The standard streams are shared with the whole process, so they are flushed but
			// never closed here.
			if (stream_ != System.out && stream_ != System.err)
				stream_.close();
		}
	}

	/**
	 *  Constructs a log bridge without a stream.
	 */
	public LogBridgeToStream()
	{
		super();
	}

	/*
	 * Constructs a log bridge that writes to the supplied stream.
	 */
	public LogBridgeToStream(PrintStream initStream)
	{
		super();
		// A null initStream leaves stream_ empty, and the subclass getWriter must then supply the
		// stream.
		stream_ = initStream;
	}

	/**
	 * Returns true if the "<code>{@link LogLevel#ERROR ERROR}</code>" level is enabled for this
	 * Logger
	 *
	 * @return True if the "<code>{@link LogLevel#ERROR ERROR}</code>" level is enabled for this
	 * Logger
	 */
	public boolean isErrorEnabled()
	{
		// Every level reports enabled, so each logging method below always writes unless a
		// subclass overrides these checks.
		return true;
	}

	/**
	 * Returns true if the "<code>{@link LogLevel#WARN WARN}</code>" level is enabled for this
	 * Logger
	 *
	 * @return True if the "<code>{@link LogLevel#WARN WARN}</code>" level is enabled for this
	 * Logger
	 */
	public boolean isWarnEnabled()
	{
		return true;
	}

	/**
	 * Returns true if the "<code>{@link LogLevel#INFO INFO}</code>" level is enabled for this
	 * Logger
	 *
	 * @return True if the "<code>{@link LogLevel#INFO INFO}</code>" level is enabled for this
	 * Logger
	 */
	public boolean isInfoEnabled()
	{
		return true;
	}

	/**
	 * Returns true if the "<code>{@link LogLevel#DEBUG DEBUG}</code>" level is enabled for this
	 * Logger
	 *
	 * @return True if the "<code>{@link LogLevel#DEBUG DEBUG}</code>" level is enabled for this
	 * Logger
	 */
	public boolean isDebugEnabled()
	{
		return true;
	}

	/**
	 * Returns true if the "<code>{@link LogLevel#VERBOSE VERBOSE}</code>" level is enabled for
	 * this Logger
	 *
	 * @return True if the "<code>{@link LogLevel#VERBOSE VERBOSE}</code>" level is enabled for
	 * this Logger
	 */
	public boolean isVerboseEnabled()
	{
		return true;
	}

	/**
	 * Returns true if the "<code>{@link LogLevel#TRACING TRACING}</code>" level is enabled for
	 * this Logger
	 *
	 * @return True if the "<code>{@link LogLevel#TRACING TRACING}</code>" level is enabled for
	 * this Logger
	 */
	public boolean isTracingEnabled()
	{
		return true;
	}

	/**
	 * Log a message at the "{@link LogLevel#ERROR ERROR}" level.
	 *
	 * @param logMessage A message to log.
	 */
	public void error(String logMessage)
	{
		// The test goes through the overridable predicate, so a subclass that disables a level
		// suppresses output here without touching this method.
		if (isErrorEnabled())
			getWriter().println(logMessage);
	}

	/**
	 * Log a message at the "{@link LogLevel#ERROR ERROR}" level.
	 *
	 * @param logMessage A message to log.
	 * @param logValue An object to log.
	 */
	public void error(String logMessage, Object logValue)
	{
		// Message and value are joined with " = ", so "count" and 3 print "count = 3"; a null
		// logValue prints as "count = null".
		if (isErrorEnabled())
			getWriter().println(logMessage + " = " + logValue);
	}

	/**
	 * Logs a Throwable exception at the "error" level.
	 *
	 * @param logException An exception to log.
	 */
	public void error(Throwable logException)
	{
		// The stack trace goes through getWriter, so it lands on the same stream as plain messages
		// and opens that stream first if needed.
		if (isErrorEnabled())
			logException.printStackTrace(getWriter());
	}

	/**
	 * Log a message at the "{@link LogLevel#WARN WARN}" level.
	 *
	 * @param logMessage a message to log.
	 */
	public void warn(String logMessage)
	{
		if (isWarnEnabled())
			getWriter().println(logMessage);
	}

	/**
	 * Log a message at the "{@link LogLevel#WARN WARN}" level.
	 *
	 * @param logMessage a message to log.
	 * @param logValue An object to log.
	 */
	public void warn(String logMessage, Object logValue)
	{
		if (isWarnEnabled())
			getWriter().println(logMessage + " = " + logValue);
	}

	/**
	 * Logs a Throwable exception at the "warn" level.
	 *
	 * @param logException An exception to log.
	 */
	public void warn(Throwable logException)
	{
		if (isWarnEnabled())
			logException.printStackTrace(getWriter());
	}

	/**
	 * Log a message at the "{@link LogLevel#INFO INFO}" level.
	 *
	 * @param logMessage a message to log.
	 */
	public void info(String logMessage)
	{
		if (isInfoEnabled())
			getWriter().println(logMessage);
	}

	/**
	 * Log a message at the "{@link LogLevel#INFO INFO}" level.
	 *
	 * @param logMessage a message to log.
	 * @param logValue An object to log.
	 */
	public void info(String logMessage, Object logValue)
	{
		if (isInfoEnabled())
			getWriter().println(logMessage + " = " + logValue);
	}

	/**
	 * Logs a Throwable exception at the "info" level.
	 *
	 * @param logException An exception to log.
	 */
	public void info(Throwable logException)
	{
		if (isInfoEnabled())
			logException.printStackTrace(getWriter());
	}

	/**
	 * Log a message at the "{@link LogLevel#DEBUG DEBUG}" level.
	 *
	 * @param logMessage a message to log.
	 */
	public void debug(String logMessage)
	{
		if (isDebugEnabled())
			getWriter().println(logMessage);
	}

	/**
	 * Log a message at the "{@link LogLevel#DEBUG DEBUG}" level.
	 *
	 * @param logMessage a message to log.
	 * @param logValue An object to log.
	 */
	public void debug(String logMessage, Object logValue)
	{
		if (isDebugEnabled())
			getWriter().println(logMessage + " = " + logValue);
	}

	/**
	 * Logs a Throwable exception at the "debug" level.
	 *
	 * @param logException An exception to log.
	 */
	public void debug(Throwable logException)
	{
		if (isDebugEnabled())
			logException.printStackTrace(getWriter());
	}

	/**
	 * Log a message at the "{@link LogLevel#VERBOSE VERBOSE}" level.
	 *
	 * @param logMessage a message to log.
	 */
	public void verbose(String logMessage)
	{
		if (isVerboseEnabled())
			getWriter().println(logMessage);
	}

	/**
	 * Log a message at the "{@link LogLevel#VERBOSE VERBOSE}" level.
	 *
	 * @param logMessage a message to log.
	 * @param logValue An object to log.
	 */
	public void verbose(String logMessage, Object logValue)
	{
		if (isVerboseEnabled())
			getWriter().println(logMessage + " = " + logValue);
	}

	/**
	 * Logs a Throwable exception at the "verbose" level.
	 *
	 * @param logException An exception to log.
	 */
	public void verbose(Throwable logException)
	{
		if (isVerboseEnabled())
			logException.printStackTrace(getWriter());
	}

	/**
	 * Log a message when debug logging is enabled. This method
	 * should be called when entering a method to indicate the entering of a method.
	 *
	 * @param logMessage A message to log.
	 */
	public void entry(String logMessage)
	{
		// Entry and exit lines are gated by the debug level, not by isTracingEnabled, so turning
		// tracing off alone does not silence them.
		if (isDebugEnabled())
			getWriter().println(logMessage);
	}

	/**
	 * Log a message when debug logging is enabled. This method
	 * should be called when leaving a method to indicate the leaving of a method.
	 *
	 * @param logMessage A message to log.
	 */
	public void exit(String logMessage)
	{
		if (isDebugEnabled())
			getWriter().println(logMessage);
	}
}
