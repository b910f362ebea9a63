package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Data source for use in executing JSEM objects direct over the
 * Byte Array interface. This data source wraps the byte array which
 * is provided by platform. The raw data is also used to set up the
 * data universe.
 */
public class ByteArrayData extends JSEMData
{
   /**
    * The 8 character byte array control area alias name. This is the
    * standard name which is "BCONTROL".
    */
   private static final String CONTROL_AREA_NAME = "BCONTROL";
   
   /**
    * Data array supplied by the calling program
    */
   protected byte[] data_;

   /**
    * The codepage (for example "CP1252") to be used when converting to Java
    * strings and vica-versa
    */
   protected String codepage_;
   
   
   /**
    * Constructor.
    * 
    * @param data
    *           the data
    * @param codepage
    *           the codepage (for example "CP1252") to the used when converting
    *           to Java strings and vica-versa
    */
   public ByteArrayData(final byte[] data, final String codepage)
   {
      // The caller's array is kept by reference, not copied, so every write made through
      // ByteControlArea lands in the caller's buffer.
      super();

      data_ = data;
      codepage_ = codepage;
   }
   
   
   /**
    * Find the control area.
    * 
    * @return the found control are or null if could not find it
    * @throws JSEMException
    */
   public ControlArea findControlArea() throws JSEMException
   {
      // This offset indicates where the search will take place at that moment.
      int offset = 0;

      // This offset is on 12 bytes from the end as a control area must at least
      // be 12 bytes (containing information about itself) and that 
      // the total data array must contain at least one control area.
      // There is also taken into account that the control is name+length+individual
      // 'container' or 'content' so even when no other containers are in this
      // little check will help a little to save iterations.
      final int lastPossibleOffset = data_.length - ByteArrayFormatDefinitions.HEADER_SIZE;

      String name = null;
      int length = 0;
      
      ControlArea foundControlArea = null;
      
      try
      {

         // Walks the entries back to back. Each entry is a name of ALIAS_NAME_SIZE bytes, a length
         // field, then that many content bytes. The walk stops at the first BCONTROL. An array
         // shorter than HEADER_SIZE makes lastPossibleOffset negative, so the loop never runs and
         // null is returned.
         while (offset < lastPossibleOffset && foundControlArea == null)
         {
            // Get the individual control name (so not within the BCONTROL if this is a BCONTROL)
            name = new String(data_, offset, ByteArrayFormatDefinitions.ALIAS_NAME_SIZE, codepage_);
   
            // Get the containers/content length which is stored as an integer
            length =
               ByteArrayConvertor.read(
                  data_,
                  offset + ByteArrayFormatDefinitions.ALIAS_NAME_SIZE,
                  ByteArrayFormatDefinitions.DATA_LENGTH_FIELD_SIZE);
   
            // A negative length would move the next offset backwards or leave it where it is, so
            // it is rejected before it is used.
            if (length < 0)
            {
               throw new JSEMException("JS0044", Arrays.asList(new Object[] {StringUtils.trim(name), new Integer(length)}));
            }
                  
            final int maxDataStart =
               offset + ByteArrayFormatDefinitions.ALIAS_NAME_SIZE + ByteArrayFormatDefinitions.DATA_LENGTH_FIELD_SIZE;
            
            // The first test stops the sum in the second from wrapping. For example, a length of
            // 2147483640 plus a data start of 12 overflows to a negative int and would otherwise
            // pass.
            if (length > data_.length || maxDataStart + length > data_.length)
            {
               throw new JSEMException(
                  "JS0045",
                  Arrays.asList(new Object[] {StringUtils.trim(name), new Integer(maxDataStart), new Integer(length)}));
            }
   
            // The name is compared untrimmed, so the decoded bytes must equal BCONTROL exactly.
            if (name.equals(CONTROL_AREA_NAME))
            {
               final int minimumSize = 540;
   
               // This is checked before a ByteControlArea is created, so every control area
               // returned declares at least 540 content bytes.
               if (length < minimumSize)
               {
                  throw new JSEMException(
                     "JS0038",
                     Arrays.asList(new Object[] {StringUtils.trim(name), new Integer(minimumSize), new Integer(length)}));
               }
   
               // The offset stored is the start of the entry's name, not of its content. All field
               // positions in ByteControlArea are relative to it. Setting this ends the loop.
               foundControlArea = new ByteControlArea(offset);
            }
            else
            {
               // Even a zero length moves forward by HEADER_SIZE, so every pass makes progress.
               offset +=
                  ByteArrayFormatDefinitions.HEADER_SIZE + length;
            }
            
         }
      }
      catch (UnsupportedEncodingException e)
      {
         // An unknown codepage_ becomes JS0037. Every method in this class maps it the same way.
         throw new JSEMException("JS0037", Arrays.asList(new String[]{e.getMessage()}));
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         // Thrown if the data is corrupt such that the reads run past the end of the array.
         final int maxDataStart =
            offset + ByteArrayFormatDefinitions.ALIAS_NAME_SIZE + ByteArrayFormatDefinitions.DATA_LENGTH_FIELD_SIZE;
            

         // The error is reported under the BCONTROL name, whatever entry was being read. The
         // length given is the last one read successfully.
         throw new JSEMException(
            "JS0045",
            Arrays.asList(new Object[] {CONTROL_AREA_NAME, new Integer(maxDataStart), new Integer(length)}));
      }
      
      // This is null when no BCONTROL entry starts before lastPossibleOffset.
      return foundControlArea;
   }

   
   /**
    * {@inheritDoc}
    */
   public void setupDataUniverse(final ITransactionState state, final Platform platform, final IExecutableStrategy executable, final boolean traceEnabled)
      throws JSEMException
   {
      // The universe is built from the same array and codepage, so it sees any control area writes
      // made before this call.
      platform.getByteDataSourceFactory().setUpDataUniverse(state, data_, executable, codepage_, traceEnabled);
   }


