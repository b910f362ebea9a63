package com.zalmeto.stratman.externalcall.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.exceptions.business.StratmanException;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * This class encapsulates process flow for a runtime external call.
 * This provides the mechanism to allow mappings for the external call
 * result values.
 */
public final class RuntimeExternalCallFP extends SimpleProcess implements INamed, ISMNamed, Serializable {

	/**
	 * The revision keyword string. For example, getPVCSVerNumber turns "$Revision:   1.2  $" into
	 * "Revision:   1.2".
	 */
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	// Unique id required by java.io.Serializable
	private static final long serialVersionUID = 1L;

	// Simple trace string for external calls
	private static final String TRACETYPE = TraceHelper.getTraceString("EC_TRACE_OBJECT_TYPE");

	// Runtime external call - which does all the work
	private final RuntimeExternalCall externalCall_;

	// Mappings to ensure that the return value from the call is mapped into the data universe.
	private final ExternalCallMappings mappings_;

	/**
	 * Create a new runtime external call and process flow
	 */
	public RuntimeExternalCallFP(RuntimeExternalCall externalCall, ExternalCallMappings mappings, IProcess nextProcess) {
		// Neither argument is checked for null. A null call fails at its first use in
		// executeProcess, getName or getSMName.
		super(nextProcess);
		externalCall_ = externalCall;
		mappings_ = mappings;
	}

	/**
	 * Execute the rule
	 */
	public void executeProcess(ITransactionState transState, boolean trace) throws ExecutionException {

		if (trace) {
			//output trace if required
			Trace.instance().logStandardTrace(true, externalCall_.getName(), TRACETYPE);
		}

		try {

			// Call the external call - which will evaluate and execute its data sources.
			externalCall_.execute(transState, trace);

			// Now map the external call result values
			mappings_.map(transState,  getSMName());

		} catch (StratmanException e) {
			// Log the error and stop executing this process flow
			AExceptionManager.instance().logError(e);
			// A StratmanException from either the call or the mapping ends up here. If execute
			// throws, no mappings are applied. The original exception is only logged; callers see
			// EX0002 with "External Call" and the name.
			throw new ExecutionException("EX0002", Arrays.asList(new String[]{"External Call", getName()}));
		}

		// The closing trace is written only on success, so a failed call leaves only the opening
		// trace.
		if (trace) {
			//output trace if required
			Trace.instance().logStandardTrace(false, externalCall_.getName(), TRACETYPE);
		}

	}

	/**
	 * Return the name of the external call.
	 */
	public String getName() {
		return externalCall_.getName();
	}

	/**
	 * If need to externalize string representation, should use this.
	 */
	public ISMValue getSMName() {
		return externalCall_.getSMName();
	}

	/**
	 * Method for java.io.Serializable mechanism
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// The version int written by writeObject comes before the default fields, so it must be
		// read first or the stream misaligns. Its value is discarded.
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
	 * Return the PVCS revsion number
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
