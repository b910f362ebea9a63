package com.zalmeto.stratman.components.runtime.command;

import java.io.IOException;
import java.io.OutputStream;

/**
 * IOutput is an interface for writing to command output.
 */
public interface IOutput {
	/**
	 * Line prefixes for each kind of message. FAILURE holds "FAILED:", not its own name, so
	 * anything matching output must use the value.
	 */
	public static final String SUCCESS = "SUCCESS:";
	public static final String FAILURE = "FAILED:";
	public static final String MESSAGE = "MESSAGE:";
	/**
	 * Shared constant of the interface; changing it affects every implementation and caller that
	 * compares against it.
	 */
	public static final int SIGNATURE = 0x00f00baa;

	/**
	 * Gets the underlying stream associated with this output.
	 * @return the underlying stream associated with this output
	 */
	public OutputStream getUnderlyingStream();

	/**
	 * Writes a success message to this output.
	 */
	public void writeSuccess(String s) throws IOException;

	/**
	 * Writes a failure message to this output.
	 */
	public void writeFailure(String s) throws IOException;

	/**
	 * Writes a message to this output.
	 */
	public void writeMessage(String s) throws IOException;

	/**
	 * Writes the given string to the command output.
	 * @param s the string to output
	 * @throws IOException if the string cannot be written
	 */
	public void write(String s) throws IOException;

	/**
	 * Writes the given string to the command output followed by a newline.
	 * @param s the string to output
	 * @throws IOException if the string cannot be written
	 */
	public void writeln(String s) throws IOException;
}
