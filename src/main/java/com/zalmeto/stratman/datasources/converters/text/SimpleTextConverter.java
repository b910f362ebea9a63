package com.zalmeto.stratman.datasources.converters.text;

import com.zalmeto.stratman.values.converters.IConverter;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.UnsupportedEncodingException;

/**
 * Converts using one named encoding, fixed at construction.
 */
class SimpleTextConverter implements ITextConverter
{
	/* PVCS information */
	private static String pvcsVerNum_ = "$Revision:   1.6  $";

	static private final long serialVersionUID = 2259330883156592110L;
	
	private String encoding_;
	
	SimpleTextConverter(String theEncoding) throws UnsupportedEncodingException
	{
		// The trial getBytes after this throws for an unknown name, so no instance ever holds an
		// unusable encoding; this is why the catch blocks below are treated as unreachable.
		encoding_ = theEncoding;
		// Check this and fail now if at all possible
		" ".getBytes(theEncoding);
	}
	
	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertBytesToChars(byte[], int, int)
	 */
	public char[] convertBytesToChars(byte[] theBytes, int theIndex, int theLength)
	{
		// Make string (char array) without intermediate Java String
		// That's not actually possible, as one needs to find out the default encoding
		
		try
		{
			// Decodes with encoding_. A first char of NUL means empty and returns the shared
			// EMPTY_CHAR_ARRAY, which callers must not modify.
			char chars[] = (new String(theBytes, theIndex, theLength, encoding_)).toCharArray();
			
			// Look for an empty string and return EMPTY_CHAR if so
			if (chars[0] == 0x00)
			{
				chars = EMPTY_CHAR_ARRAY;
			}
			return chars;
		} catch (UnsupportedEncodingException e)
		{
			// Should not be reachable
			throw new RuntimeException ("Invalid encoding " + encoding_ + ": was previously valid");
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertBytesToCharArray(byte[], int, int)
	 */
	public SMCharArray convertBytesToCharArray(byte[] theBytes, int theIndex, int theLength)
	{
		// Make string (char array) without intermediate Java String
		// That's not actually possible, as one needs to find out the default encoding
		
		try
		{
			char chars[] = (new String(theBytes, theIndex, theLength, encoding_)).toCharArray();
			
			// Look for an empty string and return EMPTY_CHAR if so
			SMCharArray smCharArray;
			// Same NUL rule, returning the shared empty constant.
			if (chars[0] == 0x00)
			{
				smCharArray = IConverter.EMPTY_SM_CHAR_ARRAY;
			}
			else
			{
				// Use the constructor that doesn't copy the array.
				smCharArray = new SMCharArray(chars, 0, chars.length, false);
			}
			return (smCharArray);
		} catch (UnsupportedEncodingException e)
		{
			// Should not be reachable
			throw new RuntimeException ("Invalid encoding " + encoding_ + ": was previously valid");
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertCharsToBytes(char[], int, int)
	 */
	public byte[] convertCharsToBytes(char[] theChars, int theIndex, int theLength)
	{
		try
		{
			// The chars become a String first, then get encoded with encoding_.
			return (new String(theChars, theIndex, theLength).getBytes(encoding_));
		} catch (UnsupportedEncodingException e)
		{
			// Should not be reachable
			throw new RuntimeException ("Invalid encoding " + encoding_ + ": was previously valid");
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertCharsToBytes(char[], int, int, byte[], int, int)
	 */
	public int convertCharsToBytes(char[] theChars, int theCharsIndex, int theLength, byte[] theBytes, int theBytesIndex, int theMaxLength)
	{
		try
		{
			byte bytes[] = (new String(theChars, theCharsIndex, theLength).getBytes(encoding_));
			// Truncates by byte: 10 encoded bytes with theMaxLength 4 copy and return 4, possibly
			// splitting a multi-byte character.
			int length = Math.min(bytes.length, theMaxLength);
			System.arraycopy(bytes, 0, theBytes, theBytesIndex, length);
			return length;
		} catch (UnsupportedEncodingException e)
		{
			// Should not be reachable
			throw new RuntimeException ("Invalid encoding " + encoding_ + ": was previously valid");
		}
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertStringToBytes(java.lang.String, int, int, byte[], int, int)
	 */
	public int convertStringToBytes(String theString, int theStringIndex, int theEndStringIndex, byte[] theBytes, int theBytesIndex, int theMaxLength)
	{
		try
		{
			// The third argument is an exclusive end index for substring: indexes 2 and 5 take
			// three characters.
			byte bytes[] = (theString.substring(theStringIndex, theEndStringIndex).getBytes(encoding_));
			int length = theMaxLength;
			if (length > bytes.length)
			{
				length = bytes.length;
			}
			System.arraycopy(bytes, 0, theBytes, theBytesIndex, length);
			return length;
		} catch (UnsupportedEncodingException e)
		{
			// Should not be reachable
			throw new RuntimeException ("Invalid encoding " + encoding_ + ": was previously valid");
		}
	}


	/**
	 * @return The PVCS Version number of this file
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
