package com.zalmeto.stratman.datasources.converters.text;

import com.zalmeto.stratman.values.converters.IConverter;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** This is the simplest converter - it does not do any conversion at all! */
class DefaultTextConverter implements ITextConverter, Serializable
{
	/* PVCS information */
	private static String pvcsVerNum_ = "$Revision:   1.6  $";

	static private final long serialVersionUID = 1L;
	
	/** The singleton instance */
	private static DefaultTextConverter instance_;

	/** Private constructor */
	private DefaultTextConverter()
	{
		// Private to stop outside instantiation, especially for serialisation.
	}
	
	/**
	 * Get the instance
	 * @return Returns the singleton instance
	 */
	static DefaultTextConverter instance()
	{
		// Created on first call; every later call returns the same object.
		if (instance_ == null)
		{
			instance_ = new DefaultTextConverter();
		}
		return instance_;
	}
	
	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertBytesToChars(byte[], int, int)
	 */
	public char[] convertBytesToChars(byte[] theBytes, int theIndex, int theLength)
	{
		// Make string (char array) without intermediate Java String
		// That's not actually possible, as one needs to find out the default encoding
		
		char chars[] = (new String(theBytes, theIndex, theLength)).toCharArray();
		
		// Look for an empty string and return EMPTY_CHAR if so
		if (chars[0] == 0x00)
		{
			// A first char of NUL counts as an empty value, so anything after it is dropped; bytes
			// {0x00, 'A'} give EMPTY_CHAR_ARRAY. That same array comes back from every such call,
			// so callers must not write into it.
			chars = EMPTY_CHAR_ARRAY;
		}
		return chars;
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertBytesToCharArray(byte[], int, int)
	 */
	public SMCharArray convertBytesToCharArray(byte[] theBytes, int theIndex, int theLength)
	{
		// Make string (char array) without intermediate Java String
		// That's not actually possible, as one needs to find out the default encoding
		
		char chars[] = (new String(theBytes, theIndex, theLength)).toCharArray();
		
		// Look for an empty string and return EMPTY_CHAR if so
		SMCharArray smCharArray;
		if (chars[0] == 0x00)
		{
			// Same NUL rule as convertBytesToChars, with the shared empty constant in place of a
			// new SMCharArray.
			smCharArray = IConverter.EMPTY_SM_CHAR_ARRAY;
		}
		else
		{
			// Use the constructor that doesn't copy the array.
			smCharArray = new SMCharArray(chars, 0, chars.length, false);
		}
		return smCharArray;
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertCharsToBytes(char[], int, int)
	 */
	public byte[] convertCharsToBytes(char[] theChars, int theIndex, int theLength)
	{
		// Both directions use the JVM's default charset, so output depends on the platform the
		// code runs on.
		return (new String(theChars, theIndex, theLength).getBytes());
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertCharsToBytes(char[], int, int, byte[], int, int)
	 */
	public int convertCharsToBytes(char[] theChars, int theCharsIndex, int theLength, byte[] theBytes, int theBytesIndex, int theMaxLength)
	{
		byte bytes[] = (new String(theChars, theCharsIndex, theLength).getBytes());
		// The cut is by byte, not by character: 10 encoded bytes with theMaxLength 4 copy and
		// return 4, which may split a multi-byte character.
		int length = Math.min(bytes.length, theMaxLength);
		System.arraycopy(bytes, 0, theBytes, theBytesIndex, length);
		return length;
	}

	/**
	 * @see com.zalmeto.stratman.datasources.converters.text.ITextConverter#convertStringToBytes(java.lang.String, int, int, byte[], int, int)
	 */
	public int convertStringToBytes(String theString, int theStringIndex, int theEndStringIndex, byte[] theBytes, int theBytesIndex, int theMaxLength)
	{
		// The third argument is an exclusive end index for substring, not a length: indexes 2 and
		// 5 take three characters.
		byte bytes[] = (theString.substring(theStringIndex, theEndStringIndex).getBytes());
		int length = theMaxLength;
		if (length > bytes.length)
		{
			length = bytes.length;
		}
		System.arraycopy(bytes, 0, theBytes, theBytesIndex, length);
		return length;
	}

	/**
	 * Serialisation hook.
	 * 
	 * @param theStream
	 * @throws IOException 
	 */
	private void writeObject (ObjectOutputStream theStream) throws IOException
	{
		// Write current version number
		theStream.writeInt (0);
		// The version int is written before the default fields; readObject reads them in this same
		// order, so the two must change together.
		theStream.defaultWriteObject ();
	}

	/**
	 * Serialisation hook
	 * 
	 * @param theStream
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject (ObjectInputStream theStream) throws IOException, ClassNotFoundException
	{
		// Read version number
		// Not really needed - nothing serialised.
		theStream.readInt ();
		// Must come after readInt so the stream is read in the order writeObject wrote it.
		theStream.defaultReadObject ();
	}


	/**
	 * @return The PVCS Version number of this file
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
	
}
