package com.zalmeto.stratman.decisionagent.profiler;

import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;
import com.zalmeto.stratman.trace.business.Trace;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static profiler that keeps one ThreadTimes per thread. Reports can only be cleared or written
 * while profiling is disabled.
 */
public class Profiler
{
   public static final int CSV_REPORT  = 0;
   public static final int TEXT_REPORT = 1;

   /**
    * Synchronized because each profiled thread registers itself here through startStrategy.
    */
   private static final Map threadMap_ = Collections.synchronizedMap(new HashMap());

   private static String pvcsVerNum_ = "$Revision:   1.1  $";

   private static boolean enabled_ = false;
   private static String reportDirectory_;
   private static AbstractReport reports_[];

   private Profiler()
   {
   }

   /**
    * Waits for busy threads before emptying the map, so no thread is in the middle of a timing
    * when its entry is dropped. Returns whether the clear happened, which is only when profiling
    * is disabled.
    */
   public static boolean clear()
   {
      if (!enabled_)
      {
         wait4Finish();
         threadMap_.clear();
      }

      return !enabled_;
   }

   public static void disable()
   {
      enabled_ = false;
   }

   /**
    * Trace and profiling exclude each other: with trace on, this leaves profiling off. Returns the
    * resulting state.
    */
   public static boolean enable()
   {
      if (Trace.isTraceOn())
      {
         System.err.println("Warning: trace and profiling can not both be enabled, profiler disabled.");
         enabled_ = false;
      }
      else
      {
         enabled_ = true;
      }

      return enabled_;
   }

   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   /**
    * Returns the location of the profiling reports.
    */
   public static String getReportDirectory()
   {
      return reportDirectory_;
   }

   /**
    * Returns the exceptions thrown when attempting to create profiling reports.
    */
   public IOException[] getReportExceptions()
   {
      if (reports_ == null)
      {
         return new IOException[0];
      }

      // Indexed by CSV_REPORT and TEXT_REPORT, the same as reports_.
      IOException exceptions[] = new IOException[2];

      exceptions[CSV_REPORT] = reports_[CSV_REPORT].getLastException();
      exceptions[TEXT_REPORT] = reports_[TEXT_REPORT].getLastException();

      return exceptions;
   }

   public static File[] getReportFilenames()
   {
      if (reports_ == null)
      {
         return new File[0];
      }

      File filenames[] = new File[2];

      filenames[CSV_REPORT] = reports_[CSV_REPORT].getFilename();
      filenames[TEXT_REPORT] = reports_[TEXT_REPORT].getFilename();

      return filenames;
   }

   public static boolean isEnabled()
   {
      return enabled_;
   }

   /**
    * Returns false while profiling is enabled, true when nothing was recorded, and otherwise
    * whether every report was written. The report objects are created on first use and reused.
    */
   public static boolean report()
   {
      if (!enabled_)
      {
         boolean ok = true;

         wait4Finish();

         if (threadMap_.isEmpty())
         {
            return true;
         }

         if (reports_ == null)
         {
            reports_ = new AbstractReport[2];
            reports_[CSV_REPORT] = new CSVReport();
            reports_[TEXT_REPORT] = new TextReport();
         }

         // Merges the timings of all threads into a single set of totals.
         AllTimes allTimes = new AllTimes();

         // Create timing totals...
         for (Iterator i = threadMap_.values().iterator(); i.hasNext();)
         {
            ThreadTimes timesByThread = (ThreadTimes)i.next();
            Map strategies = timesByThread.getTimings();

            for (Iterator j = strategies.keySet().iterator(); j.hasNext();)
            {
               Map objects = (Map)strategies.get((String)j.next());

               for (Iterator k = objects.values().iterator(); k.hasNext();)
               {
                  allTimes.addTiming((Timing)k.next());
               }
            }
         }

         // Sort data...
         allTimes.sort();

         // Each report is attempted even if the other fails, so one bad file does not suppress the
         // other.
         for (int i = reports_.length - 1; i >= 0; i--)
         {
            try
            {
               reports_[i].setReportDirectory(new File(reportDirectory_));
               reports_[i].createReport(allTimes);
            }
            catch (IOException ioe)
            {
               System.err.println(new StringBuffer("Error: Writing profile report: ").append(reports_[i].getFilename()).toString());
               ok = false;
            }
         }

         return ok;
      }
      else
      {
         return false;
      }
   }

