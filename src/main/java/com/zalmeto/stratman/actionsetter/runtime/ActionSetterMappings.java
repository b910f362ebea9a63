/*
 * Holds the characteristic slots that an action setter writes into. The superclass keeps the
 * output file, output type, screen type, screen code, screen id, priority and permanent slots, and
 * this class adds one slot for the action setter's name. After a process has run, map stores the
 * given name into that slot for the current transaction state. getImportant returns the
 * superclass's array with the name slot appended. Serialization writes an int marker before the
 * default field data, and reading consumes that marker in the same order.
 */
package com.zalmeto.stratman.actionsetter.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.SegmentedProcessMappings;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionSetterMappings extends SegmentedProcessMappings {
	private static String pvcsVerNum_ = "$Revision:   1.4  $";
	private static final long serialVersionUID = 1L;

    private IRuntimeAtomicCharacteristic actionSetterNameMapping_;
		
	public ActionSetterMappings(
		IRuntimeAtomicCharacteristic actionSetterMap, 
		IRuntimeAtomicCharacteristic outputFileMap,
		IRuntimeAtomicCharacteristic outputTypeMap,
		IRuntimeAtomicCharacteristic screenTypeMap,
		IRuntimeAtomicCharacteristic screenCodeMap,
		IRuntimeAtomicCharacteristic screenIdMap,
		IRuntimeAtomicCharacteristic priorityMap, 
		IRuntimeAtomicCharacteristic permanentMap) {
		super(outputFileMap, outputTypeMap, screenTypeMap, screenCodeMap,
				screenIdMap, priorityMap, permanentMap);
		actionSetterNameMapping_ = actionSetterMap;
	}

	public void map(ITransactionState transState, ISMValue name)
		throws RuntimeDUException {

		// A null name slot means no target was set up, so the name is dropped without error; a
		// non-null slot passes on any RuntimeDUException from setValue.
		if (actionSetterNameMapping_ != null)
			actionSetterNameMapping_.setValue(transState, name);
		//else OK to leave blank
	}
	protected Object[] getImportant() {
		// The superclass array goes into an ArrayList because the list from Arrays.asList is
		// fixed-size and rejects add; the result is the inherited entries followed by the name
		// slot, which may be null.
		List important = new ArrayList(Arrays.asList(super.getImportant()));
		important.add(actionSetterNameMapping_);
		return important.toArray();

	}
	/**
	 * Method writeObject.
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		//version number
		out.writeInt(0);
		// The int written just before must be read back first in readObject, or the stream
		// positions no longer line up.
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
		in.defaultReadObject();
	}

	/**
	 * Method getPVCSVerNumber.
	 * @return String
	 */
	public static String getPVCSVerNumber() {
		// Each '$' becomes a space and the ends are trimmed, so "$Revision:   1.4  $" yields
		// "Revision:   1.4".
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
