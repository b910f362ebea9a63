package com.zalmeto.stratman.datauniverse.threads;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The runtime data universe is a collection of runtime versions of characteristics.
 * Note that RuntimeDataUniverse is immutable once constructed.
 */
public final class RuntimeDataUniverse implements IRuntimeDataUniverse, Serializable {
	
	/** Version number assigned by Merant's Version Control System */
	private static String pvcsVerNum_ = "$Revision:   1.4  $";
	
	/*
	 * There are optomizations that can be put in place to help speed
	 * up retrieval of data and also ensure that the data cannot be
	 * tampered with once added to the data universe.
	 * 
	 * Once creaed, no one can update the Data Universe, even internally.
	 */

	//
	//
	//Private Fields
	//
	//
	
    private static final long serialVersionUID = 1L;
    /**
     * Maps name to IRuntimeCharacteristic. The map is stored as given, not copied, so immutability
     * relies on the caller passing an unmodifiable map.
     */
    private Map characteristicMap_;
	private int ldsCount_;
	// Variables for caching of Arrays
	private CacheSize[] cacheInfo_;
	/**
	 * Indexed as [lds][characteristic][value index]. It stays null until cache info is supplied,
	 * and because it is serialized, a deserialized instance keeps any cache already built.
	 */
	private byte[][][] cachedValueStore_;
		
	//
	//
	// Public Methods
	//
	//
	
	/**
	 * Create a Data Universe based on the passed in args.
	 * @param characteristicMap map containing characteristics, mapped using the characteristics
	 *                          names.  If this map is pre-initialised, it should be passed in as 
	 *                          an unmodifiable map to ensure that the data universe cannot be
	 *                          modified.
	 * @param ldsCount the number of Logical Data Stores contained in this Data Universe.
	 */
	public RuntimeDataUniverse(Map characteristicMap, int ldsCount){
		characteristicMap_ = characteristicMap;
		ldsCount_ = ldsCount;
		
		
	}
	
	/**
	 * Get the runtime version of the characteristic.
	 * @param name the name of the characteristic.
	 * @return the IRuntimeCharacteristic representation of the characteristic.
	 */
	public IRuntimeCharacteristic getCharacteristic(String name)
	{
		return (IRuntimeCharacteristic)characteristicMap_.get(name);
	}
	/**
	 * Get the number of Logical Data Stores contained in the Data Universe.
	 * @return the count of LDS's
	 */
	public int getLDSCount()
	{
		return ldsCount_;
	}
	
	/**
	 * Get the entire list of available runtime characteristics.
	 * @return unmodifiable collection of IRuntimeCharacteritics
	 */
	public Collection getAllCharacteristics()
	{
		return Collections.unmodifiableCollection(characteristicMap_.values());
	}
	
	/*
	 * Handle Serialization tasks.
	 */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	out.writeInt(0); // change version
        out.defaultWriteObject();
    }
    

    /*
	 * Handle Deserialization tasks.  Rebuilds the template cache from any
	 * stored cache information.
	 */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	in.readInt(); // read version
        in.defaultReadObject();

        // cacheInfo_ is cleared once the cache is built, so this call normally finds null or an
        // existing cache and returns without change.
        createCachedISMValues(cacheInfo_);
    }
    
    /*
     * This method returns the PVCS version number.
     */
    public static String getPVCSVerNumber()
    { return (new String (pvcsVerNum_).replace('$',' ').trim()); }
    
    /**
     * passing in the information from the engine about cache information
     * will be used to create the internal template.
     * @param cacheInfo
     */
    public void setCacheInfo(CacheSize[] cacheInfo) {
		this.createCachedISMValues(cacheInfo);
	}
    
    /**
     * This method will store the information of the cached ISMValues
     * in an array setup like the valueStore.  The stack will have arrays
     * of ISMValues with even rows of variable length. 
     */
    private void createCachedISMValues(CacheSize[] location){
    	
    	// The cache is built only once. A null argument or an existing cache leaves it untouched,
    	// so later setCacheInfo calls have no effect.
    	if ((location == null) || (cachedValueStore_ != null))
    		return;
    	// need to build the internal cache info
    	cachedValueStore_ = new byte[ldsCount_][][];

	    // initialize the socond dimension
    	// location needs to be in the order of lds,characteristics,valueIndex
    	// loop through the array and make sure the scond dimension is initialized    	
    	int prevlds = location[0].getLdsIndex();
        cachedValueStore_[prevlds] = new byte[location[0].getCharacteristicSize()][];    
            
    	// Every ldsIndex must be below ldsCount_, the size of the first dimension.
    	for (int i=0; i<location.length; ++i){
		    int ldsIndex  = location[i].getLdsIndex();
		    // An LDS row is sized from the first entry that names that LDS, so later entries for
		    // the same LDS must fit within that characteristic size.
		    if (cachedValueStore_[ldsIndex] == null)
		    	cachedValueStore_[ldsIndex] = new byte[location[i].getCharacteristicSize()][];

		    int characteristicIndex = location[i].getcharacteristicID();
            // One extra slot lets the maximum index itself fit: getIndexMaxSize 4 gives slots 0
            // through 4.
            cachedValueStore_[ldsIndex][characteristicIndex] = new byte[location[i].getIndexMaxSize() + 1];
            	        				    
        }
        // The cache info is dropped once consumed.
        cacheInfo_ = null;
	}
    
    /**
     * Return the template cache of cached values.
     * @return the template cache, or null if no cache information was supplied
     */
    public byte[][][] getTemplateCache(){
    	return this.cachedValueStore_;
    }
}
