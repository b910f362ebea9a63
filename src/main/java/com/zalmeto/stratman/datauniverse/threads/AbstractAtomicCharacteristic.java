package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base for single-value characteristics. It holds the name and logical definition, answers as
 * atomic and refuses the array view.
 */
public abstract class AbstractAtomicCharacteristic implements IRuntimeAtomicCharacteristic {
	
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

    /**
     * Serialization version of this class.
     */
     private static final long serialVersionUID = 1L;

    /**
     * Returns the PVCS version number of this class.
     * @return The PVCS version number of this class.
     */
    public static String getPVCSVerNumber(){
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    private String name_;
    
    protected RuntimeCharacteristicLogicalDefinition logDef_;

    /**
     * Creates a new instance of AbstractAtomicCharacteristic
     */
    protected AbstractAtomicCharacteristic(String name, RuntimeCharacteristicLogicalDefinition logDef) {
        // Stored as given, with no null checks.
        name_ = name;
        logDef_ = logDef;
    }

    /**
     * @see IRuntimeCharacteristic#getAtomicVersion()
     */
    public IRuntimeAtomicCharacteristic getAtomicVersion() {
        return this;
    }

    /**
     * @see IRuntimeCharacteristic#getArrayVersion()
     */
    public IRuntimeArrayCharacteristic getArrayVersion() {
        // Callers should check isArray() first; the message names the characteristic.
        throw new UnsupportedOperationException("'" + name_ + "' is not an array characteristic");
    }

    /**
     * @return false
     */
    public boolean isArray() {
        return false;
    }

    /**
     * @return The name of this characteristic.
     */
    public String getName() {
        return name_;
    }

    /**
     * @return The name of this characteristic.
     */
    public String toString() {
        // No "[]" suffix is added, unlike the array base.
        return name_;
    }

    /**
     * @see IRuntimeCharacteristic#getLogicalDefinition()
     */
    public final RuntimeCharacteristicLogicalDefinition getLogicalDefinition() {
        return logDef_;
    }

    /**
     * Throw in a version number to stop readObject falling over.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes a leading int before this class's fields. readObject must read the same int
        // before defaultReadObject, or the field data is misread.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Consume the version number.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The int is discarded; its value is not checked.
        in.readInt();
        in.defaultReadObject();
    }

	/**
	 * @see IRuntimeCharacteristic#getDataType()
	 */
	public abstract DataType getDataType();

	/**
	 * @see IRuntimeAtomicCharacteristic#setValue(ITransactionState, ISMValue)
	 */
	public abstract void setValue(ITransactionState context, ISMValue value) throws RuntimeDUException;

	/**
	 * @see IRuntimeAtomicCharacteristic#getValue(ITransactionState)
	 */
	public abstract ISMValue getValue(ITransactionState context) throws RuntimeDUException;

	/**
	 * @see IRuntimeAtomicCharacteristic#isValid(ITransactionState)
	 */
	public abstract boolean isValid(ITransactionState context);

	/**
	 * @see IRuntimeAtomicCharacteristic#isNull(ITransactionState)
	 */
	public abstract boolean isNull(ITransactionState context) throws RuntimeDUException;

}
