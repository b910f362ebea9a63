/*
 * Adapts the application's ILogger calls onto a wrapped LogBridge, and also implements LogBridge
 * itself by forwarding each call to that wrapped logger. The ILogger-style methods turn the
 * message into a String and pass it to ExceptionMessageHelper.createErrorMessage with a level
 * label from the English "Exception" bundle and the current thread's alias. The result goes to
 * this class's own LogBridge methods, which lock on the wrapped logger before forwarding. A
 * thread's alias is set with setAlias and cleared with executionFinished, and every message that
 * thread logs in between carries it.
 */
package com.zalmeto.stratman.logging;

import com.zalmeto.stratman.exceptions.business.ExceptionMessageHelper;

import java.util.Locale;
import java.util.ResourceBundle;

import org.grlea.logBridge.LogBridge;

/**
 * A class which implements ILogger and uses LogBridge.
 */
public class LogBridgeILogger implements ILogger, LogBridge {

	/**
	 * Read by getPVCSVerNumber, which strips its '$' markers.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Loaded once in the static block with the English locale, and used only to read the four
	 * level labels below.
	 */
	private static ResourceBundle RES_ENGLISH;
    
	/**
	 * Label text from bundle key "Error", given as the first argument of createErrorMessage by the
	 * error, assertLog and exception methods.
	 */
	private static final String ERROR; //$NON-NLS-1$
	private static final String INFO; //$NON-NLS-1$
	private static final String WARNING; //$NON-NLS-1$
	private static final String DEBUG; //$NON-NLS-1$
	
	/**
	 * Runs once, when the class is initialised, so the labels stay fixed for the life of the
	 * class.
	 */
	static
    {
		try 
	    {
	        // getBundle looks on the classpath for base name "Exception" and, with Locale.ENGLISH,
	        // prefers an English variant over the default file.
	        RES_ENGLISH = ResourceBundle.getBundle("Exception", Locale.ENGLISH);
	    }
	    catch(Exception e)
	    {
			System.err.println("Could not find resource 'Exception.properties'."); //$NON-NLS-1$
	    }
		
		ERROR = RES_ENGLISH.getString("Error");
		INFO = RES_ENGLISH.getString("Information");
		WARNING = RES_ENGLISH.getString("Warning");
		DEBUG = RES_ENGLISH.getString("Debug");
    }

    /**
     * Set once by the public constructor, and also the monitor of every forwarding method, so
     * instances wrapping the same LogBridge object share one lock.
     */
    private LogBridge logger_;
    
    // Alias of the execution request being processed by the current thread.
    private ThreadLocal threadAlias_ = new ThreadLocal();
    
    
    private LogBridgeILogger()
    {
    }
    
	/**
	 * Null is rejected here because every forwarding method synchronizes on logger_, and
	 * synchronizing on null throws NullPointerException.
	 */
	public LogBridgeILogger(LogBridge loggerToUse)
	{
	    if(loggerToUse == null)
	    {
	        throw new IllegalArgumentException("Logger cannot be null");
	    }
	    logger_ = loggerToUse;
	}

	/**
	 * LogBridge records no user details, so this does nothing.
	 * @param user_id
	 */
	public void enableUserLogging(String user_id) {
	}

	/**
	 * The Class argument is unused; String.valueOf turns a null msg into "null", and the alias is
	 * null if this thread never called setAlias.
	 */
	public void info(Class cls, Object msg) {
		info(ExceptionMessageHelper.createErrorMessage(INFO, String.valueOf(msg), "", getAlias()));
	}

	public void info(Object thisObj, Object msg) {
		info(ExceptionMessageHelper.createErrorMessage(INFO, String.valueOf(msg), "", getAlias()));
	}

	/**
	 * Same path as info, labelled with DEBUG and sent to debug(String).
	 */
	public void debug(Class cls, Object msg) {
		debug(ExceptionMessageHelper.createErrorMessage(DEBUG, String.valueOf(msg), "", getAlias()));
	}

	public void debug(Object thisObj, Object msg) {
		debug(ExceptionMessageHelper.createErrorMessage(DEBUG, String.valueOf(msg), "", getAlias()));
	}

	public void warn(Class cls, Object msg) {
		info(ExceptionMessageHelper.createErrorMessage(WARNING, String.valueOf(msg), "", getAlias()));
	}

	public void warn(Object thisObj, Object msg) {
		info(ExceptionMessageHelper.createErrorMessage(WARNING, String.valueOf(msg), "", getAlias()));
	}

	/**
	 * Labelled with ERROR and sent through error(String) under the shared lock.
	 */
	public void error(Class cls, Object msg) {
		error(ExceptionMessageHelper.createErrorMessage(ERROR, String.valueOf(msg), "", getAlias()));
	}

	public void error(Object thisObj, Object msg) {
		error(ExceptionMessageHelper.createErrorMessage(ERROR, String.valueOf(msg), "", getAlias()));
	}

	public void assertLog(Class cls, Object msg, boolean assertion) {
	    error(ExceptionMessageHelper.createErrorMessage(ERROR, String.valueOf(msg), "", getAlias()));
	}

	public void assertLog(Object thisObj, Object msg, boolean assertion) {
	    error(ExceptionMessageHelper.createErrorMessage(ERROR, String.valueOf(msg), "", getAlias()));
	}

