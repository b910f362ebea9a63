package com.zalmeto.stratman.segmentation.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * An outcome of a runtime segmentation.
 */
public interface IRuntimeOutcome extends INamed, ISMNamed {
    
    /**
     * Get the unique internal ID across all outcomes used by Stratman
     * 
     * @return long
     */
    public abstract long getUniqueID();

    /**
     * Get the unique internal ID across all outcomes used by Stratman
     * 
     * @param valFact - the ISMValueFactory to use if the ISMValue equivalent of this object
     * has never been obtained before. 
     * @return ISMValue 
     */
    public ISMValue getSMUniqueID(ISMValueFactory valFact);

    /**
     * Get the index of this outcome. 
     * 
     * @return int
     */
    public abstract int getOutcomeIndex();

}
