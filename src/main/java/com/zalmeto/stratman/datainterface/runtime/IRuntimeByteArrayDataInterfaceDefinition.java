package com.zalmeto.stratman.datainterface.runtime;

/**
 * IDefinition for runtime byte array data-interface.
 */
public interface IRuntimeByteArrayDataInterfaceDefinition
    extends IRuntimeDataInterfaceDefinition {
    /**
    * Returns the total size of the data interface
    */
    int getSize();
}
