/*
 * Reads and writes signed ASCII zoned decimal fields, where the sign rides in the high nibble of
 * the last byte: 0x7_ marks a negative value and 0x3_, a plain ASCII digit, a positive one.
 * Decoding clears the sign bits, lets the display numeric superclass parse the digits, then
 * negates. Encoding passes the magnitude to the superclass and sets the sign bits on the last
 * byte. When a date format is set, the field holds a date and any sign is ignored on read.
 * Failures are logged and rethrown as CX0018 on read or CX0019 on write.
 */
package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.exceptions.business.IExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * @pvcs.version $Revision:   1.22  $
 */
public class AZDTConverter extends AbstractDisplayNumericConverter
   {
   //***************************************************************************
   //Constants:

   private static String pvcsVerNum_ = "$Revision:   1.22  $";
   private static final long serialVersionUID = 1l;

   //***************************************************************************
   //Static attributes:

   private static final String NAME = "ASCII Zoned Decimal Trailing Sign Overpunch";

   //***************************************************************************
   //Constructors

   public AZDTConverter(String dPlaces, SimpleDateFormat dateFormatter) throws UnsupportedEncodingException
      {
      super(dPlaces, "ASCII", dateFormatter);
      }

   public AZDTConverter(int dPlaces, SimpleDateFormat dateFormatter) throws UnsupportedEncodingException
      {
      super(dPlaces, "ASCII", dateFormatter);
      }

   //***************************************************************************
   //Methods:

   public ISMValue convert(byte[] iBuffer, int iOffset, int length, ISMValueFactory valueFactory) throws ConversionException
      {
      try
         {
         boolean negative = false;

         byte b = iBuffer[iOffset + length - 1];
         if ((b & 0xF0) == 0x70)
            {
            negative = true;
            // Masking with 0x3F turns 0x7n into the ASCII digit 0x3n, so 0x75 becomes '5' (0x35)
            // and the superclass sees only digits. The caller's buffer is changed during the call,
            // and the original byte is put back once the superclass returns.
            iBuffer[iOffset + length - 1] = (byte)(b & 0x3F);
            }
         ISMValue val = super.convert(iBuffer, iOffset, length, valueFactory);
         if (negative)
            iBuffer[iOffset + length - 1] = b;
         // Negation applies only in numeric mode; a date field whose last byte is 0x7_ is still
         // read, and its sign is dropped.
         if (dateFormatter_ == null && negative)
            return val.negate();
         else
            return val;
         }
      catch (ConversionException ce)
         {
         // Logs the original error, then replaces it with CX0018 carrying the converter name, the
         // field text decoded with the platform default charset, and the field's hex dump.
         IExceptionManager manager = AExceptionManager.instance();
         manager.logError(ce);
         String strVal = new String(iBuffer, iOffset, length);
         String hexVal = ByteArrayViewer.toHexString(iBuffer, iOffset, length);
         List formatValues = Arrays.asList(new String[] {NAME, strVal, hexVal});
         throw new ConversionException("CX0018", formatValues);
         }
      catch (ValueException ve)
         {
         String strVal = new String(iBuffer, iOffset, length);
         // Before logging, the first message argument is overwritten with the field text.
         ve.getFormatStrings().set(0, strVal);
         IExceptionManager manager = AExceptionManager.instance();
         manager.logError(ve);
         String hexVal = ByteArrayViewer.toHexString(iBuffer, iOffset, length);
         List formatValues = Arrays.asList(new String[] {NAME, strVal, hexVal});
         throw new ConversionException("CX0018", formatValues);
         }
      }

   public void convert(ISMValue iValue, byte[] oBuffer, int oOffset, int length, long defVal, ISMValueFactory valueFactory) throws ConversionException
      {
      try
         {
         boolean negative = false;
         // isDate() is tested first, so lessThan is only reached for non-dates. Negative numbers
         // are negated because the superclass's digit loop writes nothing for a value below one,
         // which would leave the field all zeros.
         if (iValue.isDate() == false && iValue.lessThan(valueFactory.getZero()))
            {
            negative = true;
            iValue = iValue.negate();
            }
         super.convert(iValue, oBuffer, oOffset, length, defVal, valueFactory);
         // Sets the sign bits on the last digit the superclass wrote: -123 into 4 bytes is first
         // written as "0123", then '3' (0x33) becomes 0x73.
         if (negative)
            oBuffer[oOffset + length - 1] |= 0x70;
         }
      catch (ConversionException e)
         {
         IExceptionManager manager = AExceptionManager.instance();
         manager.logError(e);
         List formatStrings = Arrays.asList(new Object[] {NAME, iValue.getValueAsString()});
         e = new ConversionException("CX0019", formatStrings);
         throw e;
         }
      catch (ValueException ve)
         {
         IExceptionManager manager = AExceptionManager.instance();
         manager.logError(ve);
         List formatStrings = Arrays.asList(new Object[] {NAME, iValue.getValueAsString()});
         ConversionException ce = new ConversionException("CX0019", formatStrings);
         throw ce;
         }
      }

   public boolean isValid(byte[] iBuffer, int iOffset, int length)
      {
      boolean valid = true;
      byte b = iBuffer[iOffset + length - 1];

      int high = b & 0xF0;
      // Only a last byte in the 0x3_ or 0x7_ range can be valid; any other value fails without the
      // rest of the field being checked.
      if (high == 0x70 || high == 0x30)
         {
         // Works on a copy with the sign bits cleared from the last byte, so the input buffer is
         // not touched: '1', '2', 0x73 become "123".
         byte[] res = new byte[length];
         for (int x = 0; x < length; x++)
            {
            b = iBuffer[iOffset + x];
            if (x == length - 1)
               res[x] = (byte)(b & 0x3F);
            else
               res[x] = b;
            }
         char[] chars = converter_.convertBytesToChars(res, 0, length);
         if (dateFormatter_ == null)
            {
            try
               {
               // In numeric mode the characters must parse as a long, so a blank such as " 12"
               // makes the field invalid.
               Long.parseLong(new String(chars));
               }
            catch (NumberFormatException e)
               {
               valid = false;
               }
            }
         else
            {
            try
               {
               // The formatter is shared and SimpleDateFormat is not thread safe, so parsing is
               // done under its lock.
               synchronized (dateFormatter_)
                  {
                  dateFormatter_.parse(new String(chars));
                  }
               }
            catch (java.text.ParseException pe)
               {
               valid = false;
               }
            }
         }
      else
         valid = false;

      return valid;
      }

   //***********************************************************
   // Serialisation methods
   //***********************************************************

   private void writeObject(java.io.ObjectOutputStream out) throws IOException
      {
      // Writes a marker int ahead of this class's fields. readObject must read it first, or the
      // rest of the stream will not line up.
      out.writeInt(0);

      out.defaultWriteObject();
      }

   private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
      {
      in.readInt();

      in.defaultReadObject();
      }

   public static String getPVCSVerNumber() { return(pvcsVerNum_.replace('$', ' ').trim()); }

   protected String getConverterName()
      {
      return NAME;
      }
   }
