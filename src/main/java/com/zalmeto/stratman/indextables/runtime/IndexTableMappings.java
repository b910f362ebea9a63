package com.zalmeto.stratman.indextables.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A simple mapping from the index table to the index table name
 */
public class IndexTableMappings extends AbstractMapping implements Serializable{
	private static final long serialVersionUID = 1L;
	
	
	
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	private IRuntimeAtomicCharacteristic nameMapping_;
	
	public IndexTableMappings(IRuntimeAtomicCharacteristic nameMapping) {
		nameMapping_ = nameMapping;
	}

	/**
	 * Set the given value (the index table name) into the characteristic
	 * associated with the name, if there is one.
	 * @exception RuntimeDUException A problem occured setting the value
	 * @param ts The transaction state to set the value in
	 * @param value The value to set
	 */
	public void map(ITransactionState ts, ISMValue value) throws RuntimeDUException {
		// If no characteristic was given, mapping does nothing and the index table name is dropped
		// without error.
		if(nameMapping_ != null)
			nameMapping_.setValue(ts, value);
		
	}

	/**
	 * Return the objects that identify this mapping
	 */
	protected Object[] getImportant() {
		// The characteristic alone identifies this mapping, and it may be null.
		return new Object[]{nameMapping_};
	}

	/**
	 * Returns the PVCS revision
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Custom serialization writer
	 * @param os Object stream to write to
	 * @throws IOException Not able to write or serialized correctly
	 */
	private void writeObject(ObjectOutputStream os) throws IOException {
		// The version int must precede the default fields. readObject reads and discards it in the
		// same order.
		os.writeInt(0); // version number;
		os.defaultWriteObject();
	}

	/**
	 * Custom serialization reader
	 * @param is Object stream to reserialize
	 * @throws IOException An error occured
	 * @throws ClassNotFoundException Can't find the class
	 */
	private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
		// Reads the version int written first by writeObject, ignoring its value, so the default
		// fields line up.
		is.readInt();
		is.defaultReadObject();
	}
	
	

}
