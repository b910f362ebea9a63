package com.zalmeto.stratman.datasources.converters.text;

import com.zalmeto.stratman.values.converters.IConverter;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.UnsupportedEncodingException;

/**
 * Converts between bytes and chars of a single-byte encoding through two 256-entry tables, so one
 * byte is always one char. The constructor throws UnsupportedEncodingException when the encoding
 * is not one byte per char, which lets the caller use another converter instead.
 */
class TableBasedTextConverter implements ITextConverter
{
	/* PVCS information */
	private static String pvcsVerNum_ = "$Revision:   1.5  $";

	static private final long serialVersionUID = -7029321452734066323L;

	private String encoding_;
	private char bytesToChars_[];
	private byte charsToBytes_[];
	
	TableBasedTextConverter(String theEncoding) throws UnsupportedEncodingException
	{
		encoding_ = theEncoding;
		// Build the non-surrogate tables
		// If the implementation doesn't support this encoding,
		// or doesn't have the charset correct,
		// then opting out now will fall back on the simple charSetConverter
		char chars[] = new char[256];
		// Holds every char 0..255 and every byte value, in order. The cast (byte)i turns 128..255
		// into the negative bytes -128..-1.
		byte bytes[] = new byte[256];
		for (int i = 0; i < 256; i++)
		{
			chars[i] = (char)i;
			bytes[i] = (byte)i;
		}
		// Indexed by char value, so only chars 0..255 have an entry. A higher char makes the
		// convert loops below fall back to the full encoder.
		charsToBytes_ =  new String(chars).getBytes(theEncoding);
		// Entry i is the char for byte (byte)i. For example, entry 200 holds the char for byte
		// -56, which the copies below store at 128 - 56 = 72.
		char tempBytesToChars[] = (new String(bytes, encoding_)).toCharArray();
		bytesToChars_ = new char[256];
		// Bytes are signed, so the table is indexed by byte value + 128:
		// bytes 0..127 go to the upper half, bytes -128..-1 to the lower half
		System.arraycopy(tempBytesToChars, 0, bytesToChars_, 128, Math.min(128, tempBytesToChars.length));
		if (tempBytesToChars.length > 127)
		{
			System.arraycopy(tempBytesToChars, 128, bytesToChars_, 0, tempBytesToChars.length - 128);
		}
		// The tables are only right when both round trips give exactly 256 units. A multi-byte
		// encoding, or one that decodes a byte to two chars, gives another length.
		if (tempBytesToChars.length != 256 || charsToBytes_.length != 256)
		{
			// Cause the fall back - non-one-byte-per char.
			throw new UnsupportedEncodingException ("Characters exist that are not one byte long");
		}
		
	}
	
	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertBytesToChars(byte[], int, int)
	 */
	public char[] convertBytesToChars(byte[] theBytes, int theIndex, int theLength)
	{
		// Check for an empty string first (byte at the start of the field is null)
		// Look for an empty string and return EMPTY_CHAR if so
		if (bytesToChars_[128+theBytes[theIndex]] != 0x00)
		{
			char chars[] = new char[theLength];
			// One byte gives one char, so theLength chars fill the array exactly.
			convertBytesToChars(theBytes, theIndex, theLength, chars, 0, theLength);
			return (chars);
		}
		else
		{
			// Only the first byte decides: if it decodes to char 0, the field is empty whatever
			// follows. theIndex must lie within theBytes even when theLength is 0.
			return IConverter.EMPTY_CHAR_ARRAY;
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertBytesToCharArray(byte[], int, int)
	 */
	public SMCharArray convertBytesToCharArray(byte[] theBytes, int theIndex, int theLength)
	{
		// Make string (char array) without intermediate Java String
		// That's not actually possible, as one needs to find out the default encoding
		
		// Look for an empty string and return EMPTY_CHAR if so
		SMCharArray smCharArray;
		if (bytesToChars_[128+theBytes[theIndex]] != 0x00)
		{
			char chars[] = new char[theLength];
			convertBytesToChars(theBytes, theIndex, theLength, chars, 0, theLength);
			// Use the constructor that doesn't copy the array.
			smCharArray = new SMCharArray(chars, 0, theLength, false);
		}
		else
		{
			// The shared empty instance is returned, not a new one.
			smCharArray = IConverter.EMPTY_SM_CHAR_ARRAY;
		}
		return smCharArray;
	}

	/**
	 * Converts min(theLength, theMaxLength) bytes and returns the number of chars written. For
	 * example, 10 bytes into room for 6 gives 6.
	 */
	private int convertBytesToChars(byte[] theBytes, int theIndex, int theLength, char[] theOutputChars, int theCharsIndex, int theMaxLength)
	{
		int remainingBytes = theLength;
		int remainingCharRoom = theMaxLength;
		// After this, both counts hold the number of units to convert.
		if (remainingBytes > remainingCharRoom)
		{
			remainingBytes = remainingCharRoom;
		}
		else
		{
			remainingCharRoom = remainingBytes;
		}
		try
		{
			while (remainingBytes-- > 0)
			{
				// Note that of necessity, theIndex is iterated seperately later, as it's needed for the subset later
				theOutputChars[theCharsIndex++] = bytesToChars_[128+theBytes[theIndex++]];
			}
		} catch (ArrayIndexOutOfBoundsException e)
		{
			try
			{
				// Characters are being thrown away as the array is too small, so change charset now
				int charsIndex = theCharsIndex - Math.abs(remainingCharRoom - remainingBytes);
				int bytesIndex = theIndex - Math.abs(remainingCharRoom - remainingBytes);
				char[] tempChars = (new String(theBytes, bytesIndex, remainingCharRoom, encoding_)).toCharArray();
				int min = Math.min(tempChars.length, remainingCharRoom);
				System.arraycopy(tempChars, 0, theOutputChars, charsIndex, min);
				return min;
			} catch (UnsupportedEncodingException e2)
			{
				// Should not be reachable
				throw new RuntimeException ("Invalid encoding " + encoding_ + ": was previously valid");
			}
			
		}
		// The loop ends with remainingBytes at -1, so the count comes from remainingCharRoom.
		return remainingCharRoom;
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertCharsToBytes(char[], int, int)
	 */
	public byte[] convertCharsToBytes(char[] theChars, int theIndex, int theLength)
	{
		byte theBytes[] = new byte[theLength];
		convertCharsToBytes(theChars, theIndex, theLength, theBytes, 0, theLength);
		return theBytes;
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertCharsToBytes(char[], int, int, byte[], int, int)
	 */
	public int convertCharsToBytes(char[] theChars, int theCharsIndex, int theLength, byte[] theBytes, int theBytesIndex, int theMaxLength)
	{
		// The clamping is the same as in the byte-to-char helper. The result is the number of
		// bytes written.
		int remainingChars = theLength;
		int remainingByteRoom = theMaxLength;
		if (remainingChars > remainingByteRoom)
		{
			remainingChars = remainingByteRoom;
		}
		else
		{
			remainingByteRoom = remainingChars;
		}
		try
		{
			while (remainingChars-- > 0)
			{
				// A char above 255 throws here, before anything is stored at theBytesIndex.
				theBytes[theBytesIndex++] = charsToBytes_[theChars[theCharsIndex++]];
			}
		} catch (ArrayIndexOutOfBoundsException e)
		{
			// Characters are being thrown away as the array is too small, so change charset now
			int charsIndex = theCharsIndex - Math.abs(remainingByteRoom - remainingChars);
			// Both indexes have already moved past the failing char, by the difference of the two
			// counts. Going back by that difference returns to where the call began, and the whole
			// range is encoded again. For example, with room 5 and a failure on the third char,
			// remainingChars is 2 and the difference is 3.
			int bytesIndex = theBytesIndex - Math.abs(remainingByteRoom - remainingChars);
			try
			{
				byte[] tempBytes = (new String(theChars, charsIndex, remainingByteRoom).getBytes(encoding_));
				int min = Math.min(tempBytes.length, remainingByteRoom);
				System.arraycopy(tempBytes, 0, theBytes, bytesIndex, min);
				// Returns the bytes written, never more than the room, even if the encoder
				// produces more.
				return min;
			} catch (UnsupportedEncodingException e2)
			{
				// Should not be reachable
				throw new RuntimeException ("Invalid encoding " + encoding_ + ": was previously valid");
			}
		}
		return remainingByteRoom;
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertStringToBytes(java.lang.String, int, int, byte[], int, int)
	 */
	public int convertStringToBytes(String theString, int theStringIndex, int theEndStringIndex, byte[] theBytes, int theBytesIndex, int theMaxLength)
	{
		int remainingChars = theEndStringIndex - theStringIndex;
		int remainingByteRoom = theMaxLength;
		if (remainingChars > remainingByteRoom)
		{
			remainingChars = remainingByteRoom;
		}
		else
		{
			remainingByteRoom = remainingChars;
		}
		try
		{
			// Note that of necessity, theStringIndex is iterated seperately later, as it's needed for the subset later
			while (remainingChars-- > 0)
			{
				theBytes[theBytesIndex++] = charsToBytes_[theString.charAt(theStringIndex++)];
			}
		} catch (ArrayIndexOutOfBoundsException e)
		{
			try
			{
				// Characters are being thrown away as the array is too small, so change charset now
				int stringIndex = theStringIndex - Math.abs(remainingByteRoom - remainingChars);
				// Same table lookup and index arithmetic as convertCharsToBytes, applied to the
				// string slice.
				int bytesIndex = theBytesIndex - Math.abs(remainingByteRoom - remainingChars);
				byte[] tempBytes = (theString.substring(stringIndex, stringIndex + remainingByteRoom).getBytes(encoding_));
				int min = Math.min(tempBytes.length, remainingByteRoom);
				System.arraycopy(tempBytes, 0, theBytes, bytesIndex, min);
				return min;
			} catch (UnsupportedEncodingException e2)
			{
				// Should not be reachable
				throw new RuntimeException ("Invalid encoding " + encoding_ + ": was previously valid");
			}
		}
		return remainingByteRoom;
	}

	/**
	 * @return The PVCS Version number of this file
	 */
	public static String getPVCSVerNumber()
	{
		// Drops the dollar signs: "$Revision:   1.5  $" gives "Revision:   1.5".
		return pvcsVerNum_.replace('$',' ').trim();
	}
	
}
