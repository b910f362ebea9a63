package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.values.business.DataType;

import java.io.Serializable;

/**
 * High-level interface for a object able to represent characteristic data.
 * Operations that modify the data held by the characteristic are non-thread
 * safe. An application using any of the IRuntimeCharacteristic
 * classes must use these concurrently in a thread safe manner.
 *
 * @see IRuntimeAtomicCharacteristic
 * @see IRuntimeArrayCharacteristic
 */
public interface IRuntimeCharacteristic extends INamed, Serializable {

    /**
     * No index 
     */
    int NO_INDEX= 0;

    /**
     * Array based characteristics are indexed from this number.
     */
    int FIRST_INDEX= 1;
    
    /**
     * Return the datatype of this characteristic.
     * @return The DataType of this characteristic.
     */
    DataType getDataType();

    /**
     * Check this before calling the view methods below. The abstract bases throw
     * UnsupportedOperationException for the view that does not match.
     */
    boolean isArray();
    
    IRuntimeArrayCharacteristic getArrayVersion();
    
    IRuntimeAtomicCharacteristic getAtomicVersion();
    
    RuntimeCharacteristicLogicalDefinition getLogicalDefinition();

}
