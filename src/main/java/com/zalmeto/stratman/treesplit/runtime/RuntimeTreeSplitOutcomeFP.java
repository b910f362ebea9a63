/*
 * Wraps a RuntimeTreeSplitOutcome as a SimpleProcess with no next process. RuntimeTreeSplit takes
 * the entry of its SegmentedProcess's processes at the chosen outcome index, casts it to this type
 * and calls getOutcome. Those entries must therefore be of this class, or the cast fails.
 */
package com.zalmeto.stratman.treesplit.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/*
 * 
 * the RuntimeTreeSplitOutcomeFP wraps a RuntimeTreeSplitOutcome as a process. 
 */
public class RuntimeTreeSplitOutcomeFP
extends SimpleProcess {
	
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	private static final long serialVersionUID = 1L;
	private RuntimeTreeSplitOutcome outcome_;
	
	
	public RuntimeTreeSplitOutcomeFP( RuntimeTreeSplitOutcome outcome ) {
		
		super( null );
		
		if( outcome != null ) {
		
			outcome_ = outcome;
		}
		else { // something is wrong, throw exception
			
			throw new IllegalArgumentException( "null parameter passed in on constructor" );
		}
	}
	
	/**
	 * 
	 * executes the SimpleProcess - really just executes the wrapped outcome.  
	 */
	public void executeProcess( ITransactionState stateInfo, boolean bTracing ) 
	throws ExecutionException {
		
		try {
			
			// The returned id is dropped; an outcome failure is logged and rethrown as an
			// ExecutionException with code EX0002 that names the outcome.
			outcome_.execute();
		}
		catch( RuntimeTreeSplitOutcomeException tsoe ) {

			AExceptionManager.instance().logError( tsoe );
			throw new ExecutionException( 
				"EX0002",
				Arrays.asList( new String [] { "Tree Split ", getName() } ) );
		}
	}

	public RuntimeTreeSplitOutcome getOutcome()
	{
		return outcome_;
	}
	
	public String getName()
	{
		return outcome_.getName();
	}
	
	public ISMValue getSMName()
	{
		return outcome_.getSMName();
	}
	
	/**
	 * Uses the same format marker as the other classes: an int 0 written before the default
	 * fields, which readObject reads back and ignores.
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
	
	/**
	 * Returns the revision string with its dollar signs replaced by spaces and the ends trimmed.
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace( '$',' ').trim();
	}
}
