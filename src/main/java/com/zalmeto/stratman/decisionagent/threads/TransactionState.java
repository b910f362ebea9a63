/*
 * Keeps one transaction's field values by sending each read and write to the physical data source
 * registered under a logical data source index, optionally caching them. The constructor sizes the
 * source slots, setPhysicalDataSource fills them, and setCache builds the cache from the shape of
 * the data universe's template cache. While caching is on, reads fetch a field from its source
 * only the first time and keep it, and setValue writes to the source only when the value differs
 * from the cached one. Caching takes effect only after setCache has found a template cache.
 */
package com.zalmeto.stratman.decisionagent.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * A ITransactionState implementation to store the execution state of single
 * transaction context
 * 
 * 
 */
public class TransactionState extends AbstractTransactionState {

	private static String pvcsVerNum_ = "$Revision:   1.13.1.1  $";

	/**
	 * One slot per logical data source index; a slot stays null until setPhysicalDataSource fills
	 * it.
	 */
	protected IRuntimePhysicalDataSource[] pdsList_;

    /**
     * Indexed as [ldsIdx][fieldGroup][fieldIdx]; a null entry means the field has not been read or
     * written yet.
     */
    private ISMValue[][][] cachedValue_;
    
	public TransactionState(IRuntimeDataUniverse dataUniverse,	ISMValueFactory factory) {
        super( dataUniverse, factory );
        
		// The LDS count fixes the valid index range; any index outside it throws
		// ArrayIndexOutOfBoundsException.
		pdsList_ = new IRuntimePhysicalDataSource[ dataUniverse.getLDSCount() ];
	}
    

    /**
     * @see com.zalmeto.stratman.decisionagent.threads.AbstractTransactionState#setCache()
     */
    public void setCache() {
        // Only the array shape is used, never the byte contents: a template of lengths {3,{2,5}}
        // gives value slots of the same sizes, all null.
        byte[][][] cache = dataUniverse_.getTemplateCache();
        if ( cache != null ) {
            cachedValue_ = new ISMValue[cache.length][][];
            for ( int i=0; i < cache.length; i++ ) {
                cachedValue_[i] = new ISMValue[cache[i].length][];
                for (int j=0; j<cache[i].length; j++) {
                    cachedValue_[i][j] = new ISMValue[cache[i][j].length];
                }
            }
            useCaching_ = true;
        } else {
            // Without a template cache every access goes straight to the data source.
            useCaching_ = false;
        }
    }
    
    
	/**
	 * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#setPhysicalDataSource(int, com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource)
	 */
	public void setPhysicalDataSource( int idx, IRuntimePhysicalDataSource pds) {
		pdsList_[idx] = pds;
	}
	
	
	/**
	 * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#isLogicalDataSourceSet(int)
	 */
	public boolean isLogicalDataSourceSet(int index){
		return pdsList_[index] != null;
	}
	
	
	/**
	 * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#isNull(int, int, int)
	 */
	public boolean isNull(int ldsIdx, int fieldGroup, int fieldIdx) throws ValueIOException {
		// Not cached; the slot for ldsIdx must already hold a source.
		return pdsList_[ldsIdx].isNull( fieldGroup, fieldIdx );
	}
	

    /**
     * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#isValid(int, int, int)
     */
    public boolean isValid(int ldsIdx, int fieldGroup, int fieldIdx) {
        return pdsList_[ldsIdx].isValid( fieldGroup, fieldIdx );
    }


