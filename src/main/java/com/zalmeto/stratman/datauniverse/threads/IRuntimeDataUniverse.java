package com.zalmeto.stratman.datauniverse.threads;

import java.util.Collection;

/**
 * Interface for a runtime DataUniverse.
 */

public interface IRuntimeDataUniverse {
    
    /**
     * @return The number of logical data sources in this data universe.
     */
    int getLDSCount();

    /**
     * Get a named Characteristic.
     * @param name The name of the characteristic to get.
     * @return The IRuntimeCharacteristic corresponding to name.
     */
    IRuntimeCharacteristic getCharacteristic(String name);
    
    /**
     * @return Collection of all the IRuntimeCharacteristics in this IRuntimeDataUniverse.
     */
    Collection getAllCharacteristics();

    /**
     * Each CacheSize carries an LDS index, characteristic size, maximum index size and
     * characteristic ID.
     */
    void setCacheInfo(CacheSize[] cacheSizes);
    
    /**
     * Returns a cache of template mask information
     * @return byte[][][] of cached information
     */
    public byte[][][] getTemplateCache();
}
