package com.zalmeto.stratman.indextables.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Exceptions that occur while executing a runtime index table
 */
public final class RuntimeIndexTableException extends StratmanException{
	private static final long serialVersionUID = 1L;
	
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	public RuntimeIndexTableException() {
		super();
	}
	
	/** 
	 * Instantiate the class with the key for the error
	 * @param key The key for the error
	 */
	public RuntimeIndexTableException(String key) {
		super(key);
	}
	
	/**
	 * Instantiate the error with a key found in the meta-data
	 * @param key The key to the mata data
	 * @param parameters the list of parameters that appear in the mata-data string
	 */
	public RuntimeIndexTableException(String key, List parameters){
		// The parameters fill the placeholders of the message found under key in the meta-data.
		super(key);
		setFormatStrings(parameters);
	}

	/**
	 * Method for java.io.Serializable mechanism
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// Reads the version int written first by writeObject, ignoring its value, so the default
		// fields line up.
		s.readInt();
		s.defaultReadObject();
	}

	/**
	 * Method for java.io.Serializable mechanism
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
	   	// Written before the default fields and skipped by readObject, so both methods must keep
	   	// this order.
	   	s.writeInt(0); // version number
	   	s.defaultWriteObject();
	}
	/**
	 * Retrieves the PVCS version number so
	 * it can be matched up with the appropriate file.
	 *
	 */
	public static String getPVCSVerNumber(){
	   return pvcsVerNum_.replace('$', ' ').trim();
	}
}
