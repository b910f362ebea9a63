package com.zalmeto.stratman.datasources.runtime;

/**
 * The interface shared by 'simple' data sources used for holding and returning
 * strategy data values for which no associated meta-data exists.
 */
public interface IWorkingStorageDataSource extends IRuntimePhysicalDataSource
{
  // $Revision:   1.0  $

  /**
   * Returns the logical data source name associated with this working storage data source.
   * This value is set by the constructor and cannot be modified.
   * @return The data source name.
   */
  public String getLogicalDataSourceName();
  
  /**
   * Removes all values from this working storage data source, which are also reset to missing.
   */
  public void clear();
}
