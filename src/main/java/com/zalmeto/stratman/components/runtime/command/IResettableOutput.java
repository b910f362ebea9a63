/*
 * Adds reset to IOutput, which CommandManager calls before running each command line.
 */
package com.zalmeto.stratman.components.runtime.command;

public interface IResettableOutput extends IOutput {
	/**
	 * resets this output
	 */
	public void reset();
}
