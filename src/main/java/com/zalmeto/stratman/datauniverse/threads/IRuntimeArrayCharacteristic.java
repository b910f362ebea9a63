/*
 * Gives index-based access to an array characteristic's elements within a transaction state. In
 * RuntimeArrayCharacteristic, valid indices run from FIRST_INDEX (1) through getArraySize();
 * out-of-range reads and writes throw RuntimeDUException, while isValid returns false.
 */
package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

/**
 * Represents an array based characteristic.
 */
public interface IRuntimeArrayCharacteristic extends IRuntimeCharacteristic {
    
    boolean isNull(ITransactionState context, int index) throws RuntimeDUException;
    
    boolean isValid(ITransactionState context, int index);
    
    ISMValue getValue(ITransactionState context, int index) throws RuntimeDUException;
    
    ISMValue [] getValues(ITransactionState context, int first, int last) throws RuntimeDUException;
    
    void setValue(ITransactionState context, int index, ISMValue value)  throws RuntimeDUException;
    
    /**
     * In RuntimeArrayCharacteristic, values[0] goes to index first, so first=2 and last=4 store
     * values[0..2] at indices 2..4.
     */
    void setValues(ITransactionState context, int first, int last, ISMValue [] values)  throws RuntimeDUException;
    
    void setValues(ITransactionState context, int first, int last, ISMValue value)  throws RuntimeDUException;

    int getArraySize();
    
}
