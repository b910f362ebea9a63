package com.zalmeto.stratman.datasources.runtime;

/**
 * The abstract class for all runtime physical data sources that may cache something for better performance,
 * while still needing to implement all {@link IRuntimePhysicalDataSource} methods.
 */
public abstract class AbstractCachedRuntimePhysicalDataSource extends AbstractRuntimePhysicalDataSource
{
  // $Revision:   1.0  $
}
