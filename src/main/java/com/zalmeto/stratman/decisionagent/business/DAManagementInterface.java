package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.decisionagent.profiler.Profiler;

import java.util.Set;

/**
 * Management interface for the Decision Agent: profiler control and
 * management of the strategy and reason code caches.
 */
public class DAManagementInterface
{
   /**
    * No instantiation of this utility class
    */
   private DAManagementInterface()
   {
   }
   
   
   /**
    * Method to clear the profiler ready to begin a fresh profile.
    * @return status
    */
   public static boolean clearProfiler() { return Profiler.clear(); }
   
   /**
    * Method to log the profiler report.
    * @return status
    */
   public static boolean createProfilerReport() { return Profiler.report(); }
   
   /**
    * Method to disable the Java Profiler.
    */
   public static void disableProfiler() { Profiler.disable(); }
   
   /**
    * Method to enable the Java Profiler.
    * @return status
    */
   public static boolean enableProfiler() { return Profiler.enable(); }

   /**
    * Method to return the count of the number of failed calls to a strategy 
    * loaded into JSEM.
    * @param alias The alias of the strategy.
    * @return int the count of failed calls, -1 if the strategy is not loaded.
    */
   public static int getFailedCalls (String alias)
   {
      // Null properties mean the alias is not loaded. The -1 keeps that case apart from a loaded
      // strategy with zero failed calls.
      IRuntimeProperties props = StrategyCache.getStrategyProperties(alias);
      return props != null ? props.getExecutionCountWithErrors() : -1; 
   }
   
   /**
    * Method to return a list of the loaded Reason Code LookUp objects.
    * @return an array of loaded reason code lookups.
    */
   public static String[] getLoadedReasonCodes() 
   {
      Set reasonCodes = ReasonCodeCache.getAliasNames();
      // The cache gives a raw Set, so every element must be a String or toArray throws
      // ArrayStoreException. The array is presized to the set, so it is filled directly.
      return (String[])reasonCodes.toArray(new String[reasonCodes.size()]); 
   }
   
   /**
    * Method to return a list of the loaded Strategy objects.
    * @return an array of loaded strategies.
    */
   public static String[] getLoadedStrategies() 
   {
      Set strategies = StrategyCache.getAliasNames();
      // Same conversion and element rule as getLoadedReasonCodes.
      return (String[])strategies.toArray( new String[strategies.size()] ); 
   }
   
   /**
    * Method to return the count of the number of successful calls to a strategy 
    * loaded into JSEM.
    * @param alias The alias of the strategy.
    * @return int the count of successful calls to the strategy, -1 if the
    * strategy is not loaded. 
    */
   public static int getSuccessfulCalls (String alias)
   {
      IRuntimeProperties props = StrategyCache.getStrategyProperties(alias);
      // Same -1 rule for an alias that is not loaded as in getFailedCalls.
      return props != null ? props.getExecutionCountWithoutErrors() : -1;
   }
   
   /**
    * Method to return the version information of the strategy as specified
    * by the alias.
    * @param alias the alias name of the strategy.
    * @return A string containing the version information for the specified 
    * strategy. 
    */
   public static String getStrategyInfo (final String alias) 
   { 
      return StrategyCache.getStrategyVersionInfo(alias); 
   }
   
   /**
    * Method to return the total number of calls to strategies that have been
    * executed within JSEM.
    * @return the total count of calls to all strategies.  
    */
   public static int getTotalCalls() { return StrategyCache.getCount(); }
   
   /**
    * Method to return the total number of calls to the specified strategy.
    * @param alias the alias of the strategy.
    * @return the total count of calls to the specified strategy. -1 if strategy 
    * specified is not loaded.
    */
   public static int getTotalCalls (String alias) 
   {
      IRuntimeProperties props = StrategyCache.getStrategyProperties(alias);      
      // Same -1 rule for an alias that is not loaded as in getFailedCalls.
      return props != null ? props.getTotalExecutionCount() : -1;
   }
   
   /**
    * Method to determine whether the Profiler is enabled.
    * @return a boolean reflecting the enabled state of the profiler.
    */
   public static boolean isProfilerEnabled() { return Profiler.isEnabled(); }   
   
   /**
    * Method to determine the loaded state of a Reason Code LookUp object.
    * @param alias the alias used as the identifier for the reason codes.
    * @return if the lookup is loaded or not.
    */
   public static boolean isReasonCodeLoaded(final String alias)
   {
      return ReasonCodeCache.isReasonCodeLoaded(alias);
   }
   
