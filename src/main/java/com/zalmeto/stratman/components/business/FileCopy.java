/*
 * Holds only a revision string and a static getter returning it tidied.
 */
package com.zalmeto.stratman.components.business;

public class FileCopy
{
	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	public static String getPVCSVerNumber()
	{
		// Dollar signs become spaces, then trim drops spaces left at either end.
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
