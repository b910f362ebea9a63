package com.zalmeto.stratman.decisionagent.profiler;

/**
 * Gets a 'high-res' timing from the OS.
 */
public class GetTime
{
   /**
    * Parses values like "1.5" or "11" as numbers. Any version at or above 1.5 has System.nanoTime.
    */
   private static final boolean NANOTIME = Double.parseDouble(System.getProperty("java.specification.version")) >= 1.5D;

   private static String pvcsVerNum_ = "$Revision:   1.2  $";

   private static boolean initialised_ = false;
   private static boolean useLibrary_ = true;

   private GetTime()
   {
   }

   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   public static long getTime()
   {
      initialise();

      // Use the native library if it was loaded, else use Java timings.
      return useLibrary_ ? getTimeC() : getTimeJ();
   }

   /**
    * Only usable once the GetTime library has been loaded.
    */
   public static native long getTimeC();

   public static long getTimeJ()
   {
      initialise();

      // If running Java 1.5 then use nanoTime for accuracy, else mimic nanoTime.
      return NANOTIME ? System.nanoTime() : (System.currentTimeMillis()*1000000L);
   }

   private static void initialise()
   {
      // The library load is tried only once. A failure means Java timings for the rest of the run.
      if (!initialised_)
      {
         try
         {
            System.loadLibrary("GetTime");
         }
         catch (UnsatisfiedLinkError e)
         {
            useLibrary_ = false;
            System.err.println("Warning: 'GetTime' library not found, Java timings will be used instead.");
         }
         catch (Throwable e)
         {
            useLibrary_ = false;
            System.err.println("Warning: Error loading 'GetTime' library, Java timings will be used instead.");
            e.printStackTrace();
         }
         initialised_ = true;
      }
   }
}
