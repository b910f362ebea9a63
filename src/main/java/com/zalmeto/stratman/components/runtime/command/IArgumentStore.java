package com.zalmeto.stratman.components.runtime.command;

/**
 * IArgumentStore is the interface for storing arguments when executing
 * a command. 
 */
public interface IArgumentStore {
	/**
	 * Sets the argument string for this object.
	 * @param argumentString the new argument string for this object
	 */
	public void setArgumentString(String argumentString);

	/**
	 * Gets the total number of arguments.
	 * @return the total number of arguments
	 */
	public int getArgumentCount();

	/**
	 * Gets the argument at the given index.
	 * @return the argument at the given index
	 * @param index the argument index
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public String getArgument(int index);

	/**
	 * Gets the argument at the given index.
	 * @return the argument at the given index
	 * @param index the argument index
	 * @summary if the argument is not an int, the default value is returned.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public int getArgumentAsInt(int index, int defaultValue);

	/**
	 * Gets the argument at the given index.
	 * @return the argument at the given index
	 * @param index the argument index
	 * @summary if the argument is not an double, the default value is returned.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public double getArgumentAsDouble(int index, double defaultValue);

	/**
	 * Gets the argument at the given index.
	 * @return the argument at the given index
	 * @param index the argument index
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public boolean getArgumentAsBoolean(int index);

	/**
	 * Determines whether the argument at the given index is an int or not.
	 * @param index the index of the argument
	 * @return whether the argument is an int or not.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public boolean isArgumentInt(int index);

	/**
	 * Determines whether the argument at the given index is a double or not.
	 * @param index the index of the argument
	 * @return whether the argument is a double or not.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public boolean isArgumentDouble(int index);

	/**
	 * Determines whether the argument at the given index is a boolean or not.
	 * @param index the index of the argument
	 * @return whether the argument is a boolean or not.
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public boolean isArgumentBoolean(int index);
}
