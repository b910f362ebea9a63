/*
 * The checked exception that an outcome's execute declares; RuntimeTreeSplit logs it and reports
 * TS0007 with the split's name instead.
 */
package com.zalmeto.stratman.treesplit.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class RuntimeTreeSplitOutcomeException 
extends StratmanException {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	private static final long serialVersionUID = 1L;
	
	public RuntimeTreeSplitOutcomeException( String exceptionName ) {
		super( exceptionName );
	}
	
	/**
	 * Like the one-argument form, but also stores the format strings through the inherited setter
	 * once the name is set.
	 */
	public RuntimeTreeSplitOutcomeException( String exceptionName, List formatStrings ) {
		
		super( exceptionName );
		setFormatStrings( formatStrings );
	}
	
	
	/**
	 * Writes a leading int 0 that readObject reads and discards before the default fields.
	 */
	private void writeObject( ObjectOutputStream s ) throws IOException {
		int version_number = 0;
		s.writeInt(version_number);
		s.defaultWriteObject();
	}
	
	
	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException {
		
		int version_number = s.readInt();
		s.defaultReadObject();
	}	
	
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace( '$',' ').trim();
	}
}
