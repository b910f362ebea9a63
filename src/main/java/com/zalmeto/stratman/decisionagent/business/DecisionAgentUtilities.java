package com.zalmeto.stratman.decisionagent.business;

import java.util.ResourceBundle;

/**
  * This general utility class contains methods that will be used by several other classes within the package
  * or where the methods contained within are used when maintaining decision agent resources.
*/
public class DecisionAgentUtilities
{
	private static String pvcsVerNum_ = "$Revision:   1.6  $";
	private static String validByteCharacters_;
	private static String validJavaCharacters_;
	private static String validBeanCharacters_;

	/**
	 * This runs once at class load. A missing bundle or key falls back to "_.", so
	 * validJavaCharacters_ is never null.
	 */
	static
	{
		//Configure the validJavaCharacters_ variable at initialisation to save this string being recalculated each time a java name is requested
		String ValidJavaCharacters;

		try
		{
			ResourceBundle dataEngine = ResourceBundle.getBundle("decisionagentutilities");
			ValidJavaCharacters = dataEngine.getString("ValidJavaCharacters");
		}
		catch (Exception e)
		{
			ValidJavaCharacters = "_.";
		}
		validJavaCharacters_ = ValidJavaCharacters;
	}

	/**
	  * Private constructor to prevent instantiation.
	  */
	private DecisionAgentUtilities()
	{
		//Do nothing
	}

	/**
	  * Returns the PVCS version number.
	  * 
	  * @return   PVCS version number.
	*/
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	  * Checks that the specified character is valid when it is to be used as a DecisionAgent byte name.
	  * 
	  * @param    currentCharacter     The character to be verified.
	  * @return   True if the character is valid, false otherwise.
	*/
	public static boolean isByteCharacterValid(char currentCharacter)
	{
		//Creat the validByteCharacters_ string if necessary
		if (validByteCharacters_ == null)
		{
			// Created on first call and then cached. If the bundle lookup fails, only "-" is
			// allowed besides upper case letters and digits.
			String ValidByteCharacters;

			try
			{
				ResourceBundle dataEngine = ResourceBundle.getBundle("decisionagentutilities");
				ValidByteCharacters = dataEngine.getString("ValidByteCharacters");
			}
			catch (Exception e)
			{
				ValidByteCharacters = "-";
			}
			validByteCharacters_ = ValidByteCharacters;
		}

		// Lower case letters are rejected for byte names, even though digits and the listed
		// characters pass.
		return (Character.isUpperCase(currentCharacter) || 
				Character.isDigit(currentCharacter) || 
				(validByteCharacters_.indexOf(currentCharacter) >= 0));
	}

	/**
	  * Checks that the specified character is valid when it is to be used as a java identifier.
	  * 
	  * @param    currentCharacter     The character to be verified.
	  * @return   True if the character is valid, false otherwise.
	*/
	public static boolean isJavaCharacterValid(char currentCharacter)	
	{
		// isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
		return (Character.isLetterOrDigit(currentCharacter) || (validJavaCharacters_.indexOf(currentCharacter) >= 0));
	}

	/**
	  * Normaliases a provided string such that it becomes a valid Java Bean class name. Letters, digits and valid Bean
	  * characters are retained. Any additional characters are removed from the string, with the first character following
	  * a non-Java letter or digit character being capitalised. The first character of the result is also capitalised.
	  * 
	  * @param     nameToNormalise Java name to process
	  * @return    Java Bean compliant name
	*/
	public static String normaliseBeanName(String nameToNormalise)
	{
		//Creat the valid bean characters string if necessary
		if (validBeanCharacters_ == null)
		{
			String ValidBeanCharacters;

			try
			{
				ResourceBundle dataEngine = ResourceBundle.getBundle("decisionagentutilities");

				ValidBeanCharacters = dataEngine.getString("ValidJavaBeanCharacters");
			}
			catch (Exception e)
			{
				ValidBeanCharacters = "_";
			}
			validBeanCharacters_ = ValidBeanCharacters;
		}

		// The input must keep at least one character after normalising. An empty result makes
		// charAt(0) throw StringIndexOutOfBoundsException.
		String normalisedString = normaliseName(nameToNormalise, validBeanCharacters_);

		// normaliseName puts a letter first ("X" if needed), so upper-casing index 0 gives a bean
		// name. "my-bean name" becomes "myBeanName", then "MyBeanName".
		if (!Character.isUpperCase(normalisedString.charAt(0)))
		{
			char[] normalisedCharArray = normalisedString.toCharArray();
			normalisedCharArray[0] = Character.toUpperCase(normalisedCharArray[0]);
			normalisedString = new String(normalisedCharArray);

		}
		return normalisedString;
	}

