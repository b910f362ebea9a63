package com.zalmeto.stratman.values.business;

/**
 * Anything or anyone with a name should implement this interface.
 */
public interface ISMNamed {

    /**
     * Provides the name of this entity.
     * 
     * @return A value containing the name.
     */
    ISMValue getSMName();

}
