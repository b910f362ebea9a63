package com.zalmeto.stratman.decisionagent.business;

/**
 * All constants for the formatting of the Byte Array data. 
 */
public class ByteArrayFormatDefinitions
{
   /**
    * Each offset below is the previous offset plus that field's size: alias 12, signature 20,
    * objective name 28, edition number 128, date 132, time 140, error count 148, and error code
    * table 152 up to 552, room for 100 four-byte codes. Resizing any field moves every later
    * offset. The first 12 bytes are the name and length header of HEADER_SIZE, which is why the
    * alias starts at 12.
    */
   private static String pvcsVerNum_ = "$Revision:   1.1  $";
   
   
   /**
    * No instantiation utility class
    */
   private ByteArrayFormatDefinitions()
   {
   }

   
   /**
    * The 8 character byte array control area alias name
    */
   public static final int ALIAS_NAME_SIZE = 8;

   /**
    * The 8 character byte array signature name
    */
   public static final int SIGNATURE_SIZE = 8;

   /**
    * The objective name size
    */
   public static final int OBJECTIVE_NAME_SIZE = 100;

   /**
    * The byte array edition number
    */
   public static final int EDITION_NUMBER = 4;

   /**
    The edition date format is CCYYMMDD (character)
    */
   public static final int EDITION_CRE_DATE_SIZE = 8;

   /**
    The edition time size (character)
    */
   public static final int EDITION_CRE_TIME_SIZE = 8;

   /**
    The error count
    */
   public static final int ERROR_COUNT = 4;

   /**
    errors up to 100 errors. So 4x100 = 400
    */
   public static final int ERROR_CODE_TABLE_SIZE = 400;

   /**
    each error code is 4 bytes
    */
   public static final int ERROR_SIZE = 4;
           
   /**
    * A byte array data source alias/name is 8 bytes.
    */
   public static final int DATA_SOURCE_NAME_SIZE = 8;
   
   /**
    * Each byte array data source has a preceeding length field as an integer.
    */
   public static final int DATA_LENGTH_FIELD_SIZE = 4;

   
   /**
    * Alias name start position, after the name and length header.
    */
   public static final int ALIAS_START_POS = ALIAS_NAME_SIZE + DATA_LENGTH_FIELD_SIZE;

   /**
    * Signature name start position.
    */
   public static final int SIGNATURE_START_POS = ALIAS_START_POS + ALIAS_NAME_SIZE;
   

   /**
    * Start position of the objective name 
    */
   public static final int OBJECTIVE_NAME_START_POS = SIGNATURE_START_POS + SIGNATURE_SIZE;
   
   /**
    * Start position of the edition number 
    */
   public static final int EDITION_NUMBER_START_POS = OBJECTIVE_NAME_START_POS + OBJECTIVE_NAME_SIZE;

   /**
    * Start position of the edition date 
    */
   public static final int EDITION_CRE_DATE_START_POS = EDITION_NUMBER_START_POS + EDITION_NUMBER;

   /**
    * Start position of the edition time 
    */
   public static final int EDITION_CRE_TIME_START_POS = EDITION_CRE_DATE_START_POS + EDITION_CRE_DATE_SIZE;

   /**
    * Start position of the error count 
    */
   public static final int ERROR_COUNT_START_POS = EDITION_CRE_TIME_START_POS + EDITION_CRE_TIME_SIZE;
   

   /**
    * Start position of the error code table 
    */
   public static final int ERROR_CODE_TABLE_START_POS = ERROR_COUNT_START_POS + ERROR_COUNT;
   
   
   /**
    * The total header data length total as follows:
    * - alias name length
    * - length field
    */
   public static final int HEADER_SIZE = ALIAS_NAME_SIZE + DATA_LENGTH_FIELD_SIZE;
   
   
   /**
    * Get the pvcs version number
    * @return the version number as string
    */
   public static String getPVCSVerNumber()
   {
      // Strips the '$' markers, so "$Revision:   1.1  $" becomes "Revision:   1.1".
      return pvcsVerNum_.replace('$', ' ').trim();
   }
   
}
