/*
 * Provides the NT versions of the Platform services through one singleton. It supplies a fixed
 * codepage, a logger and a trace, each built on a LogBridge requested for a class object. It also
 * supplies an exception manager that writes through that logger. The services are static finals
 * created once when the class initializes, so every getter returns the same shared object.
 */
package com.zalmeto.stratman.decisionagent.business.NT;

import com.zalmeto.stratman.decisionagent.business.Platform;
import com.zalmeto.stratman.exceptions.business.AThreadedExceptionManager;
import com.zalmeto.stratman.exceptions.business.IRuntimeExceptionManager;
import com.zalmeto.stratman.logging.ILogger;
import com.zalmeto.stratman.logging.LogBridgeILogger;
import com.zalmeto.stratman.trace.business.DefaultTrace;
import com.zalmeto.stratman.trace.business.ITrace;

import org.grlea.logBridge.LogBridgeManager;

/**
 * NT Platform-specific implementations of the various Platform services.
 */
public class NTPlatform extends Platform
{

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * Singleton instance
	 */
	public final static Platform INSTANCE = new NTPlatform();

	/**
	 * Indicate what codepage we utilize for this platform.
	 */
	public String getCodepage()
	{
		return sCodepage;
	}

	/**
	 * Private constructor; use the singleton instance.
	 */
	private NTPlatform()
	{}

	public IRuntimeExceptionManager getExceptionManager()
	{
		return EXCEPTIONMANAGER;
	}

	public ILogger getLogger()
	{
		return LOGGER;
	}

	public ITrace getTrace()
	{
		return TRACE;
	}

	/**
	 * The conditional caches the loaded class in exceptionManagerClass and reuses it when it is
	 * already set.
	 */
	private static final LogBridgeILogger LOGGER =
			new LogBridgeILogger(LogBridgeManager.getFactory().getLogBridge(
					(null == NTPlatform.exceptionManagerClass) ? (NTPlatform.exceptionManagerClass = loadClass("com.zalmeto.stratman.decisionagent.business.NT.NTExceptionManager")) : NTPlatform.exceptionManagerClass));

	private static final ITrace TRACE =
					new DefaultTrace(LogBridgeManager.getFactory().getLogBridge(
					(null == NTPlatform.defaultTraceClass) ? (NTPlatform.defaultTraceClass = loadClass("com.zalmeto.stratman.trace.business.DefaultTrace")) : NTPlatform.defaultTraceClass));


	/**
	 * This must stay below LOGGER because static fields initialize in text order. Placed above it,
	 * the manager would receive a null logger.
	 */
	private static final IRuntimeExceptionManager EXCEPTIONMANAGER =
			new AThreadedExceptionManager(LOGGER);

	private static final String sCodepage = "Cp1252";

	static Class exceptionManagerClass;
	static Class defaultTraceClass;

	/**
	 * Wraps Class.forName and turns ClassNotFoundException into a NoClassDefFoundError carrying
	 * its message. A failure here during static setup therefore aborts NTPlatform's
	 * initialization.
	 */
	static Class loadClass(String clazz)
	{
		try
		{
			return Class.forName(clazz);
		}
		catch (ClassNotFoundException ee)
		{
			/**
			 * Convert to an unchecked error
			 */
			throw new NoClassDefFoundError(ee.getMessage());
		}
	}

}
