package com.zalmeto.stratman.logging;

/**
 * Logging facade. Each method comes in two forms: one names the log by a Class, the other by the
 * runtime class of the object passed.
 */
public interface ILogger {
	void enableUserLogging(String userID_);

	/**
	 * Outputs information regarding the state of the application.
	 */
	void info(Class cls, Object msg);

	void info(Object thisObj, Object msg);

	/**
	 * Designed for debugging purposes.
	 */
	void debug(Class cls, Object msg);

	void debug(Object thisObj, Object msg);

	/**
	 * Used for a warning message.
	 */
	void warn(Class cls, Object msg);

	void warn(Object thisObj, Object msg);

	/**
	 * Used for when an error has occurred.
	 */
	void error(Class cls, Object msg);

	void error(Object thisObj, Object msg);

	void assertLog(Class cls, Object msg, boolean assertion);

	void assertLog(Object thisObj, Object msg, boolean assertion);

	/**
	 * Displays exception info.
	 */
	void exception(Class cls, Throwable throwable);

	void exception(Class cls, Throwable throwable, Object msg);

	void exception(Object thisObj, Throwable throwable);

	void exception(Object thisObj, Throwable throwable, Object msg);

}
