package com.zalmeto.stratman.trace.business;

/**
 * interface definition the ITraceHelper will return an object that implements the IFormatString
 * interface
 */
public interface ITraceHelper
{
	/**
	 * DefaultTrace treats a null result as nothing to log.
	 */
	IFormatString getFormatString(String key);
}
