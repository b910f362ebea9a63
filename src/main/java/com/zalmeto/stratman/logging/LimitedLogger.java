/*
 * Sends ILogger calls to a log4j Category named after this logger's own class, while capping how
 * many entries go out. Only assertLog, error, warn and exception check and bump the shared
 * counter; info and debug pass straight through and are never counted. The counter is never reset,
 * so once it reaches the limit those counted levels are silently dropped for the rest of this
 * instance's life. Stratman exceptions are logged without a stack trace, and any other throwable
 * is passed to log4j with its trace.
 */
package com.zalmeto.stratman.logging;

import com.zalmeto.stratman.exceptions.business.StratmanException;

/**
 * Simple logger which allows for a certain number of errors to be reported
 */
public class LimitedLogger implements ILogger {	

	/**
	 * The maximum number of entries that will be recorded.
	 */
	private int maxEntries_ = 10;

	/**
	 * The current number of messages that have been recorded.
	 */
	private int numEntries_ = 0;

	/**
	 * Constructs a new LimitedLogger object
	 * @param maxEntries the maximum number of entries that will be recorded.
	 */
	public LimitedLogger(int maxEntries) {
		// Sets the cap on counted entries. A value of zero or less means no counted call ever
		// logs. With 2, the first two error or warn calls are written and the third is dropped.
		maxEntries_ = maxEntries;
	}

	public void assertLog(Class cls, Object msg, boolean assertion) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		// The check happens before logging and the increment after it, so exactly maxEntries_
		// counted calls get through, for example entries 0 and 1 when the limit is 2.
		if (numEntries_ < maxEntries_) {
			// log4j's assertLog only writes when the assertion is false. A non-String msg is
			// replaced by a null message rather than converted to text.
			if (msg instanceof String) {
				logger.assertLog(assertion, (String) msg);
			} else {
				logger.assertLog(assertion, null);
			}

			// Counts the call whether or not log4j actually wrote anything, so a passing assertion
			// still uses up one entry.
			numEntries_++;
		}
	}

	public void assertLog(Object thisObj, Object msg, boolean assertion) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(this.getClass().getName());

		if (numEntries_ < maxEntries_) {
			if (msg instanceof String) {
				logger.assertLog(assertion, (String) msg);
			} else {
				logger.assertLog(assertion, null);
			}

			numEntries_++;
		}
	}

	public void debug(Class cls, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());
		// Debug output is not gated by the counter and so never uses up an entry.
		logger.debug(msg);
	}

	public void debug(Object thisObj, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(this.getClass().getName());
		logger.debug(msg);
	}

	public void error(Class cls, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			logger.error(msg);
			numEntries_++;
		}
	}

	public void error(Object thisObj, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(this.getClass().getName());

		if (numEntries_ < maxEntries_) {
			logger.error(msg);
			numEntries_++;
		}
	}

	public void exception(Class cls, Throwable throwable) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			if (throwable instanceof StratmanException) {
				// Stratman exceptions are logged by their localized message,
				// without a stack trace
				logger.error(throwable.getLocalizedMessage());
			} else {
				// A null message with the throwable attached makes log4j record the stack trace
				// without any extra text.
				logger.error(null, throwable);
			}

			numEntries_++;
		}
	}

	public void exception(Class cls, Throwable throwable, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			// No stack trace for Stratman exceptions
			if (throwable instanceof StratmanException) {
				logger.error(msg);
			} else {
				// Any throwable other than a Stratman exception is logged together with its stack
				// trace after the message.
				logger.error(msg, throwable);
			}

			numEntries_++;
		}
	}

	public void exception(Object thisObj, Throwable throwable) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			if (throwable instanceof StratmanException) {
				// Stratman exceptions are logged by their localized message,
				// without a stack trace
				logger.error(throwable.getLocalizedMessage());
			} else {
				logger.error(null, throwable);
			}

			numEntries_++;
		}
	}

	public void exception(Object thisObj, Throwable throwable, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			// No stack trace for Stratman exceptions
			if (throwable instanceof StratmanException) {
				logger.error(msg);
			} else {
				logger.error(msg, throwable);
			}

			numEntries_++;
		}
	}

	public void info(Class cls, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());
		logger.info(msg);
	}

	public void info(Object thisObj, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(this.getClass().getName());
		logger.info(msg);
	}

	public void enableUserLogging(String userID) {
	}

	public void warn(Class cls, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			logger.warn(msg);
			numEntries_++;
		}
	}

	public void warn(Object thisObj, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			logger.warn(msg);
			numEntries_++;
		}
	}
}
