package com.zalmeto.stratman.datainterface.runtime;

/**
 * Run-time data interface definition</p>
 *
 * Run-time components, unlike their buildtime counterparts, contain only the
 * information necessary at run-time to get values from a data source<p>
 *
 */
public interface IRuntimeDataInterfaceDefinition
{
    /**
     * Each call builds a new interface over data, whose expected type depends on the
     * implementation.
     */
    public IRuntimeDataInterface getDataInterface(Object data);
}
