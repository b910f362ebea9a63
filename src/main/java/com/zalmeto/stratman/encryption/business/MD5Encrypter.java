package com.zalmeto.stratman.encryption.business;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This is a utility class that provides functionality for encrypting non reversible
 * password strings.
 * 
 * 
 */
public class MD5Encrypter {

	// used to determine which conversion method to use
	private static boolean isUnicode = false;

	/**
	 * Hashes the password together with a copy of it padded or truncated
	 * to the data source length.
	 * 
	 * @param originalMessage
	 *            Password that needs to be encrypted
	 * @param ldsSize
	 *            LDS Length
	 * @return String password in encrypted form
	 */
	public static String encryptMD5(String originalMessage, int ldsSize) {
		// the hashedMessage is the password padded with ' ' (spaces)
		MessageDigest m;
		// The digest covers the padded or truncated copy followed by the raw password. For
		// example, "abc" with size 5 hashes "abc  " and then "abc". The result is 32 lower-case
		// hex characters, or an empty string if hashing cannot start.
		try {
			m = MessageDigest.getInstance("MD5");
			byte[] data, hashedMessage;
			if (isUnicode()) {
				data = convertUTF(originalMessage.getBytes("UTF16"));
				hashedMessage = convertUTF(formatString(originalMessage, ldsSize)
						.getBytes("UTF16"));
			} else {
				// Without an explicit charset, the platform default encoding decides the bytes.
				// The same password can therefore hash differently on different platforms.
				data = originalMessage.getBytes();
				hashedMessage = formatString(originalMessage, ldsSize).getBytes();
			}

			m.update(hashedMessage);
			m.update(data);
			return toHex(m.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Converts the unicode string into little endian
	 * 
	 * @param message
	 *            String to be formatted
	 * @return byte[] A byte array contain the little endian values
	 */
	public static byte[] convertUTF(byte[] message) {
		int newByteCount = 0;
		// The UTF16 encoding writes a two-byte big-endian byte order mark, then big-endian pairs.
		// Dropping the mark and swapping each pair gives little-endian order; for example, "A" as
		// FE FF 00 41 becomes 41 00. Input shorter than two bytes throws
		// NegativeArraySizeException.
		byte[] temp = new byte[message.length - 2];

		// the first two bytes are the byte order mark and are dropped;
		// each following byte pair is swapped to give little endian order
		for (int i = 2; i < message.length; i++) {
			if ((i - 2) % 2 == 0) {
				// add into new byte[] by incrementing current byte by 1
				temp[(i - 2) + 1] = message[i];
			} else
				// add into new byte[] by decrementing current byte by 1
				temp[(i - 2) - 1] = message[i];
		}

		return temp;
	}

	/**
	 * Tells whether the strings are converted to little endian unicode
	 * before hashing.
	 * 
	 * @return boolean True if we need to convert
	 */
	private static boolean isUnicode() {
		return isUnicode;
	}

	/**
	 * Pads the message with spaces, or truncates it, to the given length
	 * 
	 * @param message
	 *            String to be formatted
	 * @param ldsLength
	 *            Length of the result
	 * @return String Processed string
	 */
	private static String formatString(String message, int ldsLength) {
		// A negative length throws NegativeArraySizeException here, before the truncation check.
		// For example, "abcdef" with length 4 gives "abcd", and "ab" with length 4 gives "ab  ".
		char temp[] = new char[ldsLength];

		// if the password is longer than the data source, just return the
		// substring
		if (message.length() > ldsLength)
			return message.substring(0, ldsLength);

		char array[] = message.toCharArray();

		for (int i = 0; i < message.length(); i++)
			temp[i] = array[i];
		for (int i = message.length(); i < ldsLength; i++)
			temp[i] = ' ';

		return new String(temp);
	}

	/**
	 * Converts the byte value to HEX format.
	 * 
	 * @param value
	 *            The byte value to be converted
	 * @return String HEX value
	 */
	private static String toHex(byte[] value) {
		StringBuffer hexString = new StringBuffer(value.length * 2);

		for (int i = 0; i < value.length; i++) {
			// Masking turns the signed byte into a value from 0 to 255. Single digits get a
			// leading zero, so 0x0A becomes "0a".
			int tmpint = (value[i] & 0x000000FF); // convert to unsigned int
			if (tmpint < 0x10)
				hexString.append("0");
			hexString.append(Integer.toHexString(tmpint));
		}

		return hexString.toString();
	}
}
