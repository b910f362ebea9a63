package com.zalmeto.stratman.treesplit.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.SegmentedProcess;
import com.zalmeto.stratman.processflow.threads.SegmentedProcessMappings;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.segmentation.runtime.SegmentationExceptionHelper;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class RuntimeTreeSplit 
implements IRuntimeSegmentation, 
Serializable {

	private static String pvcsVerNum_ = "$Revision:   1.4  $";
	private static final long serialVersionUID = 1L;
	private ISMValue name_ = null;
	private SegmentedProcess segmentation_ = null;
	private Map outcomesMap_ = new HashMap();
	private static final String TRACE_TYPE = TraceHelper.getTraceString( "TS_TRACE_TYPE" );
	private transient IRuntimeOutcome [] outcomes_ = null;

	public RuntimeTreeSplit( String name, SegmentedProcess segmentation, Map outcomesMap )
	{
		if( name != null && segmentation != null && outcomesMap != null ) {

			name_ = SMValueFactory.makeCharToken( name );
			segmentation_ = segmentation;
			outcomesMap_ = outcomesMap;
		}
		else { // something is wrong, throw exception

			throw new IllegalArgumentException( "null passed in on constructor" );
		}
	}

	/**

	 * Executes a Segmentation - no data object mappings done


	 *

	 * @param stateInfo - state of the data
	 * @param bTracing - tracing enabled
	 * @return IRuntimeOutcome - the result of executing the Segmentation
	 * @exception RuntimeSegmentationException - bad things happened
	 */

	public IRuntimeOutcome executeSegmentation( ITransactionState stateInfo, boolean bTracing )
			throws RuntimeSegmentationException
	{
		return executeSegmentation( stateInfo, bTracing, null );
	}


	/**

	 * Executes a Segmentation and applies the data object mappings, if any


	 *

	 * @param stateInfo - state of the data
	 * @param bTracing - tracing enabled
	 * @param mappings - a SegmentedProcessMappings object, may be null
	 * @return IRuntimeOutcome - the result of executing the Segmentation
	 * @exception RuntimeSegmentationException - bad things happened
	 */

	public IRuntimeOutcome executeSegmentation( ITransactionState stateInfo, boolean bTracing, SegmentedProcessMappings mappings )
			throws RuntimeSegmentationException
	{
		IRuntimeSegmentation segmentation = segmentation_.getSegmentation();
		IRuntimeOutcome segmentationOutcome = segmentation.executeSegmentation( stateInfo, bTracing );
		int outcomeIndex = segmentationOutcome.getOutcomeIndex();
		RuntimeTreeSplitOutcomeFP tsOutcome = (RuntimeTreeSplitOutcomeFP) segmentation_.getProcesses()[ outcomeIndex ];
		Long key = null;

		try {

			int uid = tsOutcome.getOutcome().execute();
			key = new Long( uid );
		}
		catch( RuntimeTreeSplitOutcomeException tsoe ) {

			AExceptionManager.instance().logError( tsoe );
			throw SegmentationExceptionHelper.formatException( "TS0007", new String[] { getName() } );
		}

		try {

			if( mappings != null ) {

				mappings.map( stateInfo, segmentationOutcome );
			}
		}
		catch( RuntimeDUException rdue ) {

			AExceptionManager.instance().logError( rdue );
			throw new RuntimeSegmentationException( "EX0002",
				Arrays.asList( new String[] { "Segmentation", getName() } ) );
		}

		return (IRuntimeOutcome) outcomesMap_.get( key );
	}


	/**

	 * Executes the segmentation


	 *

	 * @param stateInfo - the runtime state of the data

	 * @param mappings - runtime SegmentedProcessMappings object for data

	 * object mappings

	 * @return IRuntimeOutcome - the outcome reached

	 * @exception ExecutionException

	 * @exception RuntimeDUException

	 */

	public IRuntimeOutcome execute( ITransactionState stateInfo, SegmentedProcessMappings mappings, boolean bTracing )
			throws ExecutionException, RuntimeDUException
	{
		IRuntimeOutcome ro = null;

		try {

			ro = executeSegmentation( stateInfo, bTracing, mappings );
		}
		catch( RuntimeSegmentationException rse ) {

			AExceptionManager.instance().logError( rse );
			throw new ExecutionException( "EX0002",
				Arrays.asList( new String[] { "Segmentation", getName() } ) );
		}


		return ro;
	}


	public String getName()
	{
		return name_.getValueAsString();
	}

	public ISMValue getSMName()
	{
		return name_;
	}

	public String getTraceObjectType()
	{
		return TRACE_TYPE;
	}

	public int getNumberOfOutcomes()
	{
		return outcomesMap_.size();
	}

	public IRuntimeOutcome [] getRuntimeOutcomes()
	{
		if( outcomes_ == null ) {

			outcomes_ = (IRuntimeOutcome [])  outcomesMap_.values().toArray( new IRuntimeOutcome [ outcomesMap_.size() ] );
		}

		return outcomes_;
	}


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
