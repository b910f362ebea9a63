/*
 * Runs one wrapped process flow for a transaction, and when tracing is on, brackets the run with
 * start and end trace entries. The id given at construction is returned only by toString. getName
 * and getSMName return a fixed placeholder instead, and getMapping returns null. execute returns
 * null after the flow has run.
 */
package com.zalmeto.stratman.businessobjective.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RuntimeBusinessObjective implements IRuntimeBusinessObjective, Serializable {

	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	private static final long serialVersionUID = 1L;
	private String name_ = null;
	private IProcess businessObjectiveFlow_;
	/**
	 * Looked up once when the class loads, and shared by every instance as the type for both trace
	 * entries.
	 */
	private static String traceType_ = TraceHelper.getTraceString("CP_TRACE_OBJECT_TYPE");

	public RuntimeBusinessObjective(
		String id,
		IProcess businessObjectiveFlow)
	{
		super();
		name_ = id;
		businessObjectiveFlow_ = businessObjectiveFlow;
	}

	/**
	 * @see com.zalmeto.stratman.businessobjective.runtime.IRuntimeBusinessObjective#execute(ITransactionState, boolean)
	 */
	public IProcess execute(ITransactionState transState, boolean trace)
		throws ExecutionException {
		if (trace) {
			// The start entry passes true and the end entry passes false, each with the flow's
			// name; if the flow throws, no end entry is logged.
			Trace.instance().logStandardTrace(true, businessObjectiveFlow_.getName(), traceType_);
		}
		transState.execute(businessObjectiveFlow_, trace);
		if (trace) {
			Trace.instance().logStandardTrace(false, businessObjectiveFlow_.getName(), traceType_);
		}
		// Returns null in every case, even when tracing is on.
		return null;
	}
	/**
	 * Method toString.
	 * @return String
	 */
	public String toString() {
		// This is the only place the constructor's id is exposed.
		return name_;	
	}

   
    /**
     * Method writeObject.
     * @param out
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        //version number
        out.writeInt(0);
        out.defaultWriteObject();
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        //version number
        int version = in.readInt();
        // Consumes the int marker that writeObject wrote ahead of the default fields.
        in.defaultReadObject();
    }
    
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();	
    }
	public String getName() {
		// A constant placeholder that does not depend on the id, and getSMName builds a token from
		// the same text.
		return "{{{BusinessObjective}}}";
	}
	public ISMValue getSMName() {
		return SMValueFactory.makeToken("{{{BusinessObjective}}}");
	}
	public AbstractMapping getMapping() {
		return null;
	}
}