   public static void setReportDirectory(String a_dir)
   {
      reportDirectory_ = a_dir;
   }

   /**
    * Start timing.
    *
    * @param a_thread Thread to time.
    * @param a_objName Name of object running, a flow (null strategy) or a format process.
    * @param isFlow true if the object is a flow, else it is a strategy object.
    */
   public static void start(Thread a_thread, String a_objName, boolean isFlow)
   {
      // Find the timing info for this thread.
      ThreadTimes timesByThread = (ThreadTimes)threadMap_.get(a_thread);

      // Only startStrategy creates the entry for a thread, so it must have run on this thread
      // first.
      timesByThread.startObject(a_objName, isFlow);
   }

   /**
    * Start a strategy timer.
    *
    * @param a_thread Thread to time.
    * @param a_strategy Strategy.
    */
   public static void startStrategy(Thread a_thread, String a_strategy)
   {
      // Find the timing info for this thread.
      ThreadTimes timesByThread = (ThreadTimes)threadMap_.get(a_thread);

      if (timesByThread == null)
      {
         timesByThread = new ThreadTimes();
         threadMap_.put(a_thread, timesByThread);
      }

      timesByThread.startStrategy(a_strategy);
   }

   /**
    * Stop timing.
    *
    * @param a_thread Thread to time.
    * @param isFlow true if the object is a flow, else it is a strategy object.
    */
   public static void stop(Thread a_thread, boolean isFlow)
   {
      // The time is read before the map lookup, so the lookup is not counted in the stopped
      // timing.
      long nsTime = GetTime.getTime();

      // Find the timing info for this thread.
      ThreadTimes timesByThread = (ThreadTimes)threadMap_.get(a_thread);

      timesByThread.stopObject(nsTime, isFlow);
   }

   /**
    * Stop a strategy timer.
    *
    * @param a_thread Thread to time.
    */
   public static void stopStrategy(Thread a_thread)
   {
      // Find the timing info for this thread.
      ThreadTimes timesByThread = (ThreadTimes)threadMap_.get(a_thread);

      timesByThread.stopStrategy();
   }

   /**
    * Repeats until no registered thread is both busy and alive. Dead threads are skipped even if
    * busy, so a thread that ended mid-timing cannot block the wait.
    */
   private static void wait4Finish()
   {
      // Waits for all threads to finish in order to retrieve all of the timings...
      boolean finished = false;

      while (!finished)
      {
         finished = true;

         for (Iterator i = threadMap_.keySet().iterator(); i.hasNext() && finished;)
         {
            Thread thread = (Thread)i.next();
            ThreadTimes timesByThread = (ThreadTimes)threadMap_.get(thread);

            if (timesByThread.isBusy() && thread.isAlive())
            {
               try
               {
                  // The join is bounded to one second, so a busy thread is rechecked at least once
                  // per second.
                  thread.join(1000);
               }
               catch (Exception ignore)
               {
               }

               // If the thread is still busy, rescan all threads.
               finished = !timesByThread.isBusy();
            }
         }
      }
   }


   /**
    * Writes the profiling reports at JVM shutdown if profiling is enabled.
    */
   private static class ShutdownHook extends Thread
   {
      public ShutdownHook()
      {
         Runtime.getRuntime().addShutdownHook(this);
      }

      public void run()
      {
         if (Profiler.isEnabled())
         {
            // report() does nothing while enabled, so profiling is disabled first.
            Profiler.disable();
            Profiler.report();
         }
      }
   }

   static
   {
      enabled_ = DecisionAgentConfig.instance().getBooleanProperty("profiler.enabled", false);
      reportDirectory_ = DecisionAgentConfig.instance().getProperty("profiler.directory", "");

      // Created when the class loads, so reports are written at JVM exit whenever profiling is
      // still enabled at that point.
      new ShutdownHook();
   }
}