	/**
	 * The throwable is passed on unchanged, with no label or alias.
	 */
	public void exception(Class cls, Throwable throwable) {
	    error(throwable);
	}

	/**
	 * The two error calls take the lock separately, so another thread's message can land between
	 * the labelled text and the throwable.
	 */
	public void exception(Class cls, Throwable throwable, Object msg) {
	    error(ExceptionMessageHelper.createErrorMessage(ERROR, String.valueOf(msg), "", getAlias()));
	    error(throwable);
	}

	public void exception(Object thisObj, Throwable throwable) {
        error(throwable);
	}

	public void exception(Object thisObj, Throwable throwable, Object msg) {
        error(ExceptionMessageHelper.createErrorMessage(ERROR, String.valueOf(msg), "", getAlias()));
	    error(throwable);
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#debug(String)
	 */
	public void debug(String arg0) {
		// Holding the lock lets only one thread at a time call the wrapped logger through this
		// adapter.
		synchronized (logger_) {
			logger_.debug(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#debug(Throwable)
	 */
	public void debug(Throwable arg0) {
		synchronized (logger_) {
			logger_.debug(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#debug(String, Object)
	 */
	public void debug(String arg0, Object arg1) {
		synchronized (logger_) {
			logger_.debug(arg0, arg1);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#entry(String)
	 */
	public void entry(String arg0) {
		// entry is written at debug level on the wrapped logger.
		synchronized (logger_) {
			logger_.debug(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#error(String)
	 */
	public void error(String arg0) {
		synchronized (logger_) {
			logger_.error(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#error(Throwable)
	 */
	public void error(Throwable arg0) {
		synchronized (logger_) {
			logger_.error(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#error(String, Object)
	 */
	public void error(String arg0, Object arg1) {
		synchronized (logger_) {
			logger_.error(arg0, arg1);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#exit(String)
	 */
	public void exit(String arg0) {
		// exit is also written at debug level.
		synchronized (logger_) {
			logger_.debug(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#info(String)
	 */
	public void info(String arg0) {
		synchronized (logger_) {
			logger_.info(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#info(Throwable)
	 */
	public void info(Throwable arg0) {
		synchronized (logger_) {
			logger_.info(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#info(String, Object)
	 */
	public void info(String arg0, Object arg1) {
		synchronized (logger_) {
			logger_.info(arg0, arg1);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#isDebugEnabled()
	 */
	public boolean isDebugEnabled() {
		// The check runs under the lock, and the local keeps the value to return after the lock is
		// released.
		boolean enabled = false;
		synchronized (logger_) {
			enabled = logger_.isDebugEnabled();
		}

		return enabled;
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#isErrorEnabled()
	 */
	public boolean isErrorEnabled() {
		boolean enabled = false;
		synchronized (logger_) {
			enabled = logger_.isErrorEnabled();
		}

		return enabled;
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#isInfoEnabled()
	 */
	public boolean isInfoEnabled() {
		boolean enabled = false;
		synchronized (logger_) {
			enabled = logger_.isInfoEnabled();
		}

		return enabled;
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#isTracingEnabled()
	 */
	public boolean isTracingEnabled() {
		boolean enabled = false;
		synchronized (logger_) {
			enabled = logger_.isTracingEnabled();
		}

		return enabled;
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#isVerboseEnabled()
	 */
	public boolean isVerboseEnabled() {
		boolean enabled = false;
		synchronized (logger_) {
			enabled = logger_.isVerboseEnabled();
		}

		return enabled;
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#isWarnEnabled()
	 */
	public boolean isWarnEnabled() {
		boolean enabled = false;
		synchronized (logger_) {
			enabled = logger_.isWarnEnabled();
		}

		return enabled;
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#verbose(String)
	 */
	public void verbose(String arg0) {
		// verbose is written at debug level on the wrapped logger.
		synchronized (logger_) {
			logger_.debug(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#verbose(Throwable)
	 */
	public void verbose(Throwable arg0) {
		synchronized (logger_) {
			logger_.debug(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#verbose(String, Object)
	 */
	public void verbose(String arg0, Object arg1) {
		synchronized (logger_) {
			logger_.debug(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#warn(String)
	 */
	public void warn(String arg0) {
		synchronized (logger_) {
			logger_.warn(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#warn(Throwable)
	 */
	public void warn(Throwable arg0) {
		synchronized (logger_) {
			logger_.warn(arg0);
		}
	}

	/**
	 * @see org.grlea.logBridge.LogBridge#warn(String, Object)
	 */
	public void warn(String arg0, Object arg1) {
		synchronized (logger_) {
			logger_.warn(arg0, arg1);
		}

	}
	
	/**
	 * Only the calling thread sees this value; it stays until executionFinished or another
	 * setAlias on the same thread, so a reused thread keeps it unless cleared.
	 */
	public void setAlias(String alias)
	{
	    threadAlias_.set(alias);
	}
	
	public void executionFinished()
	{
	    // Setting null makes getAlias return null, the same as for a thread that never set an
	    // alias.
	    threadAlias_.set(null);
	}
	
	private String getAlias()
	{
	    // The cast holds because setAlias is the only writer and it stores a String.
	    return (String)threadAlias_.get();
	}

	/**
	 * @return the revision number without the surrounding '$' markers
	 */
	public static String getPVCSVerNumber() {
		// Each '$' becomes a space and trim drops the ends, so "$abc$" becomes " abc " and then
		// "abc".
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
