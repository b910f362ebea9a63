package com.zalmeto.stratman.components.business;

import com.zalmeto.stratman.exceptions.business.StratmanException;

/**
 * <p>
 * The <code>ConfigurationException</code> is thrown by
 * various processors used to process Configuration
 * information.
 * </p>
 */
public class ConfigurationException extends StratmanException
{
	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
   /**
	* Constructs an ConfigurationException with no detail message.
	*/
	public ConfigurationException ()
	{
	}

   /**
	* Constructs an ConfigurationException with the specified detailed message.
	*
	* @param msg the detailed message
	*/
	public ConfigurationException (java.lang.String msg)
	{
		// The message is handed unchanged to StratmanException.
		super (msg);
	}

	/**
	 * Strips the '$' marks, giving "Revision:   1.0".
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
