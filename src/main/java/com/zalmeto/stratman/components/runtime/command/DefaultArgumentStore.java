package com.zalmeto.stratman.components.runtime.command;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * DefaultArgumentStore is a quick and dirty implementation of
 * IArgumentStore.
 */
public class DefaultArgumentStore implements IArgumentStore {
	/**
	 * The order matters: every false word sits at an even index and its true partner at the next
	 * odd one.
	 */
	private static final List BOOLEANS =
		Arrays.asList(
			new String[] { "false", "true", "off", "on", "no", "yes" });

	private String[] arguments_;

	/** the PVCS version number for this class */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * Sets the argument string for this object.
	 * @param argumentString the new argument string for this object
	 */
	public void setArgumentString(String argumentString) {
		// Backspaces are applied before splitting, so a word edited at a terminal arrives as
		// typed.
		argumentString = filterBackspaces(argumentString);

		StringTokenizer tokenizer = new StringTokenizer(argumentString);

		// Words are split on whitespace only, and index 0 is the command name.
		arguments_ = new String[tokenizer.countTokens()];
		for (int i = 0; i < arguments_.length; ++i) {
			arguments_[i] = tokenizer.nextToken();
		}
	}

	private String filterBackspaces(String argumentString) {
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < argumentString.length(); ++i) {
			char ch = argumentString.charAt(i);

			// Backspace and DEL (127) remove the character before them, and are ignored at the
			// start: "lsx\b" gives "ls".
			if (ch == '\b' || ch == 127) {
				if (buf.length() > 0) {
					buf.setLength(buf.length() - 1);
				}
				
			} else {
				buf.append(ch);
			}
		}
		
		return buf.toString();
	} 
	/**
	 * Gets the PVCS Version number for this class.
	 * @return the PVCS Version number for this class
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}

	/**
	 * Gets the argument at the given index.
	 * @return the argument at the given index
	 * @param index the argument index
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public String getArgument(int index) {
		return arguments_[index];
	}

	/**
	 * Gets the argument at the given index.
	 * @return the argument at the given index
	 * @param index the argument index
	 * @summary if the argument is not a true value, false is returned.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public boolean getArgumentAsBoolean(int index) {
		// "ON" lowers to "on" at index 3, which is odd, so true. An unknown word gives -1 and so
		// false.
		int idx = BOOLEANS.indexOf(arguments_[index].toLowerCase());

		return (idx >= 0 && (idx & 1) == 1);
	}

	/**
	 * Gets the argument at the given index.
	 * @return the argument at the given index
	 * @param index the argument index
	 * @summary if the argument is not a double, the default value is returned.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public double getArgumentAsDouble(int index, double defaultValue) {
		try {
			return Double.parseDouble(arguments_[index]);

		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Gets the argument at the given index.
	 * @return the argument at the given index
	 * @param index the argument index
	 * @summary if the argument is not an int, the default value is returned.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public int getArgumentAsInt(int index, int defaultValue) {
		try {
			// Text outside the int range also gives the default.
			return Integer.parseInt(arguments_[index]);

		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Gets the number of arguments following the command name.
	 * @return the number of arguments following the command name
	 */
	public int getArgumentCount() {
		// Before the first setArgumentString the count is 0. After it, the count excludes the
		// command name, so a blank line gives -1.
		if (arguments_ == null) {
			return 0;
		}
		return arguments_.length - 1;
	}

	/**
	 * Determines whether the argument at the given index is a boolean or not.
	 * @param index the index of the argument
	 * @return whether the argument is a boolean or not.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public boolean isArgumentBoolean(int index) {
		return BOOLEANS.contains(arguments_[index].toLowerCase());
	}

	/**
	 * Determines whether the argument at the given index is a double or not.
	 * @param index the index of the argument
	 * @return whether the argument is a double or not.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public boolean isArgumentDouble(int index) {
		try {
			Double.parseDouble(arguments_[index]);
			return true;

		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Determines whether the argument at the given index is an int or not.
	 * @param index the index of the argument
	 * @return whether the argument is an int or not.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public boolean isArgumentInt(int index) {
		try {
			Integer.parseInt(arguments_[index]);
			return true;

		} catch (NumberFormatException e) {
			return false;
		}
	}
}
