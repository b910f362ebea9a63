package com.zalmeto.stratman.decisionagent.business;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Abstract static class to hold a cache of strategies for easy access.
 * This should be used for pre loading strategies in order to increase
 * performance. It is then up to the application to load the strategy
 * and add it to this cache. It is also the responsibility of the 
 * application to replace the strategy in the cache.
 * <p>
 */
public abstract class StrategyCache {

	private static String pvcsVerNum_ = "$Revision:   1.4  $";

	// cache of executable strategy objects
	private static Map strategyCache_ = new Hashtable();

	// strategy access count
	private static volatile int totalCount_ = 0;

	/**
	 * Add an executable strategy to the cache.
	 * @param aliasName The alias name
	 * @param strategy The strategy
	 */
	public static void addToCache(final String aliasName, final IExecutableStrategy strategy) {

		// Hashtable throws NullPointerException for a null alias or strategy. An existing entry
		// under the alias is replaced.
		strategyCache_.put(aliasName, strategy);
	}

	/**
	 * Access to executable strategy
	 * <p> This method gets the strategy from the cache
	 * <p>
	 * @param aliasName - name of strategy
	 * @return strategy container
	 */
	public static IExecutableStrategy getExecutableStrategy(
	                                                        final String aliasName,
	                                                        final boolean calledFromDecide) {

		IExecutableStrategy strategy = null;

		// increment count accross all strategies if decide calls
		if (calledFromDecide) {
			// Counted before the lookup, so calls for unloaded aliases also count.
			totalCount_++;
		}

		// Null when the alias is not loaded.
		return (IExecutableStrategy)strategyCache_.get(aliasName);
	}

	/**
	 * Clear the cache
	 */
	public static void clear() {

		strategyCache_.clear();
	}

	/**
	 * Clear a strategy from the cache
	 */
	public static void clearStrategy(final String aliasName) {

		strategyCache_.remove(aliasName);
	}

	/**
	 * Return a set of the alias names in the cache
	 */
	public static Set getAliasNames() {

		// A live view backed by the cache; removing from it removes the strategy.
		return strategyCache_.keySet();
	}

	/**
	 * Return the alias names in the cache as a string, each padded with spaces to a multiple of 8 characters
	 */
	public static String getAliasNamesString() {

		Set s = getAliasNames();
		// 8 chars per alias name
		StringBuffer buf = new StringBuffer(s.size() << 3);
		// Each alias starts at a multiple of 8, so "ABC" then "ABCDEFGHIJ" gives 8 + 16 = 24
		// characters.
		for (Iterator i = s.iterator(); i.hasNext();) {
			buf.append(i.next());
			int m = buf.length() % 8;
			if (m > 0) {
				// pad with white space
				buf.append("        ".substring(m, 8));
			}
		}
		return buf.toString();
	}

	/**
	 * Get the number of times a strategy has been accessed
	 */
	public static int getCount() {

		return totalCount_;
	}

	/**
	 * Get the number of executions of the strategy with the given alias
	 */
	public static int getCountForAlias(final String alias) {

		int count = 0;

		// get executable strategy for this alias
		IExecutableStrategy strategy = (IExecutableStrategy)strategyCache_.get(alias);

		if (strategy != null) {

			// return the count
			IRuntimeProperties props = (strategy).getRuntimeProperties();
			// Same sum as the total execution count; an unloaded alias gives 0.
			count =
			        props.getExecutionCountWithErrors() + props.getExecutionCountWithoutErrors();
		}

		return count;
	}

	/**
	 * Get the creation date and edition number for a particular alias name
	 */
	public static String getStrategyVersionInfo(final String alias) {

		// Gives for example "Creation date: ddMMyyyy Edition number: 3", using the date text held
		// by the runtime properties.
		StringBuffer strategyVersionInfo = new StringBuffer();

		// get executable strategy for this alias
		IExecutableStrategy strategy = (IExecutableStrategy)strategyCache_.get(alias);
		if (strategy != null) {
			// return the creation date and edition number
			IRuntimeProperties props = (strategy).getRuntimeProperties();
			int editionNum = props.getEditionNumber();
			strategyVersionInfo.append("Creation date: ");
			strategyVersionInfo.append(props.getCreationDateAsString());
			strategyVersionInfo.append(" Edition number: ");
			strategyVersionInfo.append(editionNum);
		} else {
			strategyVersionInfo.append("Strategy not found");
		}
		return strategyVersionInfo.toString();
	}

	/**
	 * Allow access to the strategy properties for a given strategy.
	 * @param alias  Name of the strategy
	 * @return       The strategy propertiers
	 */
	public static IRuntimeProperties getStrategyProperties(final String alias) {

		IExecutableStrategy strategy = (IExecutableStrategy)strategyCache_.get(alias);
		if (strategy != null) {
			//return  strategy proeprties
			return strategy.getRuntimeProperties();
		}
		// Null means the alias is not loaded.
		return null; // strategy not loaded
	}

	/**
	 * @return PVCS version information
	 */
	public static String getPVCSVerNumber() {

		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Suspend a strategy
	 */
	public static void suspendStrategy(final String aliasName) {

		// An unloaded alias is ignored; the flag lives in the strategy's runtime properties.
		IExecutableStrategy strategy = (IExecutableStrategy)strategyCache_.get(aliasName);
		if (strategy != null) {
			// suspend strategy
			strategy.getRuntimeProperties().setSuspended(true);
		}
	}

	/**
	 * Is a strategy suspended?
	 */
	public static boolean isStrategySuspended(final String aliasName) {

		IExecutableStrategy strategy = (IExecutableStrategy)strategyCache_.get(aliasName);
		if (strategy != null) {
			// return suspension for this strategy
			return strategy.getRuntimeProperties().isSuspended();
		}
		// An unloaded alias reads as not suspended, the same as an active one.
		return false;
	}

	/**
	 * Has the strategy been loaded?
	 */
	public static boolean isStrategyLoaded(final String aliasName) {

		return strategyCache_.containsKey(aliasName);
	}

	/**
	 * Activate a strategy
	 */
	public static void activateStrategy(final String aliasName) {

		IExecutableStrategy strategy = (IExecutableStrategy)strategyCache_.get(aliasName);
		if (strategy != null) {
			// activate strategy
			strategy.getRuntimeProperties().setSuspended(false);
		}
	}

}
