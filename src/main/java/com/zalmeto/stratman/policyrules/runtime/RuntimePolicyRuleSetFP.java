/*
 * Adapts a RuntimePolicyRuleSet to the process flow: executeProcess runs the rule set with the
 * mappings given at construction, so its category and reason code results are mapped into the
 * transaction state. Either RuntimePolicyRulesException or RuntimeDUException is logged and
 * replaced by an ExecutionException with key EX0002 naming "Policy Rule Set" and the rule set's
 * name. Names are taken from the wrapped rule set.
 */
package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * This class is a wrapper for a Runtime component of a PolicyRuleSet to fit into the process flow.
 */

public final class RuntimePolicyRuleSetFP extends SimpleProcess {

	private static final long serialVersionUID = 1L;
	private static String    pvcsVerNum_   = "$Revision:   1.2  $";

	private static final String TRACETYPE = TraceHelper.getTraceString("PRS_TRACE_OBJECT_TYPE");
	private RuntimePolicyRuleSet ruleSet_;
	private PolicyRuleSetMappings mappings_;
	/**
	 * Taking in a Runtime PolicyRuleSet and its mappings in this constructor will return 
	 * a Runtime PolicyRuleSetFP.
	 */
	public RuntimePolicyRuleSetFP(RuntimePolicyRuleSet ruleSet, PolicyRuleSetMappings mappings, IProcess next) {
		// Neither the rule set nor the mappings are checked for null; a null rule set fails only
		// when it is executed or named.
		super(next);
		ruleSet_ = ruleSet;
		mappings_ = mappings;
	}

	public void executeProcess(ITransactionState transactionState, boolean tracing) throws ExecutionException {
		//if a RuntimePolicyRulesException is caught, throw an ExecutionException
		try{
			// The tracing flag is passed through, and the rule set itself logs entry and exit
			// traces when it is on.
			ruleSet_.execute(transactionState, mappings_, tracing);
		}catch(RuntimePolicyRulesException e){
			AExceptionManager.instance().logError(e);
			// The caught exception is only logged, not attached, so callers see only the key and
			// the two format strings.
			throw new ExecutionException("EX0002", Arrays.asList(new String[]{"Policy Rule Set", getName()}));
		}catch(RuntimeDUException e){
			AExceptionManager.instance().logError(e);
			throw new ExecutionException("EX0002", Arrays.asList(new String[]{"Policy Rule Set", getName()}));
		}
	}
	
	public String getName() {
		return ruleSet_.getName();
	}
	
	public ISMValue getSMName() {
		return ruleSet_.getSMName();
	}

	
	private void readObject(ObjectInputStream inputStream)
		throws IOException, ClassNotFoundException{
		inputStream.readInt();
		inputStream.defaultReadObject();
	}
	
	/**
	 * Writes a leading int 0 that readObject reads and discards before the default fields, so both
	 * must change together.
	 */
	private void writeObject(ObjectOutputStream outputStream)
		throws IOException{
		outputStream.writeInt( 0 );
		outputStream.defaultWriteObject();
	}
	
	public static String getPVCSVerNumber(){
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
