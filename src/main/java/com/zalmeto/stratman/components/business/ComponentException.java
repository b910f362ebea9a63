package com.zalmeto.stratman.components.business;

import com.zalmeto.stratman.exceptions.business.StratmanException;

/**
 * <p>
 * This class is the Stratman Component exception parent class. Core Java
 * related exceptions will be represented by its own classes.
 * </p>
 */
public class ComponentException extends StratmanException
{
	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
   /**
	* Constructs an ComponentException with no detail message.
	*/
	public ComponentException()
	{
	}

   /**
	* Constructs an ComponentException with the specified detailed message.
	*
	* @param msg The detailed message to associated with the Exception
	*/
	public ComponentException(String msg)
	{
		// The message is handed unchanged to StratmanException.
		super(msg);
	}
	
	/**
	 * Strips the '$' marks, giving "Revision:   1.0".
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

}
