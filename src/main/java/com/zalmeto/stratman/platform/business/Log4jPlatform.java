package com.zalmeto.stratman.platform.business;

import com.zalmeto.stratman.logging.Log4jLogger;

/**
 * A Platform which uses the Log4jLogger for all logging
 * 
 */
public class Log4jPlatform extends DefaultPlatform implements IPlatform
{
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
	/**
	 * Every instance starts with a new Log4jLogger, installed through setLogger.
	 */
	public Log4jPlatform()
	{
		setLogger(new Log4jLogger());
	}
	
	
    /**
     * Get the PVCS version number for this file.
     * @return a String containing the PVCS version number
     */
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
