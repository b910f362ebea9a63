package com.zalmeto.stratman.decisionagent.business;

/**
 * Utility for the conversion from binary byte arrays to "big endian" ints
 * and vice versa. 
 */
public class ByteArrayConvertor
{
   /**
    * Strips the '$' keyword markers, so "$Revision:   1.0  $" becomes "Revision:   1.0".
    */
   private static String pvcsVerNum_ = "$Revision:   1.0  $";
   
   
   /**
    * no instantiation of this utility class
    */
   private ByteArrayConvertor()
   {
   }
   
   
   /**
    * Reads bytes and return the read int
    * 
    * @param array the byte array to read from
    * @param startPos the start position of the bytes
    * @param byteNum the number of bytes to read
    * @return the read integer
    */
   public static int read(byte[] array, int startPos, int byteNum)
   {
      // Bytes are taken most significant first: {0x01, 0x02} with byteNum 2 gives 258. A byteNum
      // of 0 returns 0. Beyond 4 bytes the earliest bytes are shifted out of the int.
      int number = 0;

      // This loop will not run if 'byteNum' is '0'
      for (int i = 0; i < byteNum; i++)
      {
         // Move old bits up 8 places and add the next byte with its unsigned value
         number = (number << 8) + (array[startPos + i] & 0xff);
      }

      return number;
   }


   /**
    * Write the passed integer in the byte array 
    * 
    * @param number the number to be written out as byte representation
    * @param array the byte array to write to
    * @param startPos the start position to start in the array
    * @param byteNum the number of bytes to write (the length of the byte array convention)
    */
   public static void write(int number, byte[] array, int startPos, int byteNum)
   {
      // Iterate backwards (to preserve 'big endian' nature of i-s)
      for (int i = (byteNum - 1); i >= 0; i--)
      {
         // The lowest byte goes to the last position, so 258 with byteNum 2 writes {0x01, 0x02}.
         // Bits beyond byteNum bytes are dropped, and the signed shift fills extra bytes of a
         // negative number with 0xff.
         array[startPos + i] = (byte) (number & 0xff);
         number = number >> 8;
      }
   }   
   

   /**
    * Get the pvcs version number
    * @return the version number as string
    */
   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }
}
