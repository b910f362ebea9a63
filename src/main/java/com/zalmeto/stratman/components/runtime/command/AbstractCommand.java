package com.zalmeto.stratman.components.runtime.command;

import java.io.IOException;

/**
 * Base for commands that only stores the parameter bounds, so subclasses need to supply only
 * execute.
 */
public abstract class AbstractCommand implements ICommand {	
	/** the PVCS version number for this class */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	private int min_;
	private int max_;
	
	/**
	 * Creates a AbstractCommand object.
	 * @param paramCount the number of parameters this command can handle
	 */
	public AbstractCommand(int paramCount) {
		this.min_ = paramCount;
		// A single count makes the minimum and maximum equal.
		this.max_ = min_;
	}

	/**
	 * Creates a command with the given number of maximum and minimum parameters
	 */
	public AbstractCommand(int min, int max) {
		this.min_ = min;
		this.max_ = max;		
	}

	/**
	 * Gets the PVCS Version number for this class.
	 * @return the PVCS Version number for this class
	 */
	public static String getPVCSVerNumber() {
		// Turns each keyword marker into a space and trims, e.g. "$Revision:   1.0  $" becomes
		// "Revision:   1.0"; the inner spaces remain.
		return pvcsVerNum_.replace('$',' ').trim();
	}

	/**
	 * Gets the maximum number of parameters this command handles.
	 * @return the maximum number of parameters this command handles
	 */
	public int getMaximumParameters() {
		return max_;
	}

	/**
	 * Gets the minimum number of parameters this command handles.
	 * @return the minimum number of parameters this command handles
	 */
	public int getMinimumParameters() {
		return min_;
	}

	/**
	 * Executes this command using the given argument store.
	 * @param argumentStore the store of arguments for this command.
	 */
	public abstract void execute(IArgumentStore argumentStore, IOutput out)
		throws IOException, InvalidCommandException;
}
