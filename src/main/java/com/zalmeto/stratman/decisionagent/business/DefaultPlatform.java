/*
 * Supplies one shared platform with the Cp1252 code page. Its logger, trace and exception manager
 * are built once in static initialisers from LogBridges that LogBridgeManager's factory picks for
 * classes resolved by name. The exception manager wraps the logger, so these fields must keep
 * their textual order.
 */
package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.exceptions.business.AThreadedExceptionManager;
import com.zalmeto.stratman.exceptions.business.IRuntimeExceptionManager;
import com.zalmeto.stratman.logging.ILogger;
import com.zalmeto.stratman.logging.LogBridgeILogger;
import com.zalmeto.stratman.trace.business.DefaultTrace;
import com.zalmeto.stratman.trace.business.ITrace;

import org.grlea.logBridge.LogBridgeManager;

public class DefaultPlatform extends Platform
{
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	public static final Platform INSTANCE = new DefaultPlatform();

	/**
	 * threadedExceptionManagerClass is declared further down with no initialiser, so it is still
	 * null here and this first use fills it in; adding an initialiser would reset it after this
	 * line ran.
	 */
	private static final LogBridgeILogger LOGGER = new LogBridgeILogger(LogBridgeManager.getFactory().getLogBridge((null == DefaultPlatform.threadedExceptionManagerClass) ? (DefaultPlatform.threadedExceptionManagerClass = loadClass("com.zalmeto.stratman.exceptions.business.AThreadedExceptionManager")) : DefaultPlatform.threadedExceptionManagerClass));
	private static final ITrace TRACE = new DefaultTrace(LogBridgeManager.getFactory().getLogBridge((null == DefaultPlatform.defaultTraceClass) ? (DefaultPlatform.defaultTraceClass = loadClass("com.zalmeto.stratman.trace.business.DefaultTrace")) : DefaultPlatform.defaultTraceClass));
	private static final IRuntimeExceptionManager EXCEPTIONMANAGER = new AThreadedExceptionManager(LOGGER);

	static Class threadedExceptionManagerClass;
	static Class defaultTraceClass;

	private DefaultPlatform()
	{
	}

	public String getCodepage()
	{
		return DecisionAgentConstants.WINDOWS_1252_ENC;
	}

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

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	static Class loadClass(final String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an Error, which aborts static initialisation of the
			// class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
