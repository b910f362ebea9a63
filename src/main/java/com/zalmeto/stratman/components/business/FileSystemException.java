/*
 * Exception for file-system persistence failures; each constructor forwards its message, cause or
 * error list to PersistanceException, and the class adds no state of its own.
 */
package com.zalmeto.stratman.components.business;

import java.util.List;

public class FileSystemException extends PersistanceException
{

	private static String pvcsVerNum_ = "$Revision:   1.1  $";


	public FileSystemException()
	{
		super();
	}

	public FileSystemException(String message)
	{
		super(message);
	}

	public FileSystemException(String message, Throwable t)
	{
		super(message, t);
	}

	public FileSystemException(String message, List errors)
	{
		super(message, errors);
	}


	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