   /**
    * Method to determine the loaded state of a Strategy object.
    * @param alias the alias used as the identifier for the strategy.
    * @return if the strategy loaded or not.
    */
   public static boolean isStrategyLoaded (final String alias)
   {
      return StrategyCache.isStrategyLoaded(alias);
   }
   
   /**
    * Method to determine if a strategy has been suspended.
    * @param alias the alias used as the identifier for the strategy.
    * @return if the strategy is suspended or not.
    */
   public static boolean isStrategySuspended( final String alias )
   {
      return StrategyCache.isStrategySuspended(alias);
   }
   
   /**
    * Method to force the load of a specified Reason Code LookUp object,
    * replacing any version already loaded. 
    * @param alias The name of the Reason Code to be loaded.
    * @return an empty string if the operation completed, otherwise the
    * error code passed back from JSEM. If the operation fails the original
    * version of the RC is put back into the cache.
    */
   public static String loadReasonCode(String alias)
   {
      // "Fake" a replacement - store the reference and remove from cache
      JavaLookUp previous = ReasonCodeCache.getReasonCode(alias, false);
      // The old lookup is kept only in 'previous'. From here until an add, the alias is absent
      // from the cache.
      ReasonCodeCache.clearReasonCode(alias);
      
      try
      {
         // Create the new RC - if successful then add to the cache.
         JavaLookUp newlyLoaded = LookUpManager.readSerialFile(alias);
         // A null result leaves the alias out of the cache, does not restore 'previous', and still
         // returns "".
         if (newlyLoaded != null)
         {
            ReasonCodeCache.addReasonCode(alias, newlyLoaded);
         }
         // An empty string is the success value. Callers tell failure apart by a non-empty error
         // code.
         return "";
      }
      catch (JSEMException e)
      {
         if (previous != null)
         {
            // The old lookup is restored only on JSEMException. Any other exception propagates
            // with the alias already removed.
            ReasonCodeCache.addReasonCode(alias, previous);
         }
         // Failure is reported as the JSEM error code string rather than rethrown.
         return e.getErrorCode();
      }
   }
   
   /**
    * Method to force the load of a specified strategy, replacing any version
    * already loaded. 
    * @param alias The name of the strategy to be loaded.
    * @return an empty string if the operation completed, otherwise the
    * error code passed back from JSEM. If the operation fails the original
    * version is put back into the cache.
    */
   public static String loadStrategy(String alias)
   {
      // "Fake" a replacement - store the reference and remove from cache
      IExecutableStrategy previous = StrategyCache.getExecutableStrategy(alias, false);      
      // The old strategy is kept only in 'previous'. It is absent from the cache until the loader
      // adds the new one or the catch block restores it.
      StrategyCache.clearStrategy(alias);
      
      try
      {
         // Create this new strategy - this will add to the cache if successful
         // otherwise we need to re-add the original.
         new AStrategyLoader().loadExecutableStrategy(alias, false);
         // The loaded strategy is not used here. Success is reported only by returning "".
         return "";
      }
      catch (JSEMException e)
      {
         if (previous != null)
         {
            // Restoring happens only for JSEMException, and only when a strategy was loaded
            // before. Other exceptions leave the alias unloaded.
            StrategyCache.addToCache(alias, previous);
         }
         return e.getErrorCode();
      }
   }
   
   /**
    * Method to suspend the strategy passed as a parameter.
    * @param alias The alias name used as an identifier for a given
    * strategy.
    */
   public static void suspendStrategy(final String alias)
   {
      StrategyCache.suspendStrategy(alias);
   }
   
   /**
    * Method to unload all loaded Reason Code LookUp objects from memory and 
    * empty the JSEM cache.
    */
   public static void unloadAllReasonCodes() { ReasonCodeCache.clear(); }
   
   /**
    * Method to unload all strategies from memory and empty the JSEM cache.
    */
   public static void unloadAllStrategies() { StrategyCache.clear(); }
   
   /**
    * Method to unload the Reason Code LookUp specified.
    * @param alias The name of the Reason Code to be removed.
    */  
   public static void unloadReasonCode( final String alias )
   {
      ReasonCodeCache.clearReasonCode(alias);
   }
   
   /**
    * Method to unload the strategy specified.
    * @param alias The name of the strategy to be removed.
    */
   public static void unloadStrategy( final String alias )
   {
      StrategyCache.clearStrategy(alias);
   }
   
   /**
    * Method to unsuspend the strategy passed as a parameter.
    * @param alias The alias name used as an identifier for a given
    * strategy.
    */
   public static void unsuspendStrategy(final String alias)
   {
      // Just activate the strategy
      StrategyCache.activateStrategy(alias);
   }
   
}
