package com.zalmeto.stratman.components.business;

/**
 * <p>
 * This class denotes the exception if an attempt
 * is made to rename to a file that is passed into
 * the rename method that is already locked by
 * another thread.
 * </p>
 */
public class FileLockedException extends FileSystemException  
{
	
	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	/**
	 * Constructs a FileLockedException with no detail message.
	 */
	public FileLockedException ()
	{
		// Every instance passes this same fixed code up, and no detail message can be given.
		super("FS0018");
	}

	/**
	 * Strips the '$' marks and trims, giving "Revision:   1.0".
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
