package com.zalmeto.stratman.encryption.business;

import com.zalmeto.stratman.exceptions.business.StratmanException;

/**
 * SecureObjectException is an exception that is thrown when error occur during the 
 * encryption or decryption of an object. 
 * 
 * 
 */
public class SecureObjectException extends StratmanException {

    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    /**
     * constructor
     *
     */
	public SecureObjectException() {
		super();
	}

	/**
	 * Constructor 
	 * 
	 * @param msg String
	 */
	public SecureObjectException(String msg) {
		super(msg);
	}
	
    public static String getPVCSVerNumber() 
    {
	  // Replaces the '$' markers with spaces and trims, giving "Revision:   1.0".
	  return pvcsVerNum_.replace('$',' ').trim();
    }

}
