package com.zalmeto.stratman.datasources.runtime;

/**
 * The interface for extracting properties from definitions of data sources accessible as a byte arrays.
 */

public interface IRuntimeByteArrayDataSourceDefinition extends IRuntimeDataSourceDefinition {
  // $Revision:   1.0  $

  /**
   * Retrieve the characteristic properties associated with the given name.
   * @param characteristicName The name associated with the properties that are sought.
   * @return The RuntimeByteArrayProperties instance for the specified name.
   */
  RuntimeByteArrayProperties getCharacteristicProperties(final String characteristicName);
}
