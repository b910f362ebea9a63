package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

/**
 * This class contains exceptions that are related to expections in
 * the Runtime Data Universe
 */
public class RuntimeDUException extends StratmanException {

	/** Version number assigned by Merant's Version Control System */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

	//
	//
	// Public Methods
	//
	//

	/**
	 * Default constructor.
	 */
	public RuntimeDUException()
	{
		super();
	}
	    
	/**
	 * Create Exception w/string message template
	 * @param messageKey the message key passed to the super class
	 */    
	public RuntimeDUException(String messageKey)
	{
		// The key is passed to the super class unchanged.
		super(messageKey);
	}
	
	/**
	 * Create Exception w/string message template and a list of 
	 * 0..n additional other parameters.
	 * @param messageKey message key passed to the super class
	 * @param params list of 0..n parameters
	 */
	public RuntimeDUException(String messageKey, List params)
	{
		// params fill the message template named by messageKey. Callers in this package pass a
		// one-element list holding the characteristic name.
		super(messageKey, params);
	}

    /*
     * This method returns the PVCS version number.
     */
    public static String getPVCSVerNumber()
    { return (new String (pvcsVerNum_).replace('$',' ').trim()); }
    
}
