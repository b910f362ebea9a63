/*
 * Base exception for persistence failures, extending StratmanException; each of its four
 * constructors passes its message, cause or error list to the superclass, and FileSystemException
 * builds on it.
 */
package com.zalmeto.stratman.components.business;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

public class PersistanceException extends StratmanException
{
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	public PersistanceException()
	{
		super();
	}

	public PersistanceException(String message)
	{
		super(message);
	}

	public PersistanceException(String message, Throwable t)
	{
		super(message, t);
	}

	public PersistanceException(String message, List errors)
	{
		super(message, errors);
	}

	/**
	 * Swaps the dollar signs for spaces and trims, so "$Revision:   1.0  $" becomes "Revision:
	 * 1.0".
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
