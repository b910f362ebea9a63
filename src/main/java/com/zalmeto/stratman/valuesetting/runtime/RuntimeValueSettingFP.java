package com.zalmeto.stratman.valuesetting.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/** This class wraps a fastpath node (specifically, value setting) in a process so that it can be
 * executed like normal fastpath code. The class is used quite simply to encapsulate the RuntimeValueSetting
 * class.
 */
public class RuntimeValueSettingFP extends SimpleProcess implements Serializable {
	/**
	 * Return PVCS version number.
	 * @return PVCS version number
	 */
	public static String getPVCSVerNumber() {
	   return pvcsVerNum_.replace('$', ' ').trim();
	}

	private static String pvcsVerNum_ = "$Revision:   1.3  $";

	/**
	 * Constructor.
	 * @param next IN - next fastpath node to execute
	 * @param toExec IN - RuntimeValueSetting object (i.e. the codeblock for the fastpath node) to execute
	 */
	public RuntimeValueSettingFP(IProcess next,
								 RuntimeValueSetting toExec) {
		super(next);
		// toExec is not null-checked, so a null fails only when getName or executeProcess runs.
		runtimeValueSetting_ = toExec;
	}

	/**
	 * Executes the RuntimeValueSetting node contained within this object
	 * @param runtimeDU IN - the runtime data universe to set
	 * @param trace IN - if true then trace the execution
	 * @throws ExecutionException 
	 */
	protected void executeProcess(ITransactionState runtimeDU,
								  boolean trace) throws ExecutionException {
		// The start trace is logged before execution. The end trace is logged only on success, so
		// a failed node shows a start with no end.
		if(trace)
			Trace.instance().logStandardTrace(true,	getName(), TRACETYPE);

		try {
			runtimeValueSetting_.execute(runtimeDU, trace);
		} catch(RuntimeValueSettingException e) {
			// The value-setting error is logged here because the rethrown ExecutionException
			// carries only "EX0002", the text "Value Setting Process" and this node's name.
			AExceptionManager.instance().logError(e);
			throw new ExecutionException("EX0002", Arrays.asList(new String[]{"Value Setting Process", getName()}));
		}

		if(trace)
			Trace.instance().logStandardTrace(false, getName(),	TRACETYPE);
	}
	/**
	 * Return name of the process as a String
	 * @return the name of the process
	 */
	public String getName(){
		// The node's name is the wrapped setting's name and may be null.
		return runtimeValueSetting_.getName();
	}
	/**
	 * Return name of the process as an SMValue
	 * @return the name of the process as an SMValue
	 */
	public ISMValue getSMName(){
		return runtimeValueSetting_.getSMName();
	}
	// Tracing object type.
	private static final String TRACETYPE = TraceHelper.getTraceString("VALUESETTINGFP_TRACE_OBJECT_TYPE");
	// RuntimeValueSetting object contained within this Fastpath Node
	private RuntimeValueSetting runtimeValueSetting_ = null;

	// Specialist stream handlers.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// Read and discard the version number.
		in.readInt();
		in.defaultReadObject();
	}
	/**
	 * The zero version int must stay ahead of the fields to match readObject.
	 */
	private void writeObject(ObjectOutputStream o) throws IOException{
		// Latest version number is zero.
		o.writeInt(0);
		o.defaultWriteObject();
	}
	private static final long serialVersionUID = 1L;
}
