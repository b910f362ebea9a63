package com.zalmeto.stratman.components.runtime.command;

/**
 * Checked exception, so callers of execute must catch or declare it.
 */
public class InvalidCommandException extends Exception {
	/** the PVCS version number for this class */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Creates a InvalidCommandException object.
	 */
	public InvalidCommandException(String s) {
		super(s);
	}
	
	/**
	 * Gets the PVCS Version number for this class.
	 * @return the PVCS Version number for this class
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
