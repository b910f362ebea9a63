package com.zalmeto.stratman.valuesetting.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class wraps an SMValue so that it can be 'set' and 'get' within the context of a Runtime Value Setting Fastpath Node.
 * The 'set' method is disabled (generates an UnsupportedOperationException if called).
 */
public class RuntimeVSSMValue implements IRuntimeValueSettingObject, Serializable {
	/**
	 * Return the PVCS version number
	 * @return PVCS version number.
	 */
	public static String getPVCSVerNumber() {
	   // E.g. "$Revision:   1.1  $" becomes "Revision:   1.1".
	   return pvcsVerNum_.replace('$', ' ').trim();
	}

	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * Create a new value setting node.
	 */
	@SuppressWarnings("unused")
	private RuntimeVSSMValue() {} // Disabled.
	/**
	 * Creates object linking the value setting node to an SMValue
	 * @param v A flat, literal
	 */
	public RuntimeVSSMValue(ISMValue v) {
		super();
		// Keeps value_ non-null, so getValue and toString need no check.
		if(v == null)
			throw new IllegalArgumentException("Value cannot be null");
		value_ = v;
	}

	/**
	 * Not supported - this method will throw an UnsupportedOperationException.
	 * @param runtimeDU IN - the runtime data universe
	 * @param Value IN - the value to set the characteristic to
	 * @throws RuntimeDUException
	 */
	public void setValue(ITransactionState runtimeDU, ISMValue Value) throws RuntimeDUException{
		// A literal can never be a destination: placed in column 0 of a RuntimeValueSetting, this
		// unchecked exception is not caught there and escapes unwrapped.
		throw new UnsupportedOperationException();
	}
	/**
	 * Returns the SMVAlue.
	 * @param runtimeDU IN - not used (required by the interface)
	 * @return the private "value_" variable
	 */
	public ISMValue getValue(ITransactionState runtimeDU) throws RuntimeDUException{
		// runtimeDU is ignored and may be null; every call returns the same object.
		return value_;
	}
	/**
	 * Returns the name of the SMValue represented
	 * @return String representation of the value held by this object
	 */
	public String toString(){
		return value_.getValueAsString();
	}

	// !!! Private items.
	ISMValue value_ = null;


	// Specialist stream handlers.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// Read and discard the version number.
		in.readInt();
		// The leading int written by writeObject must be consumed before the fields.
		in.defaultReadObject();
	}
	/**
	 * Writes a zero version int ahead of the fields; readObject reads it back without checking it.
	 */
	private void writeObject(ObjectOutputStream o) throws IOException{
		// Latest version number is zero.
		o.writeInt(0);
		o.defaultWriteObject();
	}
	private static final long serialVersionUID = 1L;
}
