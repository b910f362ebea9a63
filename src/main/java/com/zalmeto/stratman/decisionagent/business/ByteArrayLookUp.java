package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * Interface for the lookup of reason code descriptions directly over
 * the byte array interface.
 *
 */

public class ByteArrayLookUp implements ISocketRunnable
{

   /**
    * Postion of alias name in lookup call byte array
    */
   private static final int ALIAS_POS = 0;
   /**
    * Length of alias name in lookup call byte array
    */
   private static final int ALIAS_LENGTH = 8;
   /**
    * Postion of signature in lookup call byte array
    */
   private static final int SIGNATURE_POS = ALIAS_POS + ALIAS_LENGTH;
   /**
    * Length of signature in lookup call byte array
    */
   private static final int SIGNATURE_LENGTH = 8;
   /**
    * Postion of reason code quantity in lookup call byte array
    */
   private static final int CODE_AMT_POS = SIGNATURE_POS + SIGNATURE_LENGTH;
   /**
    * Postion of reason codes in lookup call byte array
    */
   private static final int CODES_POS = CODE_AMT_POS + 4;
   /**
    * Request layout: alias in bytes 0-7, signature in 8-15, a four-byte count in 16-19, then the
    * codes at 4 bytes each from offset 20.
    */
   private static final int CODE_SIZE = 4;
   /**
    * DESCRIPTION_SIZE is the width per description in the byte-array getReasonCodes. The
    * socket-style execute uses SOCKET_DESCRIPTION_SIZE instead.
    */
   private static final int DESCRIPTION_SIZE = 256;
   private static final int SOCKET_DESCRIPTION_SIZE = 32;

   /**
    * This is all zero bytes and at least as long as any description field, so it can pad the
    * widest one.
    */
   private static final byte[] FILLER = new byte[DESCRIPTION_SIZE];
   /**
    * A null description becomes zero-length text, so its whole field is padded.
    */
   private static final byte[] EMPTY_BYTES = new byte[0];

   private static final long serialVersionUID = 1L;

   private static String pvcsVerNum_ = "$Revision:   1.2  $";

   /**
    * instance() hands out this one shared object.
    */
   private static final ByteArrayLookUp INSTANCE = new ByteArrayLookUp();
   int numberOfCodes_ = 0;

   private ByteArrayLookUp()
   {
   }


   /**
    * Reads bytes and return the read int
    * This is to isolate this behaviour so that it can be modified
    *   to run with either Little or Big endian
    * @param array the byte array to read from
    * @param startPos the start position of the 4 bytes
    * @return the read integer
    */
   private int readInt (byte[] array, int startPos)
   {
      // Reads big-endian, most significant byte first; bytes 00 00 01 2C give 300. Masking with
      // 0xff stops sign extension, so byte 0x80 counts as 128, not -128.
      return ((array[startPos] & 0xff  ) << 24 ) +
             ((array[startPos+1] & 0xff) << 16 ) +
             ((array[startPos+2] & 0xff) << 8  ) +
              (array[startPos+3] & 0xff);
   }


   /**
    * Write the passed integer in the byte array
    * This is to isolate this behaviour so that it can be modified
    *   to run with either Little or Big endian
    * @param number the number to be written out as byte representation
    * @param array the byte array to write to
    * @param startPos the start position to start in the array
    */
   private void writeInt( int number, byte[] array, int startPos )
   {
      // This mirrors readInt. For example, -45 is written as FF FF FF D3.
      array[startPos]   = (byte)(number >> 24);
      array[startPos+1] = (byte)(number >> 16);
      array[startPos+2] = (byte)(number >> 8 );
      array[startPos+3] = (byte) number;
   }



   /**
    * This is the interface to the native version of reason codes lookup
    *
    * @param <code>dataIn</code> network/IP data byte array
    * @param <code>codepage</code> message text encoding
    * @param <code>currentDataInLen</code> size of dataIn byte array
    * @param <code>db</code> unused
    * @return 0 on success or a negative error code
    */
   public int execute(byte[] dataIn, byte[] codepage, int currentDataInLen, String db)
   {
      // db is ignored.
      return execute(dataIn, codepage, currentDataInLen);
   }

