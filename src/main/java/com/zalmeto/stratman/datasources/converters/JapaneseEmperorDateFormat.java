package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A custom SimpleDateFormat class permitting use of Japanese Emperor calendar years.
 * Dates are formatted and parsed as the era name followed by yyMMdd.
 */
public class JapaneseEmperorDateFormat extends SimpleDateFormat
{
	
   private static final SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");  //$NON-NLS-1$
   
   private static Map eraMap = null;
   private static List sortedEras = null;
   
   // Load the era start dates from the config file, newest first
   static
   {
      Properties dates = null;
      try
      {
         dates = new Properties();
         dates.load(new FileInputStream("config/JapaneseDates.cfg")); //$NON-NLS-1$
         Enumeration e = dates.keys();
         eraMap = new HashMap();
         sortedEras = new ArrayList();
         dateFormat.setLenient(false);
         
         while (e.hasMoreElements())
         {
            String name = e.nextElement().toString();
            String date = dates.get(name).toString();
            Date parsedDate = dateFormat.parse(date);
            sortedEras.add(parsedDate);
            eraMap.put(name, parsedDate);
         }

         Collections.sort(sortedEras);
         Collections.reverse(sortedEras);
      }
      catch (FileNotFoundException fofe)
      {
         AExceptionManager.instance().logError(fofe);
      }
      catch (IOException ioe)
      {
         AExceptionManager.instance().logError(ioe);
      }
      catch (ParseException pe1)
      {
         AExceptionManager.instance().logError(pe1);
      }
   }

   public JapaneseEmperorDateFormat()
   {
      super("yyMMdd"); //$NON-NLS-1$
   }

   /**
    * Formats a given <code>date</code> of type <code>java.util.Date</code> and produces a string
    * containing the Emperor name followed by yymmdd.<p>
    * NB. Emperor yearly date used is based on year 1 being the first year of the Emperor honour
    * 
    * 
    * @param date Date to use for the conversion
    * @param appendTo StringBuffer to use to contain the conversion
    * @param fieldPosition ignored
    * @return Formatted date of format "Eyymmdd"
    */
   public StringBuffer format(Date date, StringBuffer appendTo, FieldPosition fieldPosition)
   {  
      calendar.setTime(date);
      Date eraDate = getEraDate(date);
      String eraName = getEra(eraDate);
      appendTo.append(eraName);
      int inEra = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      calendar.setTime(eraDate);
      addZeroPadding(appendTo,String.valueOf(getYearForEra(inEra,calendar)));
      addZeroPadding(appendTo, String.valueOf(++month));
      addZeroPadding(appendTo, String.valueOf(day));
      return appendTo;
   }

   /**
    * Parses date in the form of "Eyymmdd" where E is the Emperor name. If a valid Emperor name
    * is present, but the yymmdd wouldn't actually have fallen within the tenure of that Emperor,
    * the source String position is rolled back to zero and the error index is set.<p>
    * NB. Emperor yearly date used is based on year 1 being the first year of the Emperor honour
    * 
    * 
    * @param date Date String to be parsed
    * @param parsePosition zeroed when invalid
    * @return The parsed date
    */
   public Date parse(String date, ParsePosition parsePosition)
   {
      Calendar temp = this.getCalendar();
      Date parsedDate;
      try
      {
         if (date.length() == 0)
         {
            parsePosition.setErrorIndex(parsePosition.getIndex());
            return null;
         }
         String emperorName = String.valueOf(date.charAt(0));
         Date eraDate = (Date) eraMap.get(emperorName);
         if (eraDate == null)
         {
            parsePosition.setErrorIndex(parsePosition.getIndex());
            return null;
         }
         calendar.setTime(eraDate);
         int eraYear = calendar.get(Calendar.YEAR);
         Calendar vanilla = new VanillaCalendar();
         this.setCalendar(vanilla);
         super.parse(date.substring(1),parsePosition);
         temp.set(eraYear + (Integer.parseInt(String.valueOf(vanilla.get(Calendar.YEAR)).substring(2)) - 1), vanilla.get(Calendar.MONTH),vanilla.get(Calendar.DAY_OF_MONTH));
         parsedDate = temp.getTime();
   
         // check the date parsed is in the right era
         Date testEra = getEraDate(parsedDate);
         if (!testEra.equals(eraDate))
         {
            parsePosition.setIndex(0);
            parsePosition.setErrorIndex(2);
         }
      }
      finally 
      {
         setCalendar(temp);
      }
      return parsedDate;
   }

   private Date getEraDate(Date check)
   {
      boolean found = false;
      Date match = null;
      Iterator i = sortedEras.iterator();
      while (i.hasNext() && !found)
     {
         match = (Date) i.next();
         if (match.compareTo(check)<1)
         {
            found=true;
         }
      }
      if (match==null)
      {
         throw new IllegalArgumentException("Date cannot be converted into a Japanese era"); //$NON-NLS-1$
      }
      return match;
   }

   private int getYearForEra(int actualYear, Calendar eraCalendar)
   {
      return actualYear - eraCalendar.get(Calendar.YEAR)+1;
   }
   
   private String getEra(Date date) 
   {
      boolean found = false;
      String eraName = null;
      Iterator i = eraMap.entrySet().iterator();
      while (i.hasNext() && !found)
     {
         Map.Entry entry = (Map.Entry) i.next();
         Date eraDate = (Date) entry.getValue();
         if (date.equals(eraDate))
        {
            eraName = entry.getKey().toString();
         }
      }
      if (eraName==null)
      {
         throw new IllegalArgumentException("Date cannot be converted into a Japanese era"); //$NON-NLS-1$
      }
      return eraName;
   }
   
   private StringBuffer addZeroPadding(StringBuffer appendTo, String str)
   {
      if (str.length() > 1)
      {
         appendTo.append(str);
      }
      else
      {
         appendTo.append("0" + str); //$NON-NLS-1$
      }
      return appendTo;
   }
   
   /**
    * Calendar whose field and time computations do nothing, so that the base SimpleDateFormat
    * only records the parsed fields.
    */
   private class VanillaCalendar extends GregorianCalendar
   {

      private VanillaCalendar()
      {
         super();
      }
      
      protected void computeFields()
      {
      }

      protected void computeTime()
      {
      }
   }
}
