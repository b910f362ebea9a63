package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.datasources.runtime.RuntimeDataSourceHelper;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Represents an individual element of an array characteristic.
 * An instance can be used in place of an atomic characteristic.
 * The name of the characteristic is modified to include the index.
 */
public class ArrayIndexRuntimeCharacteristic extends AbstractAtomicCharacteristic {
	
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
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    
    /**
     * Every read and write is forwarded to this array at index_; this object holds no value of its
     * own.
     */
    private IRuntimeArrayCharacteristic characteristic_;

    /**
     * Passed to the array unchanged, so it follows the array's indexing (from FIRST_INDEX in
     * RuntimeArrayCharacteristic). It is not range-checked here, so a bad index fails on each
     * access instead.
     */
    private int index_;

    /**
     * Creates a new instance of ArrayIndexRuntimeCharacteristic
     */
    public ArrayIndexRuntimeCharacteristic(IRuntimeArrayCharacteristic characteristic, int index, RuntimeCharacteristicLogicalDefinition logDef) {
    	// characteristic must be non-null, since its name is read before any field is set.
    	super(RuntimeDataSourceHelper.makeArrayName(characteristic.getName(), index), logDef);
        characteristic_ = characteristic;
        index_ = index;
    }

    public boolean isNull(ITransactionState context) throws RuntimeDUException  { 
        return characteristic_.isNull(context, index_); 
    }

    public boolean isValid(ITransactionState context)  { 
        return characteristic_.isValid(context, index_); 
    }

    public ISMValue getValue(ITransactionState context) throws RuntimeDUException { 
        return characteristic_.getValue(context, index_); 
    }

    public void setValue(ITransactionState context, ISMValue value) throws RuntimeDUException  { 
        characteristic_.setValue(context, index_, value); 
    }

    public DataType getDataType() { 
        return characteristic_.getDataType(); 
    }

    /**
     * Matches equals: index 3 over an array hashing to 10 gives 3 + 983*10 = 9833.
     */
    public int hashCode() {
        return (index_ + 983 * characteristic_.hashCode());
    }

    /**
     * Name and logical definition take no part in equality.
     */
    public boolean equals(Object o) {
        if (o instanceof ArrayIndexRuntimeCharacteristic) {
            ArrayIndexRuntimeCharacteristic aic = (ArrayIndexRuntimeCharacteristic)o;
            return (aic.index_ == index_ && characteristic_.equals(aic.characteristic_));
        } else {
            return false;
        }
    }

    /**
     * Built from the array name and index directly rather than returning the stored name.
     */
    public String toString() {
        return characteristic_.getName() + "[" + index_ + "]";
    }

    /**
     * Throw in a version number to stop readObject falling over.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // This class writes its own leading int for its own fields, paired with readObject.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Consume the version number.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.readInt();
        in.defaultReadObject();
    }

}
