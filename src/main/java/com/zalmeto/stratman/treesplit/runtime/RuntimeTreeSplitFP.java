/*
 * Adapts a RuntimeTreeSplit to two callers: as a SimpleProcess step that runs the split and then
 * passes control to the next process given at construction, and as an IRuntimeSegmentation that
 * returns the outcome reached. Both paths call the wrapped split's execute with the mappings held
 * here. Both log a RuntimeDUException or ExecutionException and rethrow it as their own exception
 * type with code EX0002. Names, trace type and outcomes are all read from the wrapped split.
 */
package com.zalmeto.stratman.treesplit.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SegmentedProcessMappings;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class RuntimeTreeSplitFP
extends SimpleProcess
implements IRuntimeSegmentation {
	
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	private static final long serialVersionUID = 1L;
	private RuntimeTreeSplit treeSplit_;
	private SegmentedProcessMappings mappings_;
	
	public RuntimeTreeSplitFP( 
		RuntimeTreeSplit ts,
		SegmentedProcessMappings mappings,
		IProcess nextProcess )
	{
		super( nextProcess );
		
		// Both the split and the mappings are required, so later calls never check them for null;
		// the next process is handed to the superclass before this check runs.
		if( ts != null && mappings != null ) {
			
			treeSplit_ = ts;
			mappings_ = mappings;
		}
		else { // something is wrong throw exception!
			
			throw new IllegalArgumentException( "null parameter passed in on constructor" );
		}
	}
	
	public void executeProcess( ITransactionState stateInfo, boolean bTracing ) 
		throws ExecutionException
	{
		try {
		
			// Only the side effects matter here: the split applies the mappings to the state. A
			// failed inner segmentation is logged by the split and returns null rather than
			// throwing.
			IRuntimeOutcome ro = treeSplit_.execute( stateInfo, mappings_, bTracing );
		}
		catch( ExecutionException ee ) {

			AExceptionManager.instance().logError( ee );
			throw new ExecutionException( 
				"EX0002",
				Arrays.asList( new String [] { "Tree ", getName() } ) );
		}
		catch( RuntimeDUException rdue ) {
			
			AExceptionManager.instance().logError( rdue );
			throw new ExecutionException( 
				"EX0002",
				Arrays.asList( new String [] { "Tree ", getName() } ) );
		}
	}

	public IRuntimeOutcome executeSegmentation( ITransactionState stateInfo, boolean bTracing  )
		throws RuntimeSegmentationException
	{
		IRuntimeOutcome ro = null;
		
		try {
			
			// May be null: the split's execute logs a RuntimeSegmentationException and returns
			// null instead of throwing it, so callers of this method must handle a null outcome.
			ro = treeSplit_.execute( stateInfo, mappings_, bTracing );
		}
		catch( ExecutionException ee ) {

			AExceptionManager.instance().logError( ee );
			throw new RuntimeSegmentationException( 
				"EX0002",
				Arrays.asList( new String [] { "Tree ", getName() } ) );
		}
		catch( RuntimeDUException rdue ) {
			
			AExceptionManager.instance().logError( rdue );
			throw new RuntimeSegmentationException( 
				"EX0002",
				Arrays.asList( new String [] { "Tree ", getName() } ) );
		}
		
		return ro;
	}
	
	public String getName()
	{
		return treeSplit_.getName();
	}

	public ISMValue getSMName()
	{
		return treeSplit_.getSMName();
	}
	
	public String getTraceObjectType()
	{
		return treeSplit_.getTraceObjectType();
	}
	
	public int getNumberOfOutcomes()
	{
		return treeSplit_.getNumberOfOutcomes();
	}
	
	public IRuntimeOutcome [] getRuntimeOutcomes()
	{
		return treeSplit_.getRuntimeOutcomes();
	}

	
	/**
	 * Writes an int format marker, 0, ahead of the default fields; readObject reads it first, so
	 * the two methods must change together.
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
