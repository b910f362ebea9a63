package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * This class is responsible for the execution of a Decision Setter's 
 * Function Point within the Decision Agent. 
 *
 */
public final class RuntimeDecisionSetterFP
	extends SimpleProcess
{
	private static final long serialVersionUID = 1;

	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	
	/**
	 * {@link CategoryAndReasonCode} to map to the {@link ITransactionState}
	 */
	private CategoryAndReasonCode categoryAndReasonCode_;

	/**
	 * {@link DecisionSetterMappings} specifying the mapping of this Decision
	 * Setter to the runtime variables.
	 */
	private DecisionSetterMappings mappings_;
	/**
	 * Built once in the constructor as "<category name>/<reason code>", for example "DECLINE/A1".
	 * It is used in trace and error messages.
	 */
	private ISMValue name_;

	private static final String TRACE_TYPE = 
		TraceHelper.getTraceString("DS_TRACE_OBJECT_TYPE");
	
	/**
	 * Create a new instance of RuntimeDecisionSetterFP.
	 * 
	 * @param categoryAndReasonCode
	 *            {@link CategoryAndReasonCode} of the Decision to set
	 * @param mappings
	 *            {@link DecisionSetterMappings} mapping specification used by
	 *            the Decision Setter to map the Decision data from the
	 *            AGDS Transaction to the user's Runtime Variables
	 * @param successor
	 *            Successor or <b>null</b> if this should be the last useful
	 *            statement in a block of statements
	 */
	public RuntimeDecisionSetterFP(
		CategoryAndReasonCode categoryAndReasonCode, 
		DecisionSetterMappings mappings,
		IProcess successor)
	{
		
		// The successor may be null when this is the last statement in a block.
		super(successor);
		
		if (categoryAndReasonCode == null || mappings == null) 
			throw new IllegalArgumentException("null parameter passed into constructor");
		
		categoryAndReasonCode_ = categoryAndReasonCode;
		mappings_ = mappings;
		// Uses the unpadded category name and the full reason code token, not slices of the table
		// entry.
		name_ = SMValueFactory.makeCharToken(
				categoryAndReasonCode.getCategoryName().getValueAsString() +
				"/" + categoryAndReasonCode.getReasonCode().getValueAsString());
		}
		
		public void executeProcess(ITransactionState state, boolean tracing)
			throws ExecutionException
		{
			try
			{
				// Entry and exit traces bracket the mapping. The exit trace is skipped when
				// mapping throws.
				if (tracing)
				{
					Trace.instance().logStandardTrace(true, getName(), TRACE_TYPE);
				}
				
				mappings_.map(state, categoryAndReasonCode_);
				
				if (tracing)
				{
					Trace.instance().logStandardTrace(false, getName(), TRACE_TYPE);
				}
			}
			catch (RuntimeDUException e)
			{
				// The error is logged, then reported as EX0002 with "Policy Rule" and this
				// setter's name. The original exception is not attached as the cause.
				AExceptionManager.instance().logError(e);
				throw new ExecutionException("EX0002",
						Arrays.asList(new String[] {"Policy Rule", getName()}));		
			}
		}
		
	
		public String getName()
		{	
			return name_.getValueAsString();
		}
		
		
		public ISMValue getSMName()
		{		
			return name_;
		}

	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		int version = in.readInt();
		in.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		// The marker precedes the default fields, and readObject reads it first.
		out.writeInt(0);
		out.defaultWriteObject();
	}

	/**
	 * Provides the PVCS Version Number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
