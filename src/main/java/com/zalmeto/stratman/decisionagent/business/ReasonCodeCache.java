package com.zalmeto.stratman.decisionagent.business;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Abstract static class to hold a cache of reason codes for easy access.
 * This is so that we can track and keep an eye on what has been loaded
 * into our application.
 * @see <code> JavaLookUp </code>
 */
public abstract class ReasonCodeCache {
   
   private static String pvcsVerNum_ = "$Revision:   1.0  $"; 
   
   // reason code cache
   private static Map reasonCodeCache_ = new Hashtable();
   
   // reason code access count
   private  static volatile int totalCount_ = 0;
   
   
   /**
    * Add a reason code to the cache.
    * @param aliasName The alias name
    * @param lookup The code table
    */
   public static void addReasonCode(final String aliasName, final JavaLookUp lookup){
      // Hashtable rejects null keys and values, so a null alias or lookup throws
      // NullPointerException. Adding under an existing alias replaces the earlier lookup.
      reasonCodeCache_.put(aliasName, lookup);
   }
             
   /**
    * Clear the cache
    */
   public static void clear(){
      reasonCodeCache_.clear();
   }
   
   /**
    * Clear a reason code from the cache
    */
   public static void clearReasonCode(final String aliasName){
      reasonCodeCache_.remove(aliasName);
   }
   
   /**
    * Return a set of the alias names in the cache
    */
   public static Set getAliasNames(){
      // The set is a live view of the cache, not a copy; removing from it removes cache entries.
      return reasonCodeCache_.keySet();
   }
   
   /**
    * Return the alias names in the cache as a string, each padded with spaces to a multiple of 8 characters
    */
   public static String getAliasNamesString(){
      Set s = getAliasNames();
      // 8 chars per alias name
      StringBuffer buf = new StringBuffer(s.size() << 3);
      // Each alias starts on an 8-character boundary: "ABC" gets 5 spaces to reach 8, a
      // 10-character alias gets 6 to reach 16, and an 8-character one gets none. Order follows
      // Hashtable iteration, not insertion.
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
    * Get the number of times a reason code has been accessed
    */
   public static int getCount(){
      return totalCount_;
   }
   
   
   /**
    * Access to reason code
    * <p> This method gets the reason code from the cache
    * <p>
    * @param aliasName - name of strategy
    * @return reason code table
    */
   public static JavaLookUp getReasonCode(final String aliasName, final boolean calledFromDecide) {
      
      // increment count accross all strategies of decide calls
      if (calledFromDecide) {
         // Counted before the lookup, so calls for an alias that is not loaded still count.
         totalCount_++;
      }
      
      // Null when the alias is not loaded.
      return (JavaLookUp) reasonCodeCache_.get(aliasName);
   }
   
   /**
    * @return PVCS version information
    */
   public static String getPVCSVerNumber() {
      return pvcsVerNum_.replace('$',' ').trim();
   }
     
   /**
    * Return whether a reason code is in the cache
    */
   public static boolean isReasonCodeLoaded(final String aliasName){
      return reasonCodeCache_.containsKey(aliasName);
   }

}
