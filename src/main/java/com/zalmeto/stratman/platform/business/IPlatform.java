/*
 * Declares reading a platform's logger and replacing it, where the setter returns an ILogger.
 */
package com.zalmeto.stratman.platform.business;

import com.zalmeto.stratman.logging.ILogger;

public interface IPlatform {
	
	public ILogger getLogger();
	
	public ILogger setLogger(ILogger logger);
}
