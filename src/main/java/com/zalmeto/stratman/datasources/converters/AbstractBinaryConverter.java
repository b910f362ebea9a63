package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.exceptions.business.IExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * @pvcs.version $Revision:   1.28  $
 */
abstract class AbstractBinaryConverter extends AbstractConverter
   {
   //***************************************************************************
   //Constants:

   private static String pvcsVerNum_ = "$Revision:   1.28  $";
   private static final long serialVersionUID = 1l;

   private static final int DEFAULT_DECIMAL_PLACES = 0;

   private static final String NAME = "Abstract Binary";

   //***************************************************************************
   //Attributes:

   protected int numberOfDecimalPlaces_;

   protected long decimalPlaceDivisor_;

   protected SimpleDateFormat dateFormat_;

   //***************************************************************************
   //Constructors:

   protected AbstractBinaryConverter(int decimalPlaces, SimpleDateFormat dateFormatter)
   {
      super(dateFormatter);
      initialise(decimalPlaces);
   }

   protected AbstractBinaryConverter(String args, SimpleDateFormat dateFormatter)
   {
      super(dateFormatter);
      int decimalPlaces = DEFAULT_DECIMAL_PLACES;

      StringTokenizer st = new StringTokenizer(args);
      if (st.hasMoreTokens())
         {
         decimalPlaces = Integer.parseInt(st.nextToken());
         }

      initialise(decimalPlaces);
   }

   private void initialise(int decimalPlaces)
   {
      numberOfDecimalPlaces_ = decimalPlaces;

      decimalPlaceDivisor_ = convertToDivisor(decimalPlaces);
   }

   private static long convertToDivisor(int p)
   {
      long result = 1;

      for (int i = p; i > 0; i--)
      {
         result = result * 10;
      }
      return result;
   }

   //***************************************************************************
   //Methods:

   public void setProperty(String attrName, Object attrVal)
   {
      if (attrName.equals("Decimal Places"))
         {
         numberOfDecimalPlaces_ = Integer.parseInt(attrVal.toString());

         decimalPlaceDivisor_ = convertToDivisor(numberOfDecimalPlaces_);
         }
      else
         if (attrName.equals("Date Format"))
            {
            if (attrVal == null)
               dateFormatter_ = null;
            else
               {
               //Validate date format.
               String datePattern = fixDateFormat(attrVal.toString());

               if (datePattern == null)
                  dateFormatter_ = null;      // Date format is invalid.
               else
                  {
                  dateFormatter_ = DateFormatFactory.makeDateFormatter(datePattern);
                  dateFormatter_.setLenient(false);
                  }
               }
            }
   }

   public Object getProperty(String attrName)
   {
      String attrVal = null;

      if (attrName.equals("Decimal Places"))
         {
         attrVal = Integer.toString(numberOfDecimalPlaces_);
         }
      else
         if (attrName.equals("Date Format"))
            {
            attrVal = dateFormatter_ == null ? "" : dateFormatter_.toPattern();
            }

      return attrVal;
   }

   /**
   * This method converts the source bytes into a long value.
   * @param iBuffer The buffer to be converted.
   * @param iOffset The start within the buffer of the bytes to be converted.
   * @param iLength The length of the buffer to be converted.
   * @return The converted value.
   */
   protected abstract long convertDouble(byte[] iBuffer, int iOffset, int iLength);

   /** Determines whether or not the compacted field has NULL content.
   * Only when a date format is set, NULL content is if all bytes of the data are 0x00.
     * @param iBuffer The buffer to be checked for NULL.
     * @param iOffset The start in the buffer of the data to be checked.
     * @param iLength The length of the buffer to be checked.
   * @return Indicates whether or not the data represents a NULL value.
     * @throws ConversionException Indicates that the data could not be checked for NULL.
   */
   public boolean isNull(byte[] iBuffer, int iOffset, int iLength) throws ConversionException
   {
      boolean isNull = false;

      if (dateFormatter_ != null)
         {
         boolean isZeros = true;
         int zeroCount = 0;

         for (int i = iOffset; i < iOffset + iLength; i++)
            {
            if (iBuffer[i] == '\u0000')
               zeroCount++;
            }

         isZeros = (zeroCount == iLength);

         isNull = isZeros;
         }

      return isNull;
   }

   /** Determines whether or not the converted field stored in the buffer is valid
   * for the configured converter.
   * When a date format is set, the field is valid if its value, zero padded to
   * the length of the pattern, parses with that date format. <br/>
   * If the converter has been configured to use the default (non-date) format
   * then this converter will regard all data as valid.
     * @param iBuffer The buffer to be checked for validity.
     * @param iOffset The start in the buffer of the data to be checked.
     * @param iLength The length of the buffer to be checked.
   * @return The indication of whether or not the buffer content is valid for the
   *         configured converter.
   */
   public boolean isValid(byte[] iBuffer, int iOffset, int iLength)
   {
      boolean valid = true;

      if (dateFormatter_ != null)
         {
         long val = convertDouble(iBuffer, iOffset, iLength);

         String strVal = Long.toString(val);
         int strValLen = strVal.length();
         try
         {
            synchronized (dateFormatter_)
            {
               int formatLen = dateFormatter_.toPattern().length();
               if (strValLen < formatLen)
                  {
                  String paddedString = ZEROS.substring(0, formatLen - strValLen);
                  strVal = paddedString + strVal;
                  }
               dateFormatter_.parse(strVal);
            }
         }
         catch (java.text.ParseException pe)
         {
            valid = false;
         }
         }

      return valid;
   }

   /**
   * This function converts the source buffer into a value.
   * Decimals are taken into account at this point.
   * If the converter specified a date format, the
   * resulting ISMValue is a date.
   * @param iBuffer The buffer to be converted.
   * @param iOffset The start within the buffer of the bytes to be converted.
   * @param iLength The length of the buffer to be converted.
   * @return The created ISMValue.
   * @throws ConversionException
   */
   public ISMValue convert(byte[] iBuffer, int iOffset, int iLength, ISMValueFactory valueFactory) throws ConversionException
   {
      long value = convertDouble(iBuffer, iOffset, iLength);

      if (dateFormatter_ != null)
         {
         String v = Long.toString(value / decimalPlaceDivisor_);

         return AbstractConverter.parseDate(v, dateFormatter_, getConverterName(), valueFactory);
         }

      return (valueFactory.makeNumber(value, decimalPlaceDivisor_, numberOfDecimalPlaces_));
   }

   /**
   * This function converts a long value into bytes.
   *
   * @param value The value to be converted.
         * @param oBuffer The buffer to the result of the
   *        converted value is placed.
   * @param oOffset The offset where the resulting converted bytes are placed.
         * @param oLength The length of the converted bytes.
   */
   protected abstract void convertDouble(long value, byte[] oBuffer, int oOffset, int oLength)
   throws ConversionException;

   /**
     * This function converts the source buffer from an ISMValue back into bytes.
     *
     * @param iValue The value to be converted to a byte source.
     * @param oBuffer The buffer to the result of the
     *        converted value is placed.
     * @param oOffset The offset where the resulting converted bytes are placed.
     * @param oLength The length of the ISMValue to be converted.
     * @param defVal Not used.
     * @param valueFactory The ISMValueFactory to use to create ISMValues with.
     */
   public void convert(ISMValue iValue, byte[] oBuffer, int oOffset, int oLength, long defVal, ISMValueFactory valueFactory) throws ConversionException
   {
      long value;

      if (dateFormatter_ != null)
         {
         synchronized (dateFormatter_)
         {
            value = Long.parseLong(dateFormatter_.format(iValue.getValueAsDate()), 10);
         }
         }
      else
         {
         try
         {
            value = AbstractConverter.scaleNumber(iValue, decimalPlaceDivisor_, valueFactory);
         }
         catch (ValueException ve)
         {
            IExceptionManager manager = AExceptionManager.instance();
            manager.logError(ve);
            List formatStrings = Arrays.asList(new String[] {NAME, iValue.getValueAsString()});
            ConversionException ce = new ConversionException("CX0019", formatStrings);
            throw ce;
         }
         }

      try
      {
         convertDouble(value, oBuffer, oOffset, oLength);
      }
      catch (ConversionException ce)
      {
         String formatStr = iValue.getValueAsString();
         ce.getFormatStrings().set(1, formatStr);
         throw ce;
      }

   }

   //***********************************************************
   // Serialisation methods
   //***********************************************************

   private void writeObject(java.io.ObjectOutputStream out) throws IOException
      {
      out.writeInt(1);

      out.defaultWriteObject();
      }

   private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
      {
      int pvcsVer = in.readInt();

      in.defaultReadObject();

      if (pvcsVer == 0)
         {
         if (dateFormat_ != null)
            dateFormatter_ = DateFormatFactory.makeDateFormatter(fixDateFormat(dateFormat_.toPattern()));
         }
      }

   public static String getPVCSVerNumber()
   {
      return (pvcsVerNum_.replace('$', ' ').trim());
   }

   protected String getConverterName()
      {
      return NAME;
      }
   }
