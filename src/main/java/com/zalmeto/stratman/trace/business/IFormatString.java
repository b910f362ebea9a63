package com.zalmeto.stratman.trace.business;

import java.util.Collection;

/**
 * interface definition adheres to the usage specified of an IFormatString class
 */
public interface IFormatString
{
	/**
	 * getter methods
	 */
	String getString();

	/**
	 * The labels that setValue can fill. DefaultTrace checks this set before setting a value.
	 */
	Collection getLabels();

	/**
	 * setter methods
	 */
	void setValue(String label, String value);
}
