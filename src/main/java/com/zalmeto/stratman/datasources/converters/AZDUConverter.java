/*
 * Reads and writes unsigned ASCII zoned decimal fields, which are plain ASCII digit strings. The
 * display numeric superclass does the decoding and encoding. This class refuses negative numbers
 * on write, and it rewraps failures as CX0018 on read or CX0019 on write after logging the
 * original error. isValid checks the whole field as a long, or as a date when a date format is
 * set.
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
 * @pvcs.version $Revision:   1.20  $
 */
public class AZDUConverter extends AbstractDisplayNumericConverter
   {
   //***************************************************************************
   //Constants:

   private static String pvcsVerNum_ = "$Revision:   1.20  $";
   private static final String NAME = "ASCII Zoned Decimal Unsigned";
   private static final long serialVersionUID = 1l;

   //***************************************************************************
   //Constructors
   public AZDUConverter(String dPlaces, SimpleDateFormat dateFormatter) throws UnsupportedEncodingException
      {
      super(dPlaces, "ASCII", dateFormatter);
      }

   public AZDUConverter(int dPlaces, SimpleDateFormat dateFormatter) throws UnsupportedEncodingException
      {
      super(dPlaces, "ASCII", dateFormatter);
      }

   //***************************************************************************
   //Methods:

   public ISMValue convert(byte[] iBuffer, int iOffset, int length, ISMValueFactory valueFactory) throws ConversionException
      {
      try
         {
         return super.convert(iBuffer, iOffset, length, valueFactory);     
         }
      catch (ConversionException ce)
         {
         IExceptionManager manager = AExceptionManager.instance();
         manager.logError(ce);
         // The message carries the converter name, the field text decoded with the platform
         // default charset, and its hex dump.
         String strVal = new String(iBuffer, iOffset, length);
         String hexVal = ByteArrayViewer.toHexString(iBuffer, iOffset, length);
         List formatValues = Arrays.asList(new String[] {NAME, strVal, hexVal});
         throw new ConversionException("CX0018", formatValues);
         }
      }

   public void convert(ISMValue iValue, byte[] oBuffer, int oOffset, int length, long defVal, ISMValueFactory valueFactory) throws ConversionException
      {
      try
         {
         // Dates skip the zero comparison. An unsigned field cannot hold a sign, so -5 is refused
         // rather than written.
         if (iValue.isDate() == false && iValue.lessThan(valueFactory.getZero()))
            {
            List formatStrings = Arrays.asList(new Object[] {NAME, iValue.getValueAsString()});
            // This CX0020 is thrown inside the try, so the ConversionException handler below logs
            // it and callers receive CX0019 instead.
            ConversionException ce = new ConversionException("CX0020", formatStrings);
            throw ce;
            }
         super.convert(iValue, oBuffer, oOffset, length, defVal, valueFactory);
         }
      catch (ConversionException ce)
         {
         IExceptionManager manager = AExceptionManager.instance();
         manager.logError(ce);
         List formatStrings = Arrays.asList(new Object[] {NAME, iValue.getValueAsString()});
         ce = new ConversionException("CX0019", formatStrings);
         throw ce;
         }
      catch (ValueException ve)
         {
         // A ValueException from the calls in the try is also logged and reported as CX0019.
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

      // The whole field is converted to characters. In numeric mode it must parse as a long, so a
      // blank such as " 12" makes it invalid.
      char[] chars = converter_.convertBytesToChars(iBuffer, iOffset, length);

      if (dateFormatter_ == null)
         {
         try
            {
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
            // The shared formatter is locked because SimpleDateFormat keeps mutable parse state.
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
      return valid;
      }

   //***********************************************************
   // Serialisation methods
   //***********************************************************
   private void writeObject(java.io.ObjectOutputStream out) throws IOException
      {
      // A marker int is written before the fields and read back first in readObject; both methods
      // must keep this order.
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
