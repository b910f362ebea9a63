package com.zalmeto.stratman.datasources.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.values.business.DataType;

/**
 * A data definition interface specialised for use in runtime environments.
 * <p>
 * A runtime data definition contains all the essential information about a data value,
 * in a manner useful for ensuring the data matches the definition and therefore is suitable
 * for storage within a strategy runtime context.
 */
public interface IDataDefinition extends INamed
{
  // $Revision:   1.0  $
  
  /**
   * Returns the definition's data type.
   * @return The data type
   */
  DataType getDataType();

  /**
   * @return The precision multiplier (power of 10) or 0 for no scaling (e.g. character strings).
   */
  int getScale();
  
  /**
   * Returns the number of digits for storing numeric values, or the maximum number of 
   * characters for character strings (when {@link #getScale()} returns 0.)
   *  
   * @see #getScale
   * @return The precision (digits) or string length.
   */
  int getPrecision();

  /**
   * Returns the size of the array (0 for non-arrays).
   * @return The array size (0 for non-arrays).
   */
  int getArraySize();
  
}
