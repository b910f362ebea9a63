package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base for array characteristics. It holds the name and logical definition, answers as an array
 * and refuses the atomic view. It implements both range setters by calling setValue once per
 * index.
 */
public abstract class AbstractArrayCharacteristic implements IRuntimeArrayCharacteristic {
	
	private static String pvcsVerNum_ = "$Revision:   1.4  $";

    /**
     * Serialization version of this class.
     */
     private static final long serialVersionUID = 1L;

    /**
     * Returns the PVCS version number of this class.
     * @return The PVCS version number of this class.
     */
    public static String getPVCSVerNumber(){
        // Strips the keyword markers, so "$Revision:   1.4  $" gives "Revision:   1.4".
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    

    private String name_;

    protected RuntimeCharacteristicLogicalDefinition logDef_;

    /**
     * Name and logical definition are stored as given, with no null checks.
     */
    protected AbstractArrayCharacteristic(String name, RuntimeCharacteristicLogicalDefinition logDef) {
        name_ = name;
        logDef_ = logDef;
    }

    /**
     * @see IRuntimeCharacteristic#getArrayVersion()
     */
    public IRuntimeArrayCharacteristic getArrayVersion() {
        return this;
    }

    /**
     * @see IRuntimeCharacteristic#getAtomicVersion()
     * @throws UnsupportedOperationException if this is not an atomic characteristic.
     */
    public IRuntimeAtomicCharacteristic getAtomicVersion() {
        throw new UnsupportedOperationException("Not an atomic characteristic");
    }

    /**
     * @see IRuntimeArrayCharacteristic#setValues(ITransactionState, int, int, ISMValue[])
     */
    public void setValues(ITransactionState context, int first, int last, ISMValue[] values) throws RuntimeDUException {
        // Here last is exclusive and values[0] goes to first: first=2, last=5 writes indices 2, 3
        // and 4 from values[0..2]. Each write goes through setValue, so a failure part way leaves
        // the earlier indices already written.
        for (int i = first; i < last; ++i) {
            setValue(context, i, values[i - first]);
        }
    }

    /**
     * @see IRuntimeArrayCharacteristic#setValues(ITransactionState, int, int, ISMValue)
     */
    public void setValues(ITransactionState context, int first, int last, ISMValue value) throws RuntimeDUException {
        // Same bounds as the array form; the one value object is passed to every index.
        for (int i = first; i < last; ++i) {
            setValue(context, i, value);
        }
    }

    /**
     * @return true.
     */
    public boolean isArray() {
        return true;
    }

    /**
     * @return The name of this characteristic.
     */
    public String getName() {
        return name_;
    }

    /**
     * @return A string representation - the name of this characteristic followed by "[]".
     */
    public String toString() {
        return name_ + "[]";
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
        // This leading int and the one read in readObject must stay paired. Each class in the
        // hierarchy writes its own int before its own fields.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Consume the version number.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The int is read and discarded, so any value is accepted.
        in.readInt();
        in.defaultReadObject();
    }

	/**
	 * @see IRuntimeCharacteristic#getDataType()
	 */
	public abstract DataType getDataType();

	/**
	 * @see IRuntimeArrayCharacteristic#getArraySize()
	 */
	public abstract int getArraySize();

	/**
	 * @see IRuntimeArrayCharacteristic#setValue(ITransactionState, int, ISMValue)
	 */
	public abstract void setValue(ITransactionState context, int index, ISMValue value) throws RuntimeDUException;

	/**
	 * @see IRuntimeArrayCharacteristic#getValues(ITransactionState, int, int)
	 */
	public abstract ISMValue[] getValues(ITransactionState context, int first, int last) throws RuntimeDUException;

	/**
	 * @see IRuntimeArrayCharacteristic#getValue(ITransactionState, int)
	 */
	public abstract ISMValue getValue(ITransactionState context, int index) throws RuntimeDUException;

	/**
	 * @see IRuntimeArrayCharacteristic#isValid(ITransactionState, int)
	 */
	public abstract boolean isValid(ITransactionState context, int index);

	/**
	 * @see IRuntimeArrayCharacteristic#isNull(ITransactionState, int)
	 */
	public abstract boolean isNull(ITransactionState context, int index) throws RuntimeDUException;


}
