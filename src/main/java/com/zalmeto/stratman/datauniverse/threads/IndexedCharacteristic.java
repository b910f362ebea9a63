package com.zalmeto.stratman.datauniverse.threads;

/**
 * Interface implemented by characteristics where the values are stored in
 * an internal array.
 */
public interface IndexedCharacteristic {
    
    /**
     * @return The Logical Data Source Index.
     */
    int getLDSIndex();
    
    /**
     * @return The Characteristic Index.
     */
    int getCharacteristicIndex();
    
}
