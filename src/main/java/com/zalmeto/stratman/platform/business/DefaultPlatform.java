/*
 * Supplies the fallback platform, which uses a UTF-8 codepage, an exception manager that keeps no
 * error codes, a config accessor that only hands back the caller's defaults, and a logger that can
 * be replaced. Each service is created on first request and then reused by the same instance. The
 * exception manager and logger getters are synchronized, so concurrent first calls get one shared
 * object.
 */
package com.zalmeto.stratman.platform.business;

import com.zalmeto.stratman.config.business.IConfigAccessor;
import com.zalmeto.stratman.exceptions.business.IRuntimeExceptionManager;
import com.zalmeto.stratman.logging.DefaultLogger;
import com.zalmeto.stratman.logging.ILogger;

import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

public class DefaultPlatform extends Platform implements IPlatform
{
    private static String pvcsVerNum_ = "$Revision:   1.4  $";
    
    /**
     * Shared instance; Platform.getPlatform returns it when a thread has no installed platform and
     * no other default has been set.
     */
    public static final DefaultPlatform INSTANCE = new DefaultPlatform();
    
    private IRuntimeExceptionManager exceptionManager_;
    
    private IConfigAccessor configAccessor_;
    
    private ILogger logger_;
    
	/**
	 * (non-Javadoc)
	 * 
	 * @see com.zalmeto.stratman.platform.business.Platform#getCodepage()
	 */
	public String getCodepage() {
		return "UTF-8";
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.zalmeto.stratman.platform.business.Platform#getExceptionManager()
	 */
	public synchronized IRuntimeExceptionManager getExceptionManager() {
		if (exceptionManager_ == null)
		{
			exceptionManager_ = new DefaultExceptionManager();
		}
		return exceptionManager_;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.zalmeto.stratman.platform.business.Platform#getConfigAccessor(String)
	 */
	public IConfigAccessor getConfigAccessor(String component) {
		// The component name is ignored, so every component gets the same accessor, which holds no
		// values.
		if (configAccessor_ == null)
		{
			configAccessor_ = new DefaultConfigAccessor();
		}
		return configAccessor_;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.zalmeto.stratman.platform.business.Platform#getLogger()
	 */
	public synchronized ILogger getLogger() {
		if (logger_ == null)
		{
			logger_ = new DefaultLogger();
		}
		return logger_;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.zalmeto.stratman.platform.business.IPlatform#setLogger(com.zalmeto.stratman.logging.ILogger)
	 */
	public ILogger setLogger(ILogger logger) {
		// Returns the previous logger, which is null if none was set and getLogger was never
		// called. Passing null makes the next getLogger create a fresh DefaultLogger.
		ILogger previousLogger = logger_;
		logger_ = logger;
		return previousLogger;
	}

	/**
     * Get the PVCS version number for this file.
     * @return a String containing the PVCS version number
     */
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    
    /**
     * Its lifecycle and alias hooks do nothing, so execution runs are not tracked here.
     */
    private static class DefaultExceptionManager extends  com.zalmeto.stratman.exceptions.business.DefaultExceptionManager implements IRuntimeExceptionManager
    {

		public void executionFinished() {
			// noop
			
		}

		public Collection getErrorCodes() {
			// Always the same immutable empty list, whatever errors were logged.
			return Collections.EMPTY_LIST;
		}

		public void setAlias(String alias) {
			// noop
			
		}

		public void startExecuting() {
			// noop
			
		}

		protected void addErrorCode(String errorCode) {
			// noop: this platform keeps no error codes (see getErrorCodes)
		}
    	
    }

    /**
     * Lookups given a default return that default unchanged, and lookups without one throw
     * NoSuchElementException naming the key.
     */
    private static class DefaultConfigAccessor implements IConfigAccessor
    {

		public boolean getBooleanProperty(String key, boolean defaultValue) {
			return defaultValue;
		}

		public boolean getBooleanProperty(String key) {
			throw new NoSuchElementException("No such key: " + key);
		}

		public int getIntProperty(String key, int defaultValue) {
			return defaultValue;
		}

		public int getIntProperty(String key) {
			throw new NoSuchElementException("No such key: " + key);
		}

		public String getProperty(String key, String defaultValue) {
			return defaultValue;
		}

		public String getProperty(String key) {
			throw new NoSuchElementException("No such key: " + key);
		}
    	
    }
}
