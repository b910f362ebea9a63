package com.zalmeto.stratman.datasources.converters.text;

import com.zalmeto.stratman.values.converters.IConverter;

/**
 * Converts between text and bytes.
 */
public interface ITextConverter extends IConverter
{

	
	/**
	 * Convert a char array to bytes in the appropriate code page.
	 * @param theChars Character array to be converted to bytes.
	 * @param theOffset Offset of first character to be read from the character array.
	 * @param theLength Number of characters to be read.
	 * @return Byte array of converted data.
	 */
	public byte[] convertCharsToBytes(char[] theChars,int theOffset,int theLength);
	
	/**
	 * Convert a char array into a byte array.
	 * @param theInputChars - Character array to be converted.
	 * @param theOffset - Offset of first character to be read from the character array. 
	 * @param theCharsLen - Number of characters to be read from the theInputChars array.
	 * @param theOutputBytes - Byte array to write converted characters to.
	 * @param theBytesIndex - The offset of the first element in theOutputBytes array to write a 
	 * 								character to.
	 * @param theBytesLen - Maximum length to be written to theOutputBytes array.         
	 * @return Actual number of bytes written to the array passed in .
	 */
	public int convertCharsToBytes(char[] theInputChars,int theOffset,int theCharsLen,byte[] theOutputBytes, int theBytesIndex, int theBytesLen);

	/**
	 * Convert a string into a byte array.
	 * @param theInputString String to be converted.
	 * @param theStringIndex Offset of first character to be read from the string. 
	 * @param theStringLen Number of characters to be read from the string.
	 * @param theOutputBytes Byte array to write converted characters to.
	 * @param theBytesIndex The offset of the first element in theOutputBytes array to write a 
	 * 								byte to.
	 * @param theBytesLen Maximum length to be written to theOutputBytes array.         
	 * @return Actual number of bytes written to the array passed in .
	 */
	public int convertStringToBytes(String theInputString,final int theStringIndex,final int theStringLen,byte[] theOutputBytes,int theBytesIndex, int theBytesLen);
}
