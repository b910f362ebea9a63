/*
 * Adapts a RuntimeMerge to the process flow: executeProcess runs the merge with the mappings given
 * at construction. Any RuntimePolicyRulesException or RuntimeDUException is logged and replaced by
 * an ExecutionException with key EX0002 naming "Merge" and the merge's name. Names are taken from
 * the wrapped merge.
 */
package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public final class RuntimeMergeFP extends SimpleProcess{
	
	private static final long serialVersionUID = 1L;
	private static String pvcsVerNum_ =  "$Revision:   1.1  $";

	private RuntimeMerge merge_;
	private PolicyRuleSetMappings mappings_;
	
	public RuntimeMergeFP(RuntimeMerge merge, PolicyRuleSetMappings mappings, IProcess next) {
		// The next process is handed to SimpleProcess; this class only keeps the merge and its
		// mappings.
		super(next);
		merge_ = merge;
		mappings_ = mappings;
	}

	public void executeProcess(ITransactionState transactionState, boolean tracing) throws ExecutionException {
		try{
			merge_.execute(transactionState, mappings_, tracing);
		}catch(RuntimePolicyRulesException e){
			AExceptionManager.instance().logError(e);
			// The caught exception is only logged, not attached, so callers see only the key and
			// the two format strings.
			throw new ExecutionException("EX0002", Arrays.asList(new String[]{"Merge", getName()}));
		}catch(RuntimeDUException e){
			AExceptionManager.instance().logError(e);
			throw new ExecutionException("EX0002", Arrays.asList(new String[]{"Merge", getName()}));
		}
	}
	
	public String getName() {
		return merge_.getName();
	}
	
	public ISMValue getSMName() {
		return merge_.getSMName();
	}

	private void readObject(ObjectInputStream inputStream)
		throws IOException, ClassNotFoundException{
		inputStream.readInt();
		inputStream.defaultReadObject();
	}
	
	/**
	 * Writes a leading int 0 that readObject reads back and discards before the default fields, so
	 * the two must stay paired.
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
