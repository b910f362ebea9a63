/*
 * Sends ILogger calls to log4j, choosing a Category named after the given class or the passed
 * object's runtime class. Both constructors configure log4j process-wide through
 * PropertyConfigurator. The no-arg constructor builds the Properties from a resource bundle and,
 * on any failure, falls back to a built-in setup with a console appender and a daily-rolling HTML
 * file appender. Once enableUserLogging has run, each info, warn, error and exception call first
 * writes an info line with user id, time and host address; debug and assertLog never do.
 */
package com.zalmeto.stratman.logging;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A class which implements ILogger and uses Apache's Log4j as the logging
 * framework.
 */
public class Log4jLogger extends Logger implements ILogger {

	/**
	 * Raw keyword-expanded revision text; getPVCSVerNumber derives the displayed form from it.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.4.1.1  $";

	/** user details */
	private boolean userLogging_ = false;
	private String userID_       = null;
	/**
	 * Formats the timestamp in the user line as day/month/two-digit year with a 12-hour clock and
	 * an AM/PM marker.
	 */
	private SimpleDateFormat dateFormat_ = new SimpleDateFormat("dd/MM/yy h:mm:ss a");
	/**
	 * Stays null until enableUserLogging runs; after that it holds the local host address or
	 * "<unknown>".
	 */
	private String IPAddress_    = null;

	/**
	 * Constructor for Log4JLogger
	 */
	public Log4jLogger(Properties properties) {
		super();
		// Applies the caller's properties to log4j as a whole, not only to this instance.
		configure(properties);
	}

	/**
	 * Constructor
	 */
	public Log4jLogger() {
		super();
		// Stays null only until the inner try or its catch assigns it, so configure always
		// receives a Properties object.
		Properties properties = null;

		// The outer try only reports failures from configure itself; the object is still built,
		// with log4j left unconfigured.
		try {
			try {
				// Load the bundle named by the log4j.configuration system
				// property, or the Log4jLogger bundle by default.
				ResourceBundle bundle = ResourceBundle.getBundle(System.getProperty("log4j.configuration", "Log4jLogger"));

				properties = new Properties();
				Enumeration eNum = bundle.getKeys();
				Object key = null;

				while (eNum.hasMoreElements()) {
					key = eNum.nextElement();
					// The cast holds because ResourceBundle keys are always Strings.
					properties.put(key, bundle.getString((String) key));
				}

				// Make sure the directory Logs/<user name> exists
				File userLog = new File("Logs/" + System.getProperty("user.name"));
				// The directory is created relative to the working directory and the result is not
				// checked. It is skipped entirely when the bundle lookup throws.
				userLog.mkdirs();
			} catch (Exception e) {
				// Specify default properties
				System.err.println("Couldn't locate required property file. Using defaults - messages will be printed to the console and into C:\\temp");
				// Fallback used when the bundle is missing or unreadable: root category at DEBUG,
				// with a console appender and an HTML file appender that rolls daily.
				properties = new Properties();
				properties.put("log4j.rootCategory", "DEBUG, A1, A2");
				properties.put("log4j.appender.A1", "org.apache.log4j.ConsoleAppender");
				properties.put("log4j.appender.A1.layout", "org.apache.log4j.SimpleLayout");
				properties.put("log4j.appender.A2", "org.apache.log4j.DailyRollingFileAppender");
				properties.put("log4j.appender.A2.DatePattern", "'.'yyyy-MM-dd");
				properties.put("log4j.appender.A2.file", "c:/temp/log.html");
				properties.put("log4j.appender.A2.layout", "org.apache.log4j.HTMLLayout");
			}

			// Configure log4j framework
			configure(properties);
		} catch (Exception e) {
			System.err.println("Log4JLogger.init(): Exception " + e.getMessage());
		}
	}

	/**
	 * Makes subsequent log entries record which user has instigated logging
	 * 
	 * @param user_id
	 */
	public void enableUserLogging(String user_id) {
		// Specify user details
		userLogging_ = true;
		userID_ = user_id;
		try {
			// A failed local host lookup does not stop user logging; the address is recorded as
			// "<unknown>".
			IPAddress_ = java.net.InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			IPAddress_ = "<unknown>";
		}
	}

	private void configure(Properties properties) {
		// PropertyConfigurator applies the settings to the global log4j configuration, so later
		// constructions reconfigure every logger in the process.
		org.apache.log4j.PropertyConfigurator.configure(properties);
	}

	public void exception(Class cls, Throwable throwable) {
		// Runs before the entry itself, so the user line always sits directly ahead of the message
		// it describes.
		doUserLogging(cls);
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(cls.getName());
		// A null message with the throwable attached records the stack trace with no extra text.
		logger.error(null, throwable);
	}

	private void doUserLogging(Class cls) {
		// If we're logging on a user-specific basis, output those details
		if (userLogging_) {
			// Written at info level to the same category, so a category configured above info
			// drops this line even when the following error appears.
			org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(cls.getName());
			logger.info("User : " + userID_ + 
					          " | Date : " + 
							  dateFormat_.format(new java.util.Date()) + 
							  " | IP : " + IPAddress_);
		}
	}

	public void exception(Class cls, Throwable throwable, Object msg) {
		doUserLogging(cls);
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(cls.getName());
		logger.error(msg, throwable);
	}

	public void exception(Object thisObj, Throwable throwable) {
		doUserLogging(thisObj.getClass());
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(thisObj.getClass().getName());
		logger.error(null, throwable);
	}

	public void exception(Object thisObj, Throwable throwable, Object msg) {
		doUserLogging(thisObj.getClass());
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(thisObj.getClass().getName());
		logger.error(msg, throwable);
	}

	public void info(Class cls, Object msg) {
		doUserLogging(cls);
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(cls.getName());
		logger.info(msg);
	}

	public void info(Object thisObj, Object msg) {
		doUserLogging(thisObj.getClass());
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(thisObj.getClass().getName());
		logger.info(msg);
	}

	public void debug(Class cls, Object msg) {
		// Debug skips doUserLogging, so debug entries never carry the user line.
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(cls.getName());
		logger.debug(msg);
	}

	public void debug(Object thisObj, Object msg) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(thisObj.getClass().getName());
		logger.debug(msg);
	}

	public void error(Class cls, Object msg) {
		doUserLogging(cls);
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(cls.getName());
		logger.error(msg);
	}

	public void error(Object thisObj, Object msg) {
		doUserLogging(thisObj.getClass());
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(thisObj.getClass().getName());
		logger.error(msg);
	}

	public void warn(Class cls, Object msg) {
		doUserLogging(cls);
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(cls.getName());
		logger.warn(msg);
	}

	public void warn(Object thisObj, Object msg) {
		doUserLogging(thisObj.getClass());
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(thisObj.getClass().getName());
		logger.warn(msg);
	}

	public void assertLog(Class cls, Object msg, boolean assertion) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(cls.getName());
		// A non-String msg is replaced by a null message. log4j writes only when the assertion is
		// false.
		if (msg instanceof String)
			logger.assertLog(assertion, (String) msg);
		else
			logger.assertLog(assertion, null);
	}

	public void assertLog(Object thisObj, Object msg, boolean assertion) {
		org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(thisObj.getClass().getName());
		if (msg instanceof String)
			logger.assertLog(assertion, (String) msg);
		else
			logger.assertLog(assertion, null);
	}

	/**
	 * @return the revision number without the surrounding '$' markers
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
