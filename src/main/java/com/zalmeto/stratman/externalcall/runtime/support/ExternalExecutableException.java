/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package com.zalmeto.stratman.externalcall.runtime.support;

public class ExternalExecutableException extends RuntimeException {
	
	public ExternalExecutableException(String message){
		super(message);
	}
}
