package com.zalmeto.stratman.decisionagent.profiler;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Base class for profiling reports.
 */
public abstract class AbstractReport
{
   /**
    * Shared by every report. The pattern gives two decimals, so 12.3456 prints as 12.35 and 0.5
    * prints as 0.50.
    */
   protected static final DecimalFormat PCENT_FORMATTER = new DecimalFormat("##0.00");

   private static String pvcsVerNum_ = "$Revision:   1.1  $";

   private File reportDirectory_;
   private int reportNumber_ = 1;
   private File reportFilename_;
   private IOException lastException_;

   public abstract void createReport(AllTimes oAllTimes) throws IOException;

   /**
    * A report directory must be set first. Numbers already in use are skipped: if DAprofile1.csv
    * exists, the result is DAprofile2.csv. The counter is kept, so later calls start from the last
    * number chosen.
    */
   public File createReportFilename(String a_name, String a_suffix)
   {
      File file = new File(reportDirectory_, a_name + reportNumber_ + a_suffix);

      while (file.exists())
      {
         reportNumber_++;
         file = new File(reportDirectory_, a_name + reportNumber_ + a_suffix);
      }

      // Creates the directory tree so the writer can open the file.
      file.getParentFile().mkdirs();

      reportFilename_ = file;
      return file;
   }

   /**
    * Returns the directory in which reports should be created.
    * @return Report directory.
    */
   public File getReportDirectory()
   {
      return reportDirectory_;
   }

   /**
    * Returns the last used report filename.
    * @return Report filename.
    */
   public File getFilename()
   {
      return reportFilename_;
   }

   /**
    * Returns the last exception thrown by createReport, if any.
    * @return Exception thrown by createReport.
    */
   public IOException getLastException()
   {
      return lastException_;
   }

   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   protected void setLastException(IOException a_exception)
   {
      lastException_ = a_exception;
   }

   /**
    * Sets the directory in which reports should be created.
    * @param o_dir Report directory.
    */
   public void setReportDirectory(File o_dir)
   {
      reportDirectory_ = o_dir;
   }
}
