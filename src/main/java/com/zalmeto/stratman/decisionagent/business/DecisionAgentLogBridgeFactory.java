package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.exceptions.business.LogBridgeErrorToFile;
import com.zalmeto.stratman.exceptions.business.LogBridgeErrorToStderr;
import com.zalmeto.stratman.logging.LogBridgeToStdout;
import com.zalmeto.stratman.trace.business.LogBridgeInfoToStdout;

import org.grlea.logBridge.LogBridge;
import org.grlea.logBridge.LogBridgeFactory;

/** 
 * <p>Class implements LogBridgeFactory interface.</p>
 * 
 * <p>This class decides which instance of <code>getLogBridge</code>() is required and then instantiates the required LogBridge object.
 * 
*/
public class DecisionAgentLogBridgeFactory implements LogBridgeFactory
{
	private static String pvcsVerNum_ = "$Revision:   1.4  $";
    
	// Lazily created shared instances.
	private static LogBridge logBridgeTrace_;
	private static LogBridge logBridgeException_;
	private static LogBridge logBridgeExceptionNT_;
	private static LogBridge logBridgeDefault_;

	// Fully qualified names of the logger classes that receive a specific LogBridge.
	private static final String NTEXCEPTIONMANAGER_CLASS = "com.zalmeto.stratman.decisionagent.business.NT.NTExceptionManager";
	/**
	 * These must equal the loggers' fully qualified names exactly. After a rename, that logger
	 * silently gets the default stdout bridge.
	 */
	private static final String ATHREADEXCEPTIONMANAGER_CLASS = "com.zalmeto.stratman.exceptions.business.AThreadedExceptionManager";
	private static final String DEFAULTTRACE_CLASS = "com.zalmeto.stratman.trace.business.DefaultTrace";


	/**
	 * <p>getLogBridge</p>
	 * 
	 * <p>This method will return a reference to a LogBridge object.<br> At present 4 specific instances are recognised:<br>
	 * LogBridgeErrorToStderr (where the LoggerClass is AThreadedExceptionManager)<br> LogBridgeErrorToFile (where the LoggerClass is
	 * NTExceptionManager)<br> LogBridgeInfoToStdout (where the LoggerClass is DefaultTrace)<br> LogBridgeToStdout (everything
	 * else)</p>
	 *
	 * @param    loggerClass  A Class object that represents the class which is being bridged.
	*/	
	public LogBridge getLogBridge(Class loggerClass) 
	{
		// Matching is by name, so these logger classes never have to be loaded here. Subclasses
		// have other names and fall through to the default bridge. A null loggerClass throws
		// NullPointerException.
		if (ATHREADEXCEPTIONMANAGER_CLASS.equals(loggerClass.getName()))
		{
			// Each bridge is created on first request and then shared by every caller asking for
			// the same logger class.
			if (logBridgeException_ == null) 
			{
				logBridgeException_ = new LogBridgeErrorToStderr();
			}
			return logBridgeException_;
		} 
		else if (NTEXCEPTIONMANAGER_CLASS.equals(loggerClass.getName())) 
		{
			if (logBridgeExceptionNT_ == null) 
			{
				logBridgeExceptionNT_ = new LogBridgeErrorToFile();
			}
			return logBridgeExceptionNT_;
		} 
		else if (DEFAULTTRACE_CLASS.equals(loggerClass.getName())) 
		{
			if (logBridgeTrace_ == null) 
			{
				logBridgeTrace_ = new LogBridgeInfoToStdout();
			}
			return logBridgeTrace_;
		} 
		else 
		{
			// All other logger classes share this one bridge.
			if (logBridgeDefault_ == null) 
			{
				logBridgeDefault_ = new LogBridgeToStdout();
			}
			return logBridgeDefault_;
		}
	}

	/**
	  * Returns the PVCS version number.
	  * 
	  * @return   PVCS version number.
	*/
	public static String getPVCSVerNumber()
	{
		// Same stripping as the constants class: "$Revision:   1.4  $" gives "Revision:   1.4".
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
