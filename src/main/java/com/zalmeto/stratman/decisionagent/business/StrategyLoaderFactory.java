package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.config.runtime.ConfigFile;
import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.trace.business.Trace;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * This class is an abstract class that provides access to strategy loader
 * objects. These strategy loader objects load strategy from a given resource
 * </p>
 * 
 */
public abstract class StrategyLoaderFactory {

	/**
	 * Cached strategy loader instance, created on first use.
	 */
	private static IStrategyLoader STRAT_LOAD_CACHE = null;

	/**
	 * Constant for finding the loader class name under which the loader resides
	 */
	private static final String STRAT_LOAD_CLASS = "strategy.loader.class";
	
	/**
	 * Resolved lazily and used only as the lock object in getStrategyLoader.
	 */
	static Class strategyLoaderFactoryClass;

	/**
	 * This method returns the strategy loader held by this class
	 * 
	 * @param traceMode trace flags; bit 1 enables tracing.
	 * @return the strategy loader held by this class.
	 */
	public static IStrategyLoader getStrategyLoader(int traceMode)
			throws JSEMException {
		try {
			// Once a loader has been created, later calls return it without reading the
			// configuration again, whatever their traceMode.
			if (STRAT_LOAD_CACHE == null) {
				synchronized ((strategyLoaderFactoryClass == null) ? (strategyLoaderFactoryClass = 
					    classForName("com.zalmeto.stratman.decisionagent.business.StrategyLoaderFactory")) : strategyLoaderFactoryClass) {

						ConfigFile config = DecisionAgentConfig.instance();
						// If the property is not set, DefaultStrategyLoader is used.
						String className = config.getProperty(STRAT_LOAD_CLASS,
								"com.zalmeto.stratman.decisionagent.business.DefaultStrategyLoader");
						Class loaderClass = Class.forName(className);
		
						// The loader class must have a public no-argument constructor. Without one
						// this throws NoSuchMethodException, which is reported as JS0053.
						Constructor con = loaderClass.getConstructor((Class[])null);
						STRAT_LOAD_CACHE = (IStrategyLoader)con.newInstance((Object[])null);
		
						// Tracing happens only when every bit of TRACE_STRATEGY_CALLS is set in
						// traceMode.
						if ((traceMode & Trace.TRACE_STRATEGY_CALLS) == Trace.TRACE_STRATEGY_CALLS) {
							StringBuffer traceMessage = new StringBuffer();
							traceMessage.append("Class ").append(STRAT_LOAD_CACHE)
									.append(" is being used for strategy loading");
							Trace.instance().logTrace(traceMessage.toString());
						}
				}
			}
		} catch (ClassNotFoundException cnfe) {
			// Each reflective failure is logged and then mapped to its own error code. The cache
			// stays null, so the next call tries again.
			AExceptionManager.instance().logError(cnfe);
			throw new JSEMException("JS0052");
		} catch (NoSuchMethodException nsme) {
			AExceptionManager.instance().logError(nsme);
			throw new JSEMException("JS0053");
		} catch (IllegalAccessException iae) {
			AExceptionManager.instance().logError(iae);
			throw new JSEMException("JS0054");
		} catch (InvocationTargetException ite) {
			AExceptionManager.instance().logError(ite);
			throw new JSEMException("JS0055");
		} catch (InstantiationException ie) {
			AExceptionManager.instance().logError(ie);
			throw new JSEMException("JS0056");
		}

		return STRAT_LOAD_CACHE;
	}
	
	static Class classForName(String s) {
	    try
	    {
	      return Class.forName(s);
	    }
	    catch (ClassNotFoundException localClassNotFoundException)
	    {
	      // Turns the checked exception into an Error, so the expression that picks the lock needs
	      // no try block.
	      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
	    }
	}
	
}
