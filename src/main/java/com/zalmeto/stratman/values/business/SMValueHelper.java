package com.zalmeto.stratman.values.business;

/**
 * Provides access to a set of utility functions that operate on values.
 * For Internal Use Only.
 */
public class SMValueHelper
{


	/**
	 * Method which tells us if this object is an SMDate and if it is of the old disk version.
	 * @param obj The objec to test.
	 * @return true We have an SMDate and it is of the old disk version.
	 */
	public static boolean isOldSMDate(ISMValue obj)
	{
		boolean returnValue = false;
		// Anything that is not an SMDate, including null, yields false; disk version 0 is what
		// counts as old.
		if (obj instanceof SMDate)
		{
			returnValue = (((SMDate)obj).getDiskVersion() == 0);
		}
		return returnValue;
	}

}
