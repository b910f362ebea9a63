package com.zalmeto.stratman.components.runtime.command;

import java.io.IOException;

/**
 * A command declares the fewest and most parameters it handles, then runs by reading an argument
 * store and writing results to an output.
 */
public interface ICommand {
	/**
	 * Gets the minimum number of parameters this command handles.
	 * @return the minimum number of parameters this command handles
	 */
	public int getMinimumParameters();

	/**
	 * Gets the maximum number of parameters this command handles.
	 * @return the maximum number of parameters this command handles
	 */
	public int getMaximumParameters();

	/**
	 * Executes this command using the given argument store.
	 * @param argumentStore the store of arguments for this command.
	 */
	public void execute(IArgumentStore argumentStore, IOutput out)
		throws IOException, InvalidCommandException;
}
