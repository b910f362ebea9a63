/*
 * Writes the sorted AllTimes as comma-separated text: a header row, then one row per object in the
 * order of the AllTimes object list. A failing write is stored through setLastException and
 * rethrown, and the writer is flushed and closed in either case.
 */
package com.zalmeto.stratman.decisionagent.profiler;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class CSVReport extends AbstractReport
{
   private static String pvcsVerNum_ = "$Revision:   1.5  $";

   public void createReport(AllTimes o_allTimes) throws IOException
   {
      BufferedWriter writer = null;

      try
      {
         // Clears any error from an earlier run, so getLastException describes only this report.
         setLastException(null);

         // The file is named DAprofile<N>.csv, where N is the first number, counting up from the
         // report's current number, that no existing file uses.
         writer = new BufferedWriter(new FileWriter(createReportFilename("DAprofile", ".csv")));

         writer.write("Strategy,Flow,Process,Call Count,%Strategy,%Total,Time(ns)");
         writer.newLine();

         // Process Detail
         double pcStrat, pcTotal, timeTaken;
         for (int i = 0; i < o_allTimes.getTotalObjects(); i++)
         {
            Timing timing = o_allTimes.getObjectTime(i);
            timeTaken = o_allTimes.getStrategyTimes(timing.getStrategyName()).getTotalTime();
            // For example, an object of 250 in a strategy of 1000 out of 4000 overall gives
            // %Strategy 25.00 and %Total 6.25.
            pcTotal = timing.getTotalTime() * 100.0 / o_allTimes.getTotalTime();
            pcStrat = timing.getTotalTime() * 100.0 / o_allTimes.getStrategyTimes(timing.getStrategyName()).getTotalTime();
            writer.write(timing.getStrategyName() + ","
                  + timing.getFlowName() + ","
                  + timing.getObjectName() + ","
                  + timing.getCallCount() + ","
                  + PCENT_FORMATTER.format(pcStrat) + ","
                  + PCENT_FORMATTER.format(pcTotal) + ","
                  + timing.getTotalTime());
            writer.newLine();
         }
      }
      catch (IOException e)
      {
         setLastException(e);
         throw e;
      }
      finally
      {
         if (writer != null)
         {
            // Errors from flush or close are dropped, so they never replace the exception being
            // rethrown.
            try
            {
               writer.flush();
               writer.close();
            }
            catch (IOException ignore)
            {
            }
         }
      }
   }

   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }
}
