/*
 * Declares one accessor through which implementers hand out an ILogger.
 */
package com.zalmeto.stratman.logging;

public interface ILoggerProvider {
	public ILogger getLogger();
}
