package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * This class extends StratmanException and represents and exception in Policy Rules
 * at runtime.
 */
final class RuntimePolicyRulesException extends StratmanException {

	private static final long serialVersionUID = 1L;
	private static String pvcsVerNum_ =  "$Revision:   1.0  $";
	
	/**
	 * Default constructor
	 */
	public RuntimePolicyRulesException()
	{
	}

	/**
	 * Constructor taking error key
	 */
	public RuntimePolicyRulesException(String errorKey)
	{
		super(errorKey);
	}

	/**
	 * Constructor taking error key and format string
	 */
	public RuntimePolicyRulesException(String errorKey, List formatStrings)
	{
		// The format strings fill in the message for the error key; callers pass "EX0002" with a
		// label and an object name.
		super(errorKey);
		setFormatStrings(formatStrings);
	}
	
	/**
	 * Skips the leading int written by writeObject, so the default fields line up.
	 */
	private void readObject(ObjectInputStream inputStream)
	throws IOException, ClassNotFoundException{
	inputStream.readInt();
	inputStream.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream outputStream)
	throws IOException{
	outputStream.writeInt( 0 );
	outputStream.defaultWriteObject();
	}
	
	public static String getPVCSVerNumber(){
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
