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
		maxEntries_ = maxEntries;
	}

	public void assertLog(Class arg0, Object arg1, boolean arg2) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			if (arg1 instanceof String) {
				logger.assertLog(arg2, (String) arg1);
			} else {
				logger.assertLog(arg2, null);
			}

			numEntries_++;
		}
	}

	public void assertLog(Object arg0, Object arg1, boolean arg2) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(this.getClass().getName());

		if (numEntries_ < maxEntries_) {
			if (arg1 instanceof String) {
				logger.assertLog(arg2, (String) arg1);
			} else {
				logger.assertLog(arg2, null);
			}

			numEntries_++;
		}
	}

	public void debug(Class arg0, Object arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());
		logger.debug(arg1);
	}

	public void debug(Object arg0, Object arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(this.getClass().getName());
		logger.debug(arg1);
	}

	public void error(Class arg0, Object arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			logger.error(arg1);
			numEntries_++;
		}
	}

	public void error(Object arg0, Object arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(this.getClass().getName());

		if (numEntries_ < maxEntries_) {
			logger.error(arg1);
			numEntries_++;
		}
	}

	public void exception(Class arg0, Throwable arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			if (arg1 instanceof StratmanException) {
				// Stratman exceptions are logged by their localized message,
				// without a stack trace
				logger.error(arg1.getLocalizedMessage());
			} else {
				logger.error(null, arg1);
			}

			numEntries_++;
		}
	}

	public void exception(Class arg0, Throwable arg1, Object arg2) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			// No stack trace for Stratman exceptions
			if (arg1 instanceof StratmanException) {
				logger.error(arg2);
			} else {
				logger.error(arg2, arg1);
			}

			numEntries_++;
		}
	}

	public void exception(Object arg0, Throwable arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			if (arg1 instanceof StratmanException) {
				// Stratman exceptions are logged by their localized message,
				// without a stack trace
				logger.error(arg1.getLocalizedMessage());
			} else {
				logger.error(null, arg1);
			}

			numEntries_++;
		}
	}

	public void exception(Object arg0, Throwable arg1, Object arg2) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			// No stack trace for Stratman exceptions
			if (arg1 instanceof StratmanException) {
				logger.error(arg2);
			} else {
				logger.error(arg2, arg1);
			}

			numEntries_++;
		}
	}

	public void info(Class arg0, Object arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());
		logger.info(arg1);
	}

	public void info(Object arg0, Object arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(this.getClass().getName());
		logger.info(arg1);
	}

	public void enableUserLogging(String arg0) {
	}

	public void warn(Class arg0, Object arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			logger.warn(arg1);
			numEntries_++;
		}
	}

	public void warn(Object arg0, Object arg1) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(getClass().getName());

		if (numEntries_ < maxEntries_) {
			logger.warn(arg1);
			numEntries_++;
		}
	}
}