   /**
    * {@inheritDoc}
    */
   public int getDataSourceType()
   {
      return DataDefinitionContainer.BYTE_ARRAY_DATA_SOURCE_DEFINITION;
   }

   
   /**
    * Byte array data source for the Control Area
    */
   private class ByteControlArea extends ControlArea
   {
      /**
       * This is the byte offset of the control entry's name within data_.
       */
      private final int controlArea_;
      
      /**
       * Control area constructor
       * @param controlArea
       */
      private ByteControlArea(final int controlArea)
      {
         controlArea_ = controlArea;
      }
      

      /**
       * {@inheritDoc}
       */
      public String getAliasName() throws JSEMException
      {
         try
         {
            // Trimming removes the padding around the fixed-width field.
            return StringUtils.trim(
               new String(
                  data_,
                  controlArea_ + ByteArrayFormatDefinitions.ALIAS_START_POS,
                  ByteArrayFormatDefinitions.ALIAS_NAME_SIZE,
                  codepage_));
         }
         catch (UnsupportedEncodingException e)
         {
            throw new JSEMException("JS0037", Arrays.asList(new Object[]{e.getMessage()}));
         }
      }

      
      /**
       * {@inheritDoc}
       */
      public String getSignature() throws JSEMException
      {
         try
         {
            return StringUtils.trim(
               new String(
                  data_,
                  controlArea_ + ByteArrayFormatDefinitions.SIGNATURE_START_POS,
                  ByteArrayFormatDefinitions.SIGNATURE_SIZE,
                  codepage_));
         }
         catch (UnsupportedEncodingException e)
         {
            throw new JSEMException("JS0037", Arrays.asList(new Object[]{e.getMessage()}));
         }
      }


      /**
       * {@inheritDoc}
       */
      public void initialise() throws JSEMException
      {
         // The objective name is blanked with the codepage's encoded spaces.
         setEditionNumber(0);
         setObjectiveName("");
         
         try
         {
            // Each encoded text must be at least as long as the field size it is copied into, or
            // System.arraycopy throws IndexOutOfBoundsException. Any longer text is cut to the
            // field size.
            final byte[] editionNumber = "01010001".getBytes(codepage_);
            final byte[] editionDate = "00.00:00".getBytes(codepage_);
            
            System.arraycopy(
               editionNumber,
               0,
               data_,
               controlArea_ + ByteArrayFormatDefinitions.EDITION_CRE_DATE_START_POS, 
               ByteArrayFormatDefinitions.EDITION_CRE_DATE_SIZE);
            
            System.arraycopy(
               editionDate,
               0,
               data_,
               controlArea_ + ByteArrayFormatDefinitions.EDITION_CRE_TIME_START_POS, 
               ByteArrayFormatDefinitions.EDITION_CRE_TIME_SIZE);

         }
         catch (UnsupportedEncodingException e)
         {
            throw new JSEMException("JS0037", Arrays.asList(new Object[]{e.getMessage()}));
         }
      }
      
