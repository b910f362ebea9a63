package com.zalmeto.stratman.logging;

/**
 * Base Class for the logger.
 *
 */
public class Logger
{
	/**
	 *  pvcsVerNum_ is the Product Version number.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	/**
	 * Starts with the shared LoggerSingleton provider, so instance() works before any setProvider
	 * call.
	 */
	private static ILoggerProvider loggerProvider_= LoggerSingleton.INSTANCE;

	/**	 
	 *
	 * @return An instance of ILogger, implemented via the ILoggerProvider.
	 */
	public synchronized static ILogger instance()
	{
		return (loggerProvider_.getLogger());
	}

	/**
	 *  Intended to enable user level logging; currently a no-op.
	 *
	 * @param userName Name of the user we are enabling logging for.
	 */
	public void enableUserLogging(String userName)
	{
	}

	/**
	 * @param provider provider whose getLogger()-results will be used by instance()
	 *
	 * @see com.zalmeto.stratman.logging.ILogger
	 */
	public static void setProvider(ILoggerProvider provider)
	{
		// Affects only later instance() calls; loggers already handed out are not replaced.
		loggerProvider_ = provider;
	}

	/**
	 * Retrieves the relevant PVCS Version stamp associated with the code checked-in to PVCS.
	 *
	 * @return The PVCS Product version number for the Code base from which this is built.
	 */
	public static String getPVCSVerNumber()
	{
		// Swaps each '$' for a space, then trims, so "$Revision:   1.1  $" becomes "Revision:
		// 1.1".
		return pvcsVerNum_.replace('$', ' ').trim();

	}

}
