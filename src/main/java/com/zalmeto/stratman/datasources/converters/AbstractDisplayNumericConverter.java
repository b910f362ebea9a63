/*
 * Converts display numeric fields, in which each digit is a character in the configured charset,
 * to and from values. On read, the text is either parsed as a date after the decimal-place
 * characters are dropped, or taken from the superclass as a long and rescaled by the divisor. On
 * write, a date is formatted to digits or a number is scaled to a long, and the digits are written
 * right aligned and zero padded. numDPs_ and decimalPlaceDivisor_ are always set together.
 */
package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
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
 * @pvcs.version  $Revision:   1.22  $
 */
abstract class AbstractDisplayNumericConverter extends TEXTConverter
   {
   //***************************************************************************
   //Constants:

   private static String pvcsVerNum_ = "$Revision:   1.22  $";
   //***************************************************************************
   //Static attributes:

   private static final String NAME = "Abstract Display Numeric";
   private static final long serialVersionUID = 1l;


   //***************************************************************************
   //Attributes:

   protected long decimalPlaceDivisor_ = 1;

   /**
    * Number of implied decimal places. decimalPlaceDivisor_ is 10 to this power, so 2 places give
    * a divisor of 100.
    */
   protected int numDPs_ = 0;

   //***************************************************************************
   //Constructors
   public AbstractDisplayNumericConverter(int dPlaces, String charSet, SimpleDateFormat dateFormatter)
      {
      super(charSet, dateFormatter);

      numDPs_ = dPlaces;

      decimalPlaceDivisor_ = convertToDivisor(dPlaces);
      }

   public AbstractDisplayNumericConverter(String dPlaces, String charSet, SimpleDateFormat dateFormatter)
      {
      super(charSet, dateFormatter);

      // Only the first token is read. A blank string keeps the defaults of 0 places and divisor 1,
      // and a non-integer token throws NumberFormatException.
      StringTokenizer st = new StringTokenizer(dPlaces);
      if (st.hasMoreTokens())
         {
         int decimalPlaces = Integer.parseInt(st.nextToken());

         numDPs_ = decimalPlaces;
         decimalPlaceDivisor_ = convertToDivisor(decimalPlaces);
         }
      }

   //***************************************************************************
   //Methods:

   public boolean isNull(byte[] iBuffer, int iOffset, int iLength) throws ConversionException
      {
      boolean isNull = false;

      char chars[] = converter_.convertBytesToChars(iBuffer, iOffset, iLength);
      // In date mode a field of only blanks is null. In numeric mode only a field that yields no
      // characters is null.
      if (dateFormatter_ != null)
         {
         String str = new String(chars);
         str = str.trim();
         if (str.length() == 0)
            isNull = true;
         }
      else
         if (chars.length == 0)
            isNull = true;

      return isNull;
      }

   public ISMValue convert(byte[] iBuffer, int iOffset, int length, ISMValueFactory valueFactory) throws ConversionException
      {
      try
      {
         // Numeric mode passes the superclass value to makeNumber as an unscaled long with the
         // divisor: "12345" with 2 places gives 12345 and 100. A ConversionException from
         // parseDate passes through unchanged.
         if (dateFormatter_ != null)
            {
            char chars[] = converter_.convertBytesToChars(iBuffer, iOffset, length);
            String strVal = new String(chars);
            // Trailing decimal-place characters are cut before date parsing, so "1234567899" with
            // 2 places becomes "12345678".
            if (numDPs_ > 0)
               strVal = strVal.substring(0, strVal.length() - numDPs_);
            return AbstractConverter.parseDate(strVal, dateFormatter_, getConverterName(), valueFactory);
            }
         else
            return valueFactory.makeNumber(super.convert(iBuffer, iOffset, length, valueFactory).getValueAsLong(), decimalPlaceDivisor_, numDPs_);
      }
      catch (ValueException e)
      {
         String strVal = new String(iBuffer, iOffset, length);
         // The first message argument is replaced by the field text before the error is logged.
         e.getFormatStrings().set(0, strVal);
         IExceptionManager manager = AExceptionManager.instance();
         manager.logError(e);
         String hexVal = ByteArrayViewer.toHexString(iBuffer, iOffset, length);
         List formatValues = Arrays.asList(new String[] {NAME, strVal, hexVal});
         throw new ConversionException("CX0018", formatValues);
      }
      }

   public void convert(ISMValue source, byte[] oBuffer, int oOffset, int oLength, long defVal, ISMValueFactory valueFactory) throws ConversionException
      {
      long dbVal;

      if (dateFormatter_ != null)
         {
         // The formatted date must consist only of digits for parseLong, and it is produced under
         // the shared formatter's lock.
         synchronized (dateFormatter_)
         {
            dbVal = Long.parseLong(dateFormatter_.format(source.getValueAsDate()), 10);
         }
         }
      else
         {
         try
         {
            // Scales the value to an integer: 123.45 with divisor 100 gives 12345.
            dbVal = AbstractConverter.scaleNumber(source, decimalPlaceDivisor_, valueFactory);
         }
         catch (ValueException ve)
         {
            IExceptionManager manager = AExceptionManager.instance();
            manager.logError(ve);
            List formatStrings = Arrays.asList(new String[] {NAME, source.getValueAsString()});
            ConversionException ce = new ConversionException("CX0019", formatStrings);
            throw ce;
         }
         }
      if (dbVal > Long.MAX_VALUE)
         {
         List formatStrings = Arrays.asList(new Object[] {NAME, source.getValueAsString()});
         ConversionException ce = new ConversionException("CX0020", formatStrings);
         throw ce;
         }
      long remainder = dbVal;
      // Digits are written right to left from the field's last byte. Because the remainder test
      // runs before --i, i stays on the last written position when the digits run out. For
      // example, 12345 into 7 bytes fills the last five bytes and leaves two for padding. Zero or
      // a negative value skips the loop, and the field becomes all zeros.
      int i = oOffset + oLength;
      for (; remainder >= 1 && --i >= oOffset; remainder /= 10)
         oBuffer[i] = (byte)(zero_ + remainder % 10);
      // Digits left over once the field is full mean the value is too wide, such as 123456 into 5
      // bytes.
      if (remainder >= 1)
         {
         List formatStrings = Arrays.asList(new Object[] {NAME, source.getValueAsString()});
         ConversionException ce = new ConversionException("CX0020", formatStrings);
         throw ce;
         }
      // Pad the remaining leading positions with zeros
      for (; --i >= oOffset; )
         oBuffer[i] = zero_;
      }

   public void setProperty(String attrName, Object attrVal) throws ConverterNotSupportedException
      {
      // The superclass handles the property first. Decimal Places then updates both numDPs_ and
      // the divisor so the two stay consistent.
      super.setProperty(attrName, attrVal);

      if (attrName.equals("Decimal Places"))
         {
         numDPs_ = Integer.parseInt(attrVal.toString());

         decimalPlaceDivisor_ = convertToDivisor(numDPs_);
         }
      }

   public Object getProperty(String attrName)
      {
      Object attrVal = super.getProperty(attrName);

      // Decimal Places is answered here only when the superclass returns null for the name.
      if (attrVal == null)
         if (attrName.equals("Decimal Places"))
            {
            attrVal = Integer.toString(numDPs_);
            }

      return attrVal;
      }

   /**
    * Returns 10 to the power p. A p of 0 or less gives 1, and a p above 18 overflows a long.
    */
   public long convertToDivisor(int p)
      {
      long result = 1;

      for (int i = p; i > 0; i--)
         {
         result = result * 10;
         }
      return result;
      }

   //***********************************************************
   // Serialisation methods
   //***********************************************************

   private void writeObject(java.io.ObjectOutputStream out) throws IOException
      {
      // Writes a marker int before this class's fields; readObject must read it first to stay
      // aligned.
      out.writeInt(0);

      out.defaultWriteObject();
      }

   private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
      {
      in.readInt();
      in.defaultReadObject();
      }

   public static String getPVCSVerNumber() { return(pvcsVerNum_.replace('$', ' ').trim()); }

   /**
    * The name passed to parseDate for date errors; this class's own NAME is used in its other
    * errors.
    */
   protected abstract String getConverterName();
   }