      /**
       * {@inheritDoc}
       */
      public void setEditionDateFromProps(final IRuntimeProperties properties) throws JSEMException
      {
         try
         {
            // The same length rule applies: shorter encoded text makes System.arraycopy throw, and
            // longer text is truncated to the field size.
            final byte[] editionDate = properties.getCreationDateAsString().getBytes(codepage_);
            final byte[] editionTime = properties.getCreationTimeAsString().getBytes(codepage_);
            
            System.arraycopy(
               editionDate,
               0,
               data_,
               controlArea_ + ByteArrayFormatDefinitions.EDITION_CRE_DATE_START_POS, 
               ByteArrayFormatDefinitions.EDITION_CRE_DATE_SIZE);
            
            System.arraycopy(
               editionTime,
               0,
               data_,
               controlArea_ + ByteArrayFormatDefinitions.EDITION_CRE_TIME_START_POS, 
               ByteArrayFormatDefinitions.EDITION_CRE_TIME_SIZE);
         }
         catch (UnsupportedEncodingException e)
         {
            throw new JSEMException("JS0037", Arrays.asList(new Object[]{e.getMessage()}));
         }
      }
      
      
      /**
       * {@inheritDoc}
       */
      public void setEditionNumber(int editionNumber)
      {
         ByteArrayConvertor.write(
            editionNumber,
            data_,
            controlArea_ + ByteArrayFormatDefinitions.EDITION_NUMBER_START_POS,
            ByteArrayFormatDefinitions.EDITION_NUMBER);
      }

      
      /**
       * {@inheritDoc}
       */
      public void setErrors(final Collection errors) throws JSEMException
      {
         // The count written is the full collection size, even if fewer entries fit in the table
         // below.
         ByteArrayConvertor.write(
            errors.size(),
            data_,
            controlArea_ + ByteArrayFormatDefinitions.ERROR_COUNT_START_POS, 
            ByteArrayFormatDefinitions.ERROR_COUNT);
         
         // An empty collection writes only the zero count and leaves the error table as it was.
         if (errors.size() == 0)
         {
            return;
         }
         
         int errorPos = controlArea_ + ByteArrayFormatDefinitions.ERROR_CODE_TABLE_START_POS;

         // Read the current control length
         final int totalLength = 
            ByteArrayConvertor.read(
               data_,
               controlArea_ + ByteArrayFormatDefinitions.ALIAS_NAME_SIZE, 
               ByteArrayFormatDefinitions.DATA_LENGTH_FIELD_SIZE);

         // The maximum errors is controlled by looking at the length
         // of the control. This is to cover the scenario where the 'error
         // count test' may show a passing number but in fact it is inaccurate.
         final int maxErrorPos =
            controlArea_ + totalLength
               - ByteArrayFormatDefinitions.ERROR_SIZE;
         
         // The limit is measured from the start of the entry's name, using the length read from
         // the buffer. Writing stops at the first entry that would pass it, and the remaining
         // errors are dropped.
         try
         {
            final Iterator iterator = errors.iterator();
            
            while (iterator.hasNext() && errorPos <= maxErrorPos)
            {
               // Each element must be a String. Its encoded bytes must fill ERROR_SIZE, or
               // arraycopy throws; any longer ones are cut.
               final String error = (String)iterator.next();

               System.arraycopy(
                  error.getBytes(codepage_),
                  0,
                  data_,
                  errorPos,
                  ByteArrayFormatDefinitions.ERROR_SIZE);
               
               errorPos += ByteArrayFormatDefinitions.ERROR_SIZE;
            }
         }
         catch (UnsupportedEncodingException e)
         {
            throw new JSEMException("JS0037", Arrays.asList(new Object[]{e.getMessage()}));
         }
      }
      
      
      /**
       * {@inheritDoc}
       */
      public void setObjectiveName(String objective) throws JSEMException
      {
         try
         {
            // The objective must not be null. Encoded text longer than OBJECTIVE_NAME_SIZE is cut
            // to that size.
            final byte[] bytes = objective.getBytes(codepage_);
            final byte[] spaces = " ".getBytes(codepage_);

            final int startPos = controlArea_ + ByteArrayFormatDefinitions.OBJECTIVE_NAME_START_POS; 
            
            final int byteNum = Math.min(bytes.length, ByteArrayFormatDefinitions.OBJECTIVE_NAME_SIZE);

            System.arraycopy(
               bytes,
               0,
               data_,
               startPos,
               byteNum);
            
            // When the name fills the field exactly, no padding is written.
            if (byteNum < ByteArrayFormatDefinitions.OBJECTIVE_NAME_SIZE)
            {
               int pos = startPos + byteNum;
               final int max = startPos + ByteArrayFormatDefinitions.OBJECTIVE_NAME_SIZE;

               // A single-byte space allows a plain byte fill.
               if (spaces.length == 1)
               {
                  while (pos < max)
                  {
                     data_[pos++] = spaces[0];
                  }
               }
               else
               {
                  // A multi-byte space is repeated cyclically, and the last copy can be cut short.
                  // For example, a 2-byte space filling 5 bytes gives two full spaces and the
                  // first byte of a third.
                  int index = 0;
                  while (pos < max)
                  {
                     data_[pos++] = spaces[index++];
                     if (index >= spaces.length)
                     {
                        index = 0;
                     }
                  }
               }
            }
         }
         catch (UnsupportedEncodingException e)
         {
            throw new JSEMException("JS0037", Arrays.asList(new Object[]{e.getMessage()}));
         }
      }
   }

}