   /**
    * This is the interface to the native version of reason codes lookup
    *
    * @param <code>dataIn</code> network/IP data byte array
    * @param <code>codepage</code> message text encoding
    * @param <code>currentDataInLen</code> size of dataIn byte array
    * @return 0 on success or a negative error code
    */
   public int execute(byte[] dataIn, byte[] codepage, int currentDataInLen)
   {

      // A buffer shorter than 20 bytes cannot hold the count, so nothing is written back.
      if ( dataIn.length < CODES_POS )
      {
         return -45;
      }

      int numCode = readInt( dataIn, CODE_AMT_POS );

      // Each requested code needs room for the code and its description
      if ( numCode < 0 ||
           (long) numCode * (CODE_SIZE + SOCKET_DESCRIPTION_SIZE) > dataIn.length - CODES_POS )
      {
         // The error is also written into the count field, so the caller can read it from the
         // buffer.
         writeInt( -45, dataIn, CODE_AMT_POS );
         return -45;
      }

      String sCharset;
      int nReturnCode;
      try
      {
         // The codepage bytes hold a charset name, which is itself decoded as Cp1252. The outer
         // catch covers Cp1252 being unavailable; the inner catch covers an unknown named charset.
         sCharset = new String (codepage, "Cp1252");

         try
         {
            // Descriptions start right after the codes. With numCode 3, the codes take bytes 20-31
            // and descriptions take 32-127 at 32 bytes each, so dataIn needs at least 128 bytes,
            // which the check above ensures.
            nReturnCode = getReasonCodes(
               StringUtils.trim( new String ( dataIn, ALIAS_POS, ALIAS_LENGTH, sCharset )),
               StringUtils.trim( new String ( dataIn, SIGNATURE_POS, SIGNATURE_LENGTH, sCharset )),
               dataIn, CODES_POS, dataIn, CODES_POS+(numCode*CODE_SIZE), SOCKET_DESCRIPTION_SIZE, numCode, sCharset);
         }
         catch ( UnsupportedEncodingException uee )
         {
            AExceptionManager.instance().logError( new JSEMException(
               "JS0037",
               Arrays.asList(new Object[] {uee.getMessage()}) ));

            nReturnCode = -37;
         }

      }
      catch ( UnsupportedEncodingException uee )
      {
         AExceptionManager.instance().logError( new JSEMException(
            "JS0037",
            Arrays.asList(new Object[] {uee.getMessage()}) ));

         nReturnCode = -37;
      }

      // Whatever comes back overwrites the count. After a '*' request, this is the number
      // registered, which can exceed the number written.
      writeInt( nReturnCode, dataIn, CODE_AMT_POS );

      // Only negative error codes are returned; counts are reported as success
      if ( nReturnCode < 0 )
      {
         return nReturnCode;
      }

      return 0;
   }


   /**
    * Determine whether the byte array description starts with a wildcard character.
    *
    * @param <code>query</code> the reason codes passed in
    * @param <code>offset</code> position of reason code(s) in byte array
    * @param <code>sCharset</code> codepage of the data
    * @return true for '*'
    */

   private boolean startsWithStar ( byte[] query, int offset, String sCharset )
      throws UnsupportedEncodingException
   {

      // '*' can encode to more than one byte, so every byte of its encoding is compared.
      byte starBytes[] = "*".getBytes(sCharset);
      int b_len = starBytes.length;

      // When there is too little data left to hold the encoding, the result is false, not an
      // out-of-range read.
      if ( offset + b_len > query.length )
      {
         return false;
      }
      else if ( b_len == 1 )
      {
         return query[offset] == starBytes[0];
      }
      else if ( b_len == 2 )
      {
         return ( query[offset] == starBytes[0] ) &&
            ( query[offset+1] == starBytes[1] );
      }
      else
      {
         // Compare from the last byte down; stop at the first unmatched byte
         while( --b_len >= 0 )
         {
            if ( starBytes[b_len] != query[offset + b_len])
            {
               break;
            }
         }
         // This is negative only when every byte matched.
         return b_len < 0;
      }
   }


   /**
    * Write text to byte array, truncate if too long, pad with zero bytes if too
    * short.
    * @param <code>str</code> description of reason code to be written
    * @param <code>data</code> byte array to write text into
    * @param <code>position</code> where text starts in data
    * @param <code>size</code> the max number of chars space in data to write to
    * @param <code>sCharset</code> codepage of text
    */
   private void writeBytes (String str, byte[] data, int position,
         int size, String sCharset) throws UnsupportedEncodingException
   {
      byte[] strBytes;
      if(str != null){
         strBytes = str.getBytes(sCharset);
      }
      else{
         strBytes = EMPTY_BYTES;
      }

      // The length is clamped to the field size and to the room left in data. position must not be
      // past data.length, or len turns negative and arraycopy throws. Truncation can split a
      // multi-byte character.
      int len = Math.min(size, strBytes.length);

      if(data.length < position+len){
         len = data.length - position;
      }

      System.arraycopy(strBytes, 0, data, position, len);

      // The rest of the field is zero-filled, up to the end of the array. For example, 10 text
      // bytes in a 32-byte field leave 22 zero bytes.
      if (len < size)
      {
         if(data.length < position+size){
            size = data.length - position;
         }

         System.arraycopy(FILLER, 0, data, position + len, size-len);
      }
   }

   /**
    * Get the reason code descriptions from the java registry using the native
    * byte array interface
    * @param <code>aliasBytes</code> The strategy alias name
    * @param <code>signatureBytes</code> The strategy signature
    * @param <code>maxReasonCodes</code> Maximum number of reason codes
    * @param <code>codesData</code> Array for reason codes
    * @param <code>descriptionData</code> Array for reason code descriptions
    * @param <code>codepage</code> Text encoding
    * @return Exit code
    */