    /**
	 * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#getValue(int, int, int)
	 */
	public ISMValue getValue(int ldsIdx, int fieldGroup, int fieldIdx) throws ValueIOException {
		if ( ! useCaching_ ) {
            return pdsList_[ ldsIdx ].getValue( fieldGroup, fieldIdx, factory_ );
        }
            
        // A source that returns null is asked again on every call, since null marks an empty slot.
        ISMValue value = cachedValue_[ ldsIdx ][ fieldGroup ][ fieldIdx ];
            
        if ( value == null ) {
            value = pdsList_[ ldsIdx ].getValue(fieldGroup, fieldIdx, factory_);
            cachedValue_[ ldsIdx ][ fieldGroup ][ fieldIdx ] = value;
        }
        return value;
	}
    
    
    /**
     * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#getValues(int, int, int, int)
     */
    public ISMValue[] getValues(int ldsIdx, int fieldGroup, int startFieldIdx, int endFieldIdx) throws ValueIOException {
        if ( ! useCaching_ ) {
            return pdsList_[ ldsIdx ].getValues( fieldGroup, startFieldIdx, endFieldIdx, factory_ );
        }
        
        // The range is inclusive at both ends: start 3 and end 5 give three values, with field 3
        // at list[0].
        ISMValue[] list = new ISMValue[ endFieldIdx - startFieldIdx + 1 ];
        for ( int i=startFieldIdx; i<=endFieldIdx; i++ ) {
            ISMValue value = cachedValue_[ ldsIdx ][ fieldGroup ][ i ];
            if ( value == null ) {
                value = pdsList_[ ldsIdx ].getValue(fieldGroup, i, factory_);
                cachedValue_[ ldsIdx ][ fieldGroup ][ i ] = value;
            }
            list[i-startFieldIdx] = value;
        }
        
        return list;
    }
	
	
	/**
	 * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#setValue(int, int, int, com.zalmeto.stratman.values.business.ISMValue)
	 */
	public void setValue(int ldsIdx, int fieldGroup, int fieldIdx, ISMValue value) throws ValueIOException {
        if ( useCaching_ ) {
            // A null cached slot never equals a value, so the first write always reaches the
            // source; value itself must not be null here.
            if ( ! value.equals( cachedValue_[ ldsIdx ][ fieldGroup ][ fieldIdx ] ) ) {
                pdsList_[ ldsIdx ].setValue( fieldGroup, fieldIdx, value, factory_ );
                cachedValue_[ ldsIdx ][ fieldGroup ][ fieldIdx ] = value;
            }
        } else {
            pdsList_[ ldsIdx ].setValue( fieldGroup, fieldIdx, value, factory_ );
        }

	}
    
    
    /**
     * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#setValues(int, int, int, int, ISMValue[])
     */
    public void setValues(int ldsIdx, int fieldGroup, int startFieldIdx, int endFieldIdx, ISMValue[] value) throws ValueIOException {
        // The source is written before the cache, so if it throws, the cache keeps its old values.
        pdsList_[ ldsIdx ].setValues(fieldGroup, startFieldIdx, endFieldIdx, value, factory_);
        if (useCaching_) {
            // Copies value.length entries starting at startFieldIdx; endFieldIdx plays no part in
            // the cache update.
            System.arraycopy(value, 0, cachedValue_[ ldsIdx ][ fieldGroup ], startFieldIdx, value.length);
        }

    }
    
    
    /**
     * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#setValues(int, int, int, int, ISMValue)
     */
    public void setValues(int ldsIdx, int fieldGroup, int startFieldIdx, int endFieldIdx, ISMValue value) throws ValueIOException {
        pdsList_[ ldsIdx ].setValues(fieldGroup, startFieldIdx, endFieldIdx, value, factory_);
        if (useCaching_) {
            for ( int i=startFieldIdx; i<=endFieldIdx; i++) {
                // The same value object is stored in every slot of the range.
                cachedValue_[ ldsIdx ][ fieldGroup ][ i ] = value;
            }
        }

    }
	

	/**
	 * @see com.zalmeto.stratman.decisionagent.threads.ITransactionState#getValueFactory()
	 */
	public ISMValueFactory getValueFactory() {
		return factory_;
	}
	
	
	/**
	 * return the PVCS version number
	 * @return the PVCS version number as a string
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
