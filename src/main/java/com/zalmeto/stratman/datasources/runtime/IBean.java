package com.zalmeto.stratman.datasources.runtime;

import java.io.Serializable;

/**
 * Interface used for transferring data to and from an {@link IData} implementation class.
 */
public interface IBean extends Serializable
{
  // $Revision:   1.0  $

  /**
   * This method converts the {@link IBean} instance into 
   * a mapped array of {@link SimpleIData} instances.
   * 
   * @return The array of mapped {@link SimpleIData} instances.
   */
  public IData[] toIDataArray();
  
  /**
   * This method copies the data values from the given 
   * mapped array of {@link SimpleIData} instances into its own internal fields.
   * 
   * @param idataArray The mapped array of {@link SimpleIData} instances.   
   */
  public void fromIDataArray(final IData[] idataArray);

}
