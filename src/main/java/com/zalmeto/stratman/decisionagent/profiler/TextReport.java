/*
 * Writes the sorted AllTimes as a fixed-width text file in five sections: environment properties,
 * strategy totals, flows per strategy, objects per strategy, then all objects. Percentages are
 * right-aligned to six characters and call counts to nine. The strategy column is as wide as the
 * longest strategy name, kept in a static field that writeStrategySummary sets. A write error is
 * stored through setLastException and rethrown, and the writer is flushed and closed either way.
 */
package com.zalmeto.stratman.decisionagent.profiler;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class TextReport extends AbstractReport
{
   /**
    * Each pad is eight characters long. formatCallCount and formatPC take prefixes of PAD_SPACE,
    * and formatStrategy repeats either pad to fill a column.
    */
   private static final String PAD_SPACE = "        ";
   private static final String PAD_DASH = "--------";

   private static String pvcsVerNum_ = "$Revision:   1.7  $";

   /**
    * This is the width of the strategy column. It is static and only ever grows, so it keeps the
    * longest name seen by any earlier report in the same JVM.
    */
   private static int maxStrategyLength_ = 0;

   public void createReport(AllTimes o_allTimes) throws IOException
   {
      // The writer stays null if opening the file fails, so the finally block closes only a writer
      // that was actually created.
      BufferedWriter writer = null;

      try
      {
         setLastException(null);

         // The file is named DAprofile<N>.txt, with the first N from the current report number
         // upward that no existing file uses.
         writer = new BufferedWriter(new FileWriter(createReportFilename("DAprofile", ".txt")));

         writeInformation(writer);
         // This call must come before writeProcessDetail, because it sets maxStrategyLength_ for
         // formatStrategy. If the order were reversed, the first report would use width 0 and
         // print an empty strategy column.
         writeStrategySummary(writer, o_allTimes);
         writeFlowSummary(writer, o_allTimes);
         writeProcessSummary(writer, o_allTimes);
         writeProcessDetail(writer, o_allTimes);
      }
      catch (IOException e)
      {
         // The exception is kept for getLastException. Profiler.report catches the rethrow and
         // carries on with the other report.
         setLastException(e);
         throw e;
      }
      finally
      {
         if (writer != null)
         {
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

   /**
    * Right-aligns to width 9: count 42 gives pad 7, so seven spaces then 42. A count longer than
    * nine characters gives a negative pad, and substring throws.
    */
   private static String formatCallCount(long a_count)
   {
      final String s = Long.toString(a_count);
      final int pad = 9 - s.length();
      return new StringBuffer(PAD_SPACE.substring(0, pad)).append(s).toString();
   }

   /**
    * Right-aligns to width 6: 5.5 formats as 5.50, giving pad 2, and 100 formats as 100.00 with no
    * padding.
    */
   private static String formatPC(double a_percent)
   {
      final String s = PCENT_FORMATTER.format(a_percent);
      final int pad = 6 - s.length();
      return new StringBuffer(PAD_SPACE.substring(0, pad)).append(s).toString();
   }

   /**
    * Appends the pad at least once, repeats it until the text reaches maxStrategyLength_, then
    * cuts to exactly that width. With width 12, "Strategy" plus eight spaces is 16 characters, cut
    * to "Strategy" and four spaces. A text longer than the width is truncated.
    */
   private static String formatStrategy(String a_name, String a_pad)
   {
      StringBuffer sb = new StringBuffer(a_name);

      sb.append(a_pad);

      while (sb.length() < maxStrategyLength_)
      {
         sb.append(a_pad);
      }

      return sb.substring(0, maxStrategyLength_);
   }

   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   private void writeInformation(BufferedWriter o_writer) throws IOException
   {
      o_writer.write("Environment information");
      o_writer.newLine();
      o_writer.write("=======================");
      o_writer.newLine();
      o_writer.newLine();

      o_writer.write(new StringBuffer(" OS Name = ").append(System.getProperty("os.name")).toString());
      o_writer.newLine();
      o_writer.write(new StringBuffer(" OS Version = ").append(System.getProperty("os.version")).toString());
      o_writer.newLine();
      o_writer.write(new StringBuffer("JVM Name = ").append(System.getProperty("java.vm.name")).toString());
      o_writer.newLine();
      o_writer.write(new StringBuffer("JVM Version = ").append(System.getProperty("java.vm.version")).toString());
      o_writer.newLine();
      o_writer.write(new StringBuffer("JVM Vendor = ").append(System.getProperty("java.vm.vendor")).toString());
      o_writer.newLine();
      o_writer.write(new StringBuffer("Classpath = ").append(System.getProperty("java.class.path")).toString());
      o_writer.newLine();
      o_writer.newLine();
   }

   private void writeStrategySummary(BufferedWriter o_writer, AllTimes o_allTimes) throws IOException
   {
      // Strategy summary
      o_writer.write("Strategy summary");
      o_writer.newLine();
      o_writer.write("================");
      o_writer.newLine();
      o_writer.newLine();

      for (int i = 0; i < o_allTimes.getTotalStrategies(); i++)
      {
         StrategyTimes strategyTimes = o_allTimes.getStrategyTimes(i);

         // The longest name over all strategies is found here, before the first line that calls
         // formatStrategy.
         if (strategyTimes.getStrategyName().length() > maxStrategyLength_)
         {
            maxStrategyLength_ = strategyTimes.getStrategyName().length();
         }
      }

      o_writer.write(new StringBuffer("%Total ").append(formatStrategy("Strategy", PAD_SPACE)).append(" Time(ms)").toString());
      o_writer.newLine();
      o_writer.write(new StringBuffer("------ ").append(formatStrategy(PAD_DASH, PAD_DASH)).append(" --------").toString());
      o_writer.newLine();

      for (int i = 0; i < o_allTimes.getTotalStrategies(); i++)
      {
         StrategyTimes sByStrategy = o_allTimes.getStrategyTimes(i);
         // For example, a strategy of 1,000,000 out of a grand total of 4,000,000 prints 25.00.
         double pcTotal = sByStrategy.getTotalTime() * 100.0 / o_allTimes.getTotalTime();
         // The time is divided by 1,000,000 using integer division, so a total of 2,500,000 prints
         // as 2.
         o_writer.write(new StringBuffer(formatPC(pcTotal)).append(" ").
               append(sByStrategy.getStrategyName()).append(" ").append(sByStrategy.getTotalTime() / 1000000L).toString());
         o_writer.newLine();
      }
      o_writer.newLine();
   }

   private void writeFlowSummary(BufferedWriter o_writer, AllTimes o_allTimes) throws IOException
   {
      o_writer.write("Flow summary (by strategy)");
      o_writer.newLine();
      o_writer.write("==========================");
      o_writer.newLine();
      o_writer.newLine();

      for (int i = 0; i < o_allTimes.getTotalStrategies(); i++)
      {
         StrategyTimes strategyTimes = o_allTimes.getStrategyTimes(i);

         o_writer.write(new StringBuffer("Strategy: ").append(strategyTimes.getStrategyName()).toString());
         o_writer.newLine();
         o_writer.write("%Total %Strategy Flow name");
         o_writer.newLine();
         o_writer.write("------ --------- -------------------------");
         o_writer.newLine();

         for (int j = 0; j < strategyTimes.getTotalFlows(); j++)
         {
            FlowTimes flowTime = strategyTimes.getFlowTimes(j);
            // %Total divides by the grand total and %Strategy by this strategy's total: a flow of
            // 300 in a strategy of 600, out of 1200, prints 25.00 and 50.00.
            double pcTotal = flowTime.getTotalTime() * 100.0 / o_allTimes.getTotalTime();
            double pcStrategy = flowTime.getTotalTime() * 100.0 / strategyTimes.getTotalTime();

            // Four spaces after the six-wide %Total make the second number end under the nine-wide
            // %Strategy heading, since 6 + 4 + 6 equals 6 + 1 + 9.
            o_writer.write(new StringBuffer(formatPC(pcTotal)).append("    ").append(formatPC(pcStrategy)).append(" ").append(flowTime.getFlowName()).toString());
            o_writer.newLine();
         }
         o_writer.newLine();
      }
      o_writer.newLine();
   }

   private void writeProcessDetail(BufferedWriter o_writer, AllTimes o_allTimes) throws IOException
   {
      o_writer.write("Process detailed (all strategies)");
      o_writer.newLine();
      o_writer.write("================================");
      o_writer.newLine();
      o_writer.newLine();

      // The headings follow the row layout below: 16 characters for both percentages, a space and
      // the 9-wide count, then the strategy column of maxStrategyLength_ characters.
      o_writer.write(new StringBuffer("%Total %Strategy     Count ").append(formatStrategy("Strategy", PAD_SPACE)).append(" Flow name : Process name").toString());
      o_writer.newLine();
      o_writer.write(new StringBuffer("------ --------- --------- ").append(formatStrategy(PAD_DASH, PAD_DASH)).append(" -------------------------").toString());
      o_writer.newLine();

      // Process Detail
      double pcStrat, pcTotal;
      for (int i = 0; i < o_allTimes.getTotalObjects(); i++)
      {
         Timing oT = o_allTimes.getObjectTime(i);
         // Each row looks up its strategy by name to get the denominator for %Strategy.
         StrategyTimes strategyTimes = o_allTimes.getStrategyTimes(oT.getStrategyName());

         pcTotal = oT.getTotalTime() * 100.0 / o_allTimes.getTotalTime();
         pcStrat = oT.getTotalTime() * 100.0 / strategyTimes.getTotalTime();

         o_writer.write(new StringBuffer(formatPC(pcTotal)).append("    ").append(formatPC(pcStrat)).append(" ").
               append(formatCallCount(oT.getCallCount())).append(" ").append(formatStrategy(oT.getStrategyName(), PAD_SPACE)).append(" ").
               append(oT.getFlowName()).append(" : ").append(oT.getObjectName()).toString());
         o_writer.newLine();
      }
      o_writer.newLine();
   }

   /**
    * Lists each strategy's merged object list, which StrategyTimes.sort builds across all of that
    * strategy's flows. It uses the same percentage and count columns as the detail section but has
    * no strategy column.
    */
   private void writeProcessSummary(BufferedWriter o_writer, AllTimes o_allTimes) throws IOException
   {
      o_writer.write("Process detailed (by strategy)");
      o_writer.newLine();
      o_writer.write("==============================");
      o_writer.newLine();
      o_writer.newLine();

      // Process Summary by Strategy
      for (int i = 0; i < o_allTimes.getTotalStrategies(); i++)
      {
         StrategyTimes strategyTimes = o_allTimes.getStrategyTimes(i);

         o_writer.write(new StringBuffer("Strategy: ").append(strategyTimes.getStrategyName()).toString());
         o_writer.newLine();
         o_writer.write("%Total %Strategy     Count Flow name : Process name");
         o_writer.newLine();
         o_writer.write("------ --------- --------- -------------------------");
         o_writer.newLine();
         for (int j = 0; j < strategyTimes.getTotalObjects(); j++)
         {
            Timing oT = strategyTimes.getObjectTime(j);
            double pcTotal = oT.getTotalTime() * 100.0 / o_allTimes.getTotalTime();
            double pcStrat = oT.getTotalTime() * 100.0 / strategyTimes.getTotalTime();
            o_writer.write(new StringBuffer(formatPC(pcTotal)).append("    ").append(formatPC(pcStrat)).append(" ").
                  append(formatCallCount(oT.getCallCount())).append(" ").
                  append(oT.getFlowName()).append(" : ").append(oT.getObjectName()).toString());
            o_writer.newLine();
         }
         o_writer.newLine();
      }
      o_writer.newLine();
   }
}
