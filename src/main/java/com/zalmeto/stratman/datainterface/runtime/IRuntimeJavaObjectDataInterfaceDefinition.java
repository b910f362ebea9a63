package com.zalmeto.stratman.datainterface.runtime;

/**
 * IDefinition for runtime java object data-interface.
 */
public interface IRuntimeJavaObjectDataInterfaceDefinition
    extends IRuntimeDataInterfaceDefinition {
}
