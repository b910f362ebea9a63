/*
 * Base class for data source converters that hold an optional shared SimpleDateFormat, with static
 * helpers for subclasses. parseDate left-pads a digit string with zeros to the pattern's length,
 * parses it under the formatter's lock, and reports a failure as CX0018. makeDate wraps parseDate
 * for int values and uses row-specific message arguments. scaleNumber turns a value into a long
 * scaled by a power-of-ten divisor and rounds numbers that cannot be converted directly.
 */
package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.exceptions.business.IExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.business.ValueExceptionHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * @pvcs.version $Revision:   1.30  $
 */
public abstract class AbstractConverter extends IConverter
   {
   //***************************************************************************
   //Constants & attributes:

   private static String pvcsVerNum_ = "$Revision:   1.30  $";
   private static final long serialVersionUID = 1l;

   protected static final String UNKNOWN = "<unknown>";

   /**
    * Subclasses treat null as numeric mode. The formatter is locked around parse and format
    * because it is shared.
    */
   protected SimpleDateFormat dateFormatter_ = null;

   /**
    * Source of the left padding in parseDate. With 16 zeros it can pad by at most 16 characters
    * before substring throws.
    */
   protected static final String ZEROS = "0000000000000000";

   private static final StringBuffer STRINGBUFFER = new StringBuffer();

   //***************************************************************************
   //Constructor:

   protected AbstractConverter(SimpleDateFormat dateFormatter)
      {
      dateFormatter_ = dateFormatter;
      }

   //***************************************************************************
   //Methods:

   protected final void updateOutputBytes(byte[] oBuffer, int oOffset, byte[] opBytes, int opLength)
      {
      System.arraycopy(opBytes, 0, oBuffer, oOffset, opLength);
      }

   static final String fixDateFormat(String dateFormat)
      {
      return DateFormatFactory.fixDateFormat(dateFormat);
      }

   static final ISMValue parseDate(String val, SimpleDateFormat dateFormatter, String converterName, ISMValueFactory valueFactory) throws ConversionException
      {
      ISMValue retVal = null;
      try
         {
         int length = val.length();
         int fLength = dateFormatter.toPattern().length();

         // Restores leading zeros that were lost when the value was stored as a number: a
         // 7-character value against an 8-character pattern gains one zero, so "1234567" becomes
         // "01234567". Longer values are left unchanged.
         if (length < fLength)
            {
            String zeroes = ZEROS.substring(0, fLength - length);
            val = zeroes + val;
            }

         Date valueAsDate = null;
         // The time zone is set inside the lock because it changes the shared formatter that the
         // following parse uses.
         synchronized (dateFormatter)
            {
            // Use the current timezone for parsing
            dateFormatter.setTimeZone(TimeZone.getDefault());
            valueAsDate = dateFormatter.parse(val);
            }
         retVal = valueFactory.makeDate(valueAsDate);
         }
      catch (java.text.ParseException pe)
         {
         // The failure is logged as VL0008 with the padded value and the pattern, then reported as
         // CX0018 with the converter name, the padded value and its hex bytes in the platform
         // default charset.
         String[] formatStrings = new String[] {val, dateFormatter.toPattern()};
         IExceptionManager manager = AExceptionManager.instance();
         manager.logError(ValueExceptionHelper.formatException("VL0008", formatStrings));
         byte[] bytes = val.getBytes();
         String hexVal = ByteArrayViewer.toHexString(bytes, 0, bytes.length);
         List formatValues = Arrays.asList(new String[] {converterName, val, hexVal});
         throw new ConversionException("CX0018", formatValues);
         }
      return retVal;
      }

   /**
    * Overriden to provide a version number for serialisation.
    */
   private void writeObject(java.io.ObjectOutputStream out) throws IOException
      {
      // Each class in the hierarchy writes its own marker int before its default fields, and
      // readObject reads it first.
      out.writeInt(0);
      out.defaultWriteObject();
      }

   /**
    * Overriden to provide a version number for deserialisation.
    */
   private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
      {
      in.readInt();
      in.defaultReadObject();
      }

   public static String getPVCSVerNumber() { return(pvcsVerNum_.replace('$', ' ').trim()); }

   protected ISMValue makeDate(int dateVal, SimpleDateFormat dateFormatter, String rowId, ISMValueFactory valueFactory) throws ConversionException
      {
      ISMValue retVal = null;
      try
         {
         String value = String.valueOf(dateVal);
         retVal = parseDate(value, dateFormatter, getConverterName(), valueFactory);
         }
      catch (ConversionException ce)
         {
         // Replaces the arguments set by parseDate with rowId, the unpadded value and its hex
         // dump.
         String value = Integer.toString(dateVal);
         byte[] valBytes = value.getBytes();
         String hexVal = ByteArrayViewer.toHexString(valBytes, 0, valBytes.length);
         ce.setFormatStrings(Arrays.asList(new String[] {rowId, value, hexVal}));
         throw ce;
         }
      return retVal;
      }

   /**
    * Supplies the name used in error messages, for example by parseDate when called from makeDate.
    */
   protected abstract String getConverterName();

   /**
    * Takes the supplied ISMValue, and scales it to an integer representation with
    * the specified divisor. ValueExceptions are masked for numbers by rounding,
    * but rethrown for other values.
    *
    * @param value The ISMValue to scale
    * @param divisor The numeric divisor to apply to the value
    * @param valueFactory The ISMValueFactory to use to create ISMValues with.
    * @return The integer representation of the number.
    * @throws ValueException An exception occured converting the value to a scaled
    * integer value, and that exception isn't one to be masked.
    */
   public static long scaleNumber(ISMValue value, long divisor, ISMValueFactory valueFactory) throws ValueException
      {
      long dbVal = 0;
      ISMValue val = null;
      try
         {
         // A divisor of 1 skips the multiply. Otherwise 12.34 with divisor 100 scales to 1234.
         val = (divisor == 1) ? value : value.multiply(divisor);
         dbVal = val.getValueAsLong();
         }
      catch (ValueException ve)
         {
         // Only numbers are rescued: the scaled value is rounded to the nearest whole unit and
         // read again, so 1234.6 gives 1235. Any other kind of value rethrows.
         if (value.isNumber())
            dbVal = val.roundNearest(valueFactory.getOne()).getValueAsLong();
         else
            throw ve;
         }
      catch (UnsupportedOperationException uoe)
         {
         // A value kind that does not support these operations is reported as VL0002, with its
         // text and the numeric type name.
         String strVal = value.getValueAsString();
         String type = DataType.NUMERIC.getName();
         throw ValueExceptionHelper.formatException("VL0002", new String[]
             {strVal, type});
         }

      return (dbVal);
      }
   }
