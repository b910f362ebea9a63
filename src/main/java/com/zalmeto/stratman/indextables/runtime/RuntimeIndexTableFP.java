package com.zalmeto.stratman.indextables.runtime;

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

/**
 * Class that takes charge of holding the mappings and the index table object for a index table
 */
public final class RuntimeIndexTableFP extends SimpleProcess {
	private static final long serialVersionUID = 1L;
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	
	/**
	 * Holder for the logic class of the index table
	 */
	private RuntimeIndexTable table_;
	
	/**
	 * Holder for the mappings for the index table
	 */
	private IndexTableMappings mappings_;

	/**
	 * A constructor for the class
	 * @param table The runtime index table logic
	 * @param mappings The mapping of the index table
	 * @param nextProcess Next process 
	 */
	public RuntimeIndexTableFP(RuntimeIndexTable table, IndexTableMappings mappings, IProcess nextProcess) {
		// The super call has to come first, so the null check follows it. Rejecting nulls here
		// lets executeProcess, getName and getSMName use both fields without checks.
		super(nextProcess);
		
		if(table == null || mappings == null)
			throw new IllegalArgumentException("null parameter passed in on constructor");
		table_ = table;
		mappings_ = mappings;
	}

	/**
	 * @see com.zalmeto.stratman.processflow.threads.SimpleProcess#executeProcess(com.zalmeto.stratman.decisionagent.threads.ITransactionState, boolean)
	 */
	public void executeProcess(ITransactionState ts, boolean trace) throws ExecutionException {
		try{
			// The trace flag is passed to the table, which also receives the mappings to apply.
			table_.execute(ts, mappings_, trace);
		}catch(RuntimeIndexTableException e){
			// Both caught types give the same EX0002 with "Index Table" and the name, so the cause
			// is only in the log. Other runtime exceptions pass through unwrapped.
			AExceptionManager.instance().logError(e);
			// Throw an ExecutionException, which stops the process flow.
			throw new ExecutionException("EX0002", Arrays.asList(new String[]{"Index Table",getName()}));
		}catch(RuntimeDUException e){
			AExceptionManager.instance().logError(e);
			// Throw an ExecutionException, which stops the process flow.
			throw new ExecutionException("EX0002", Arrays.asList(new String[]{"Index Table",getName()}));
		}
	}

	/**
	 * Returns the name (as string) of the index table
	 */
	public String getName() {
		return table_.getName();
	}
	/**
	 * If need to externalize string representation, should use this.
	 */
	public ISMValue getSMName() {
		return table_.getSMName();
	}

	/**
	 * Method for java.io.Serializable mechanism
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// Reads the version int written first by writeObject, ignoring its value, so the default
		// fields line up.
		s.readInt();
		s.defaultReadObject();
	}

	/**
	 * Method for java.io.Serializable mechanism
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		// version number
		s.writeInt(0);
		s.defaultWriteObject();
	}

	/**
	 * Return the PVCS revision number
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
