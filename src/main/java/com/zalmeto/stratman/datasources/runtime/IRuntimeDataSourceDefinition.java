package com.zalmeto.stratman.datasources.runtime;

import com.zalmeto.stratman.components.business.INamed;

/**
 * The base interface for accessing common information on a runtime physical data source.
 */
public interface IRuntimeDataSourceDefinition extends INamed
{
  // $Revision:   1.0  $
  
  /**
   * Returns the logical name of the data source.
   * @return The logical name of the data source.
   */
  String getLogicalDataSourceName();

  /**
   * Does this type of data source definition have an external name for the given variable name?
   * @param characteristicName The name association with external data.
   * @return true if the data source associated with this definition holds
   * the given name, false if not.
   */
  boolean hasMapping(final String characteristicName);

}
