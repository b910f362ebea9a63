package com.zalmeto.stratman.datasources.runtime;

/**
 * Interface used for service method data.
 */
public interface IData
{
  // $Revision:   1.0  $

  /**
   * Returns the value for a specified field.
   * 
   * @param fieldName The requested field name.
   * @return The data for the field if it exists otherwise null.
   */
  public Object getValue(final String fieldName);

  /**
   * Sets the value for the given field.
   * 
   * @param fieldName The field name.
   * @param value The new value for the field.
   */
  public void setValue(final String fieldName, final Object value); 

  /**
   * Returns the name of the layout.
   * @return The layout name
   */
  public String getLayout();
}
