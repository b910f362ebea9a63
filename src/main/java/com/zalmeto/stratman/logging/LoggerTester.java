/*
 * Sends four test entries through the logger returned by Logger.instance(): an error, an assertion
 * with a true condition, one with a false condition, and a warning. Each entry is tagged with this
 * class's Class object, and the entries are spaced one second apart.
 */
package com.zalmeto.stratman.logging;

/**
 * Class to test we have integrated the logger.
 *
 * @version $Revision:   1.0  $
 *
 */

public class LoggerTester
{
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * @param args unused
	 */
	public static void main(String[] args)
	{
		// The Class is looked up on first use and cached in loggerTesterClass, so later calls
		// reuse it.
		Logger.instance()
			  .error(loggerTesterClass == null ? (loggerTesterClass = classForName(
						"com.zalmeto.stratman.logging.LoggerTester"))
												: loggerTesterClass, "Test error message");

		try
		{
			// An interrupted sleep is ignored, and the next entry is still sent.
			Thread.sleep(1000L);
		}
		catch (Exception e)
		{
		}

		Logger.instance()
			  .assertLog(loggerTesterClass == null ? (loggerTesterClass =
						classForName("com.zalmeto.stratman.logging.LoggerTester"))
												   : loggerTesterClass, "Test assert passed", true);

		try
		{
			Thread.sleep(1000L);
		}
		catch (Exception e)
		{
		}

		Logger.instance()
			  .assertLog(loggerTesterClass == null ? (loggerTesterClass =
						classForName("com.zalmeto.stratman.logging.LoggerTester"))
												   : loggerTesterClass, "Test assert failed", false);

		try
		{
			Thread.sleep(1000L);
		}
		catch (Exception e)
		{
		}

		Logger.instance()
			  .warn(loggerTesterClass == null ? (loggerTesterClass = classForName(
						"com.zalmeto.stratman.logging.LoggerTester"))
												: loggerTesterClass, "Test warning message");
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	// Utility
	static Class loggerTesterClass; // cached
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException x)
		{
			// Rethrown as an Error so callers need not handle a checked exception.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
