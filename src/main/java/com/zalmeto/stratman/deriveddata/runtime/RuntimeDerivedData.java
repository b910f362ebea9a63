package com.zalmeto.stratman.deriveddata.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.script.runtime.IRuntimeExpression;
import com.zalmeto.stratman.script.runtime.RuntimeScript;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The executable RuntimeDerivedData
 * 
 * 
 */

public class RuntimeDerivedData extends RuntimeScript {

	private static String pvcsVerNum_ = "$Revision:   1.3  $";

	private static final long serialVersionUID = 1L;

	/**
	 * Resolved once, when the class loads, and shared by all instances.
	 */
	private static final String TRACE_OBJECT_TYPE = TraceHelper
			.getTraceString("DD_TRACE_TYPE");

	/**
	 * constructor
	 * 
	 * @param script
	 * @param smName
	 */
	public RuntimeDerivedData(IRuntimeExpression script, String smName) {
		super(script, smName);
	}

	/**
	 * Executes the derived data
	 * 
	 * @param context
	 * @param trace 
	 * @throws RuntimeScriptException
	 */
	public void execute(ITransactionState context, boolean trace) throws RuntimeScriptException {
		// The entry trace is logged before the script runs. If executeScript throws, no exit trace
		// is logged.
		if(trace)
			Trace.instance().logStandardTrace(true, getName(), TRACE_OBJECT_TYPE);
		executeScript(context);
		if(trace)
			Trace.instance().logStandardTrace(false, getName(), TRACE_OBJECT_TYPE);
	}

	/**
	 * Executes the derived data, then maps the result
	 * 
	 * @param context
	 * @param mappings
	 * @param trace 
	 * @throws RuntimeScriptException
	 * @throws RuntimeDUException
	 */
	public void execute(ITransactionState context, DerivedDataMappings mappings, boolean trace)
			throws RuntimeScriptException, RuntimeDUException {

		execute(context, trace);
		// Runs only after the script returns without throwing. The value passed to the mappings is
		// getSMName(), and mappings must be non-null.
		mappings.map(context, getSMName());
	}

	/**
	 * Return the PVCS version number
	 * 
	 * @return The PVCS version number
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Write object to stream
	 * 
	 * @param out
	 *            OutputStream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes the same leading int 0 marker as the other runtime classes; readObject reads and
		// discards it before the default fields.
		out.writeInt(0);
		out.defaultWriteObject();
	}

	/**
	 * Read object
	 * 
	 * @param in
	 *            InputStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// the serialization version is read and ignored
		in.readInt();
		in.defaultReadObject();
	}

}
