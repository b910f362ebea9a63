package com.zalmeto.stratman.valuesetting.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class wraps an Runtime Atomic Characteristic so that it can be set and get within the context of a Runtime Value Setting Fastpath Node.
 */
public class RuntimeVSCharacteristic implements IRuntimeValueSettingObject, Serializable {
	/**
	 * Return PVCS version number.
	 * @return PVCS version number.
	 */
	public static String getPVCSVerNumber() {
	   // Strips the "$" markers and outer spaces, e.g. "$Revision:   1.1  $" becomes "Revision:
	   // 1.1"; inner spaces are kept.
	   return pvcsVerNum_.replace('$', ' ').trim();
	}

	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * Default constructor.
	 */
	@SuppressWarnings("unused")
	private RuntimeVSCharacteristic() {} // Disabled.
	/**
	 * This constructor creates an object linking the value setting node to an characteristic in the runtime DU
	 * @param characteristic IN - the characteristic. Can't be null.
	 */
	public RuntimeVSCharacteristic(
		IRuntimeAtomicCharacteristic characteristic)
	{
		super();
		// Every instance built through this constructor holds a characteristic, so the methods
		// below call it without a null check.
		if(characteristic == null)
			throw new IllegalArgumentException("Value cannot be null");
		characteristic_ = characteristic;
	}

	/**
	 * Sets the current characteristic.
	 * @param runtimeDU IN - the runtime data universe
	 * @param value IN - the value to set the characteristic to
	 * @throws RuntimeDUException
	 */
	public void setValue(ITransactionState runtimeDU, ISMValue value) throws RuntimeDUException{
		// RuntimeDUException from the data universe passes straight out;
		// RuntimeValueSetting.execute turns it into "VS0001" naming this destination.
		characteristic_.setValue(runtimeDU, value);
	}
	/**
	 * Gets the current characteristic.
	 * @param runtimeDU IN - the runtime data universe
	 * @return The ISM Value of the shared characteristic (destinatin characteristic)
	 */
	public ISMValue getValue(ITransactionState runtimeDU) throws RuntimeDUException{
		return characteristic_.getValue(runtimeDU);
	}
	/**
	 * Returns the name of the characteristic represented
	 * @return the name of the characteristic
	 */
	public String toString(){
		// This name is the destination shown in trace lines and in the "VS0001" error.
		return characteristic_.getName();
	}

	// !!! Private items.
	private IRuntimeAtomicCharacteristic characteristic_ = null;



	// Specialist stream handlers.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// Read and discard the version number.
		in.readInt();
		// Must come after the version int, because writeObject writes the int before the default
		// fields.
		in.defaultReadObject();
	}
	/**
	 * The int and field order must match readObject; changing either breaks reading streams
	 * written by the other.
	 */
	private void writeObject(ObjectOutputStream o) throws IOException{
		// Latest version number is zero.
		o.writeInt(0);
		o.defaultWriteObject();
	}
	private static final long serialVersionUID = 1L;
}