	/**
	  * Normaliases a provided string such that it becomes a valid Java class, interface, variable or method name. Letters,
	  * digits and valid Java characters are retained. Any additional characters are removed from the string, with the first
	  * character following a non-Java letter or digit character being capitalised. Capitalisation will start again on the
	  * next letter following the next invalid character.
	  * 
	  * @param     nameToNormalise Java name to process
	  * @return    Java compliant name
	*/
	public static String normaliseExternalName(String nameToNormalise)
	{
		return normaliseName(nameToNormalise, validJavaCharacters_);
	}
	
	/**
	  * Normaliases a provided string such that it becomes an XML-compliant tag. An index in square brackets is turned into
	  * a ".I" suffix. As with the <code>normaliseExternalName</code> method, letters, digits and valid Java characters are
	  * retained, and additional characters are removed from the string, with the first character following a non-Java
	  * letter or digit character being capitalised. 
	  * 
	  * @param     nameToNormalise Java name to process
	  * @return    XML-compliant name
	*/
	public static String normaliseXMLName(String nameToNormalise)
	{
		String normalisedString;

		// Only the first bracket pair is converted, and a ']' must follow. Otherwise substring
		// throws. Text after ']' is dropped: "items[3]x" becomes "items.I3".
		final int index = nameToNormalise.indexOf("[");
		if (index >= 0)
		{
			normalisedString = nameToNormalise.substring(0, index) + ".I" + nameToNormalise.substring(index + 1, nameToNormalise.indexOf("]"));
		}
		else
			normalisedString = nameToNormalise;

		return normaliseName(normalisedString, validJavaCharacters_);
	}

	/**
	  * Normalises a provided string such that it becomes a valid Java or Bean name. Letters,
	  * digits and supplied valid characters are retained. Any additional characters are removed from the string,
	  * with the first character following a non-valid character being capitalised. Capitalisation will start again 
	  * on the next letter following the next invalid character.
	  * 
	  * @param     nameToNormalise Java name to process
	  * @param     validChars      additional characters that are retained
	  * @return    Java compliant name
	*/
	private static String normaliseName(String nameToNormalise, String validChars)
	{
		// The array is compacted in place. lastCharPos never passes i, so no character is
		// overwritten before it is read.
		char[] normalisedCharArray = nameToNormalise.toCharArray();
		int lastCharPos = 0;

		boolean capitaliseNext = false;

		//For each element of normalisedCharArray, if the character is not a letter or digit, or a valid character,
		//capitalise the next character. If the current character is valid, copy the contents of the current array position
		//into the last valid array position + 1, capitalising it if capitaliseNext is true.
		for (int i = 0; i < normalisedCharArray.length; i++)
		{
			// Example with "_.": "order-no 1" becomes "orderNo1". A digit after a separator still
			// uses up the pending capitalisation.
			if (!Character.isLetterOrDigit(normalisedCharArray[i]) && (validChars.indexOf(normalisedCharArray[i]) < 0))
			{
				capitaliseNext = true;
			}
			else if (capitaliseNext)
			{
				normalisedCharArray[lastCharPos++] = Character.toUpperCase(normalisedCharArray[i]);
				capitaliseNext = false;
			}
			else
			{
				normalisedCharArray[lastCharPos++] = normalisedCharArray[i];
			}
		}

		String normalisedString = new String(normalisedCharArray, 0, lastCharPos);

		//If the normalised string is not empty and does not start with a letter, prepend an "X" character.
		if ((normalisedString.length() > 0) && !Character.isLetter(normalisedString.charAt(0)))
		{
			normalisedString = "X" + normalisedString;
		}
		return normalisedString;
	}
}
