/*
 * Replacement for the LogBridge logging library (org.grlea.logBridge), which no package registry
 * serves. Written from this project's callers: the methods that logging.LogBridgeToStream and
 * logging.LogBridgeILogger implement.
 */
package org.grlea.logBridge;

/**
 * A log that the application writes to at six levels; implementations decide where the lines go.
 */
public interface LogBridge
{
	boolean isErrorEnabled();

	boolean isWarnEnabled();

	boolean isInfoEnabled();

	boolean isDebugEnabled();

	boolean isVerboseEnabled();

	boolean isTracingEnabled();

	void error(String logMessage);

	void error(String logMessage, Object logValue);

	void error(Throwable logException);

	void warn(String logMessage);

	void warn(String logMessage, Object logValue);

	void warn(Throwable logException);

	void info(String logMessage);

	void info(String logMessage, Object logValue);

	void info(Throwable logException);

	void debug(String logMessage);

	void debug(String logMessage, Object logValue);

	void debug(Throwable logException);

	void verbose(String logMessage);

	void verbose(String logMessage, Object logValue);

	void verbose(Throwable logException);

	void entry(String logMessage);

	void exit(String logMessage);
}
