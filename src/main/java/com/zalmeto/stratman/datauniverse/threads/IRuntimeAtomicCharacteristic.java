package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

/**
 * Interface that defines the methods that all derivatives of atomic characteristic must support.
 */
public interface IRuntimeAtomicCharacteristic extends IRuntimeCharacteristic {
    
    boolean isNull(ITransactionState context) throws RuntimeDUException;
  
    /**
     * Declares no checked exception, unlike the other accessors here.
     */
    boolean isValid(ITransactionState context);
    
    ISMValue getValue(ITransactionState context) throws RuntimeDUException;
    
    /**
     * In ArrayIndexRuntimeCharacteristic this writes one element of the underlying array.
     */
    void setValue(ITransactionState context, ISMValue value) throws RuntimeDUException;
    
}
