package com.zalmeto.stratman.decisionagent.business;

/**
 * A store of all the non-configurable run time definitions
 * for the decision agent
 */
public class RuntimeDefinitions {
   
   /**
    * Read only by getPVCSVerNumber.
    */
   private static String pvcsVerNum_ = "$Revision:   1.0  $"; 

   // date format pattern
   public static final String DATEFORMAT_JYYMMDD = "JyyMMdd";

   // Delimiter used to separate file name from path
   public static final String PATH_DELIMETER = "/";

   // open delimeter for array subscript
   public static final char OPEN_DELIMETER = '[';

   // Closing delimeter for array subscript
   public static final char CLOSE_DELIMETER = ']';
   
   // strategy status codes 
    // strategy status awaiting operator action
   public final static int AWAITING = -1;
   // strategy status pending  
   public final static int PENDING  = 0; 
   //strategy status sanctioned    
   public final static int SANCTIONED = 1;
   //strategy status rejected    
   public final static int REJECTED = 2;

   /**
    * @return revision number from PVCS
    */
   public static String getPVCSVerNumber() {
      // Each '$' becomes a space and the ends are trimmed, so "$Revision:   1.0  $" gives
      // "Revision:   1.0" with its inner spacing kept.
      return pvcsVerNum_.replace('$',' ').trim();
   }
}