   public int getReasonCodes (byte[] aliasBytes, byte[] signatureBytes,
                              int maxReasonCodes, byte[] codesData,
                              byte[] descriptionData, byte[] codepage)
   {
      String sCharset;

      try
      {
         sCharset = new String(codepage, "Cp1252");

         try
         {
            // Codes and descriptions both start at index 0 of their own arrays, and each
            // description is given 256 bytes.
            return getReasonCodes( StringUtils.trim( new String ( aliasBytes, 0, ALIAS_LENGTH, sCharset )),
                             StringUtils.trim( new String ( signatureBytes, 0, SIGNATURE_LENGTH, sCharset )),
                             codesData, 0, descriptionData, 0, DESCRIPTION_SIZE, maxReasonCodes, sCharset);
         }
         catch ( UnsupportedEncodingException uee )
         {
            AExceptionManager.instance().logError( new JSEMException(
               "JS0037",
               Arrays.asList(new Object[] {uee.getMessage()}) ));

            return -37;
         }
      }
      catch ( UnsupportedEncodingException uee )
      {
         AExceptionManager.instance().logError( new JSEMException(
            "JS0037",
            Arrays.asList(new Object[] {uee.getMessage()}) ));

         return -37;
      }
   }

   /**
    * Get the reason code descriptions from the java registry
    * @param <code>alias</code> The strategy alias name
    * @param <code>signature</code> The strategy signature
    * @param <code>codesData</code> Array for reason codes
    * @param <code>codesOffset</code> Offset of the reason codes
    * @param <code>descriptionData</code> Array for reason code descriptions
    * @param <code>descriptionOffset</code> Offset of the descriptions
    * @param <code>descriptionSize</code> Maximum length of the returned
    * descriptions
    * @param <code>maxReasonCodes</code> Maximum number of reason codes
    * @param <code>sCharset</code> codepage
    * @return non-negative reason code quantity, -1 if the strategy alias
    * was not found, or -37 for an unsupported codepage.
    */

   private int getReasonCodes (String alias, String signature,
                              byte[] codesData, int codesOffset,
                              byte[] descriptionData, int descriptionOffset,
                              int descriptionSize, int maxReasonCodes, String sCharset)
   {

      try
      {
         LookUpManager lookUpManager;
         lookUpManager = LookUpManager.getInstance (alias, signature);

         if(lookUpManager == null)
         {
            // -1 means there is no lookup for this alias and signature.
            return -1;
         }

         // If all were requested in *
         if (startsWithStar(codesData, codesOffset, sCharset))
         {
            List reasonCodes = lookUpManager.getAllReasonCodes();
            Object aReasonCode;
            int maxCodes = Math.min( maxReasonCodes, reasonCodes.size() );

            for ( int nCtr = 0 ; nCtr < maxCodes ; nCtr++ )
            {
               aReasonCode = reasonCodes.get(nCtr);
               String singleReasonCode = aReasonCode.toString();
               String singleReasonCodeDesc =
                  lookUpManager.getSingleReasonCodeDesc(singleReasonCode).toString();

               // A code longer than CODE_SIZE encoded bytes is cut; a shorter one is zero-padded.
               writeBytes(
                  singleReasonCode,
                  codesData,
                  codesOffset + nCtr * CODE_SIZE,
                  CODE_SIZE, sCharset);

               writeBytes(
                  singleReasonCodeDesc,
                  descriptionData,
                  descriptionOffset + nCtr * descriptionSize,
                  descriptionSize, sCharset);
            }
            //return quantity of registered reason codes
            return reasonCodes.size();
         }
         else
         {
            //Return quantity of requested reason codes
            for ( int nCtr = 0 ; nCtr < maxReasonCodes ; nCtr++ )
            {
               // Codes are trimmed so that padded 4-byte fields match the registered codes.
               String singleReasonCode = StringUtils.trim( new String(
                  codesData,
                  codesOffset + nCtr * CODE_SIZE,
                  CODE_SIZE, sCharset ));

               String singleReasonCodeDesc = lookUpManager.getSingleReasonCodeDesc(
                  singleReasonCode);

               writeBytes(
                  singleReasonCodeDesc,
                  descriptionData,
                  descriptionOffset + nCtr * descriptionSize,
                  descriptionSize, sCharset);
            }
            // The requested count is returned whatever descriptions were found.
            return maxReasonCodes;
         }
      }
      catch ( UnsupportedEncodingException uee )
      {
         AExceptionManager.instance().logError( new JSEMException(
            "JS0037",
            Arrays.asList(new Object[] {uee.getMessage()}) ));

         return -37;
      }
   }
   /**
    * Gets an instance of the lookup class
    *
    * @return instance to lookup interface
    */
   public static ByteArrayLookUp instance()
   {
      return INSTANCE;
   }

   /**
    * Get the pvcs version number
    * @return the version number as string
    */
   public static String getPVCSVerNumber()
   {
      // Dollar signs become spaces, and the result is not trimmed.
      return pvcsVerNum_.replace('$', ' ');
   }
}
