package com.zalmeto.stratman.datasources.runtime;

/**
 * The interface for extracting properties from definitions of data sources accessible as Java objects.
 */
public interface IRuntimeJavaDataSourceDefinition extends IRuntimeDataSourceDefinition
{
  // $Revision:   1.0  $

  /**
   * Retrieve the java method name associated with the given name.
   * @param characteristicName The name associated with the Java field or method that is sought.
   * @return The Java method for the specified name.
   */
  String getExternalName(final String characteristicName);
}
