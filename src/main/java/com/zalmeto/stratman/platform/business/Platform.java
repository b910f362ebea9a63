package com.zalmeto.stratman.platform.business;

import com.zalmeto.stratman.config.business.IConfigAccessor;
import com.zalmeto.stratman.exceptions.business.IRuntimeExceptionManager;
import com.zalmeto.stratman.logging.ILogger;
import com.zalmeto.stratman.logging.ILoggerProvider;
import com.zalmeto.stratman.logging.Logger;

/**
 * This class provides platform determination (from the ThreadLocal, or the default
 * platform if not set).
 *
 */
public abstract class Platform {



    private static String pvcsVerNum_ = "$Revision:   1.2  $";
    
    /**
     * Per-thread platform set by installPlatform; threads that never install one fall back to the
     * default.
     */
    private static ThreadLocal platform_ = new ThreadLocal();
    
    protected static Platform defaultPlatform_ = DefaultPlatform.INSTANCE;  
    static
    {
    	// Every Logger lookup resolves through the current thread's platform, so a per-thread
    	// logger takes effect without changing Logger itself.
    	Logger.setProvider(new ILoggerProvider()
    		{
				public ILogger getLogger() {
					return Platform.getPlatform().getLogger();
				}    			
    		});
    }
    
    /**
     * set the default platform for threads that have not had a platform installed.
     * @param newDefaultPlatform
     */
    public static void setDefaultPlatform(Platform newDefaultPlatform)
    {
    	// Affects only threads with no installed platform; passing null makes getPlatform use
    	// DefaultPlatform.INSTANCE again.
    	defaultPlatform_ = newDefaultPlatform;
    }
    
    public static Platform getPlatform()
    {
    	Platform p = (Platform) platform_.get();
    	if (p == null)
    	{
    		// defaultPlatform_ is still null when DefaultPlatform was initialised before this class
    		p = (defaultPlatform_ != null) ? defaultPlatform_ : DefaultPlatform.INSTANCE;
    	}
    	return p;
    }
    
    /**
     * Called to install this platform as the current platform running on the Thread.
     */
    public void installPlatform()
    {
    	// Only another installPlatform call on the same thread replaces this; nothing here clears
    	// it.
    	platform_.set(this);
    }
	/**
	 * Returns the codepage used by this platform.
	 */
	public abstract String getCodepage();
	
	public abstract ILogger getLogger();
	
	public abstract IRuntimeExceptionManager getExceptionManager();
	/**
	 * Gets a configuration accessor for a particular runtime component.
	 */
	public abstract IConfigAccessor getConfigAccessor(String component);
	
    /**
     * Get the PVCS version number for this file.
     * @return a String containing the PVCS version number
     */
    public static String getPVCSVerNumber()
    {
        // "$Revision:   1.2  $" becomes "Revision:   1.2" after the dollar signs are blanked and
        // the ends trimmed.
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
