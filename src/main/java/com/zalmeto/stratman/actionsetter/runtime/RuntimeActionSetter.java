/*
 * Runs one process against a transaction state and then records its own name through an
 * ActionSetterMappings. The name is turned into a character token once, at construction, and both
 * getName and getSMName read from that token.
 */
package com.zalmeto.stratman.actionsetter.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.Serializable;

public class RuntimeActionSetter implements INamed, ISMNamed, Serializable {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	private static final long serialVersionUID = 1L;

	private IProcess process_ = null;
	private ISMValue name_ = null;
	
	public RuntimeActionSetter(IProcess process, String name) {
		// Both arguments are required, and a null throws IllegalArgumentException, so process_ and
		// name_ are non-null for every later call.
		if (process == null || name == null)
			throw new IllegalArgumentException("null parameter passed in on constructor");
	
		process_ = process;
		name_ = SMValueFactory.makeCharToken(name);
	}

	public void execute (ITransactionState transState, ActionSetterMappings mappings, 
						boolean trace ) throws ExecutionException, RuntimeDUException {
		// The process runs first, so the name is written only after it returns; if execute throws,
		// map is never reached and no name is recorded.
		transState.execute(process_, trace);
		mappings.map(transState, name_);
	}
	/**
	 * @see com.zalmeto.stratman.components.business.INamed#getName()
	 */
	public String getName() {
		return name_.getValueAsString();
	}
	/**
	 * @see com.zalmeto.stratman.values.business.ISMNamed#getSMName()
	 */
	public ISMValue getSMName() {
		return name_;
	}
	/**
	 * Method getPVCSVerNumber.
	 * @return String
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
