/*
 * Wraps a RuntimeActionSetter as a step in a process chain. The next process is handed to
 * SimpleProcess, and executeProcess runs the setter with the mappings held here. Failures from
 * either the process run or the characteristic write are logged and replaced by one
 * ExecutionException with code EX0002, so callers see a single failure type that names this
 * setter. Both getName and getSMName come from the wrapped setter.
 */
package com.zalmeto.stratman.actionsetter.runtime;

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

public class RuntimeActionSetterFP extends SimpleProcess {
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	private static final long serialVersionUID = 1L;
	private RuntimeActionSetter actionSetter_;
	private ActionSetterMappings mappings_;

	public RuntimeActionSetterFP(RuntimeActionSetter actionSetter,
		ActionSetterMappings mappings, IProcess next) {

		// Java requires the super call first, so next reaches SimpleProcess before the null checks
		// on the other two arguments run.
		super(next);

		if (actionSetter == null || mappings == null)
			throw new IllegalArgumentException("null parameter passed in on constructor");

		actionSetter_ = actionSetter;
		mappings_ = mappings;
	}

	public void executeProcess(ITransactionState transState, boolean trace)
		throws ExecutionException {
		try {
			// Both the process run and the name mapping happen inside this call, so either one can
			// raise the exceptions caught below.
			actionSetter_.execute(transState, mappings_, trace);
		}
		catch (ExecutionException ee) {
			AExceptionManager.instance().logError(ee);
			// The caught exception is logged but is not attached as a cause; the new one carries
			// only the code and the strings "Action Setter " and this setter's name.
			throw new ExecutionException("EX0002", Arrays.asList(new String[] {"Action Setter ", getName()}));
		}
		catch (RuntimeDUException de) {
			AExceptionManager.instance().logError(de);
			// A RuntimeDUException from writing the name is reported with exactly the same code
			// and arguments as a process failure.
			throw new ExecutionException("EX0002", Arrays.asList(new String[] {"Action Setter ", getName()}));
		}
		
	}

	public String getName() {
		return actionSetter_.getName();
	}
	public ISMValue getSMName() {
			return actionSetter_.getSMName();
	}
	
	/**
	 * Method writeObject.
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		//version number
		out.writeInt(0);
		out.defaultWriteObject();
	}
	
	/**
	 * Method readObject.
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		//version number
		int version = in.readInt();
		// The leading int from writeObject is read only to move the stream past it, and then the
		// default fields follow.
		in.defaultReadObject();
	}
    /**
     * Method getPVCSVerNumber.
     * @return String
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
