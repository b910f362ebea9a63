package com.zalmeto.stratman.datasources.runtime;

import com.zalmeto.stratman.values.business.ISMValue;

/**
 * The abstract class for all runtime physical data source instances. Intended to allow the other 
 * {@link IRuntimePhysicalDataSource} methods to be implemented by calling a set of abstract methods.
 */
public abstract class AbstractRuntimePhysicalDataSource implements IRuntimePhysicalDataSource
{
  // $Revision:   1.0  $
  
  /** Constructor for subclasses. */
  protected AbstractRuntimePhysicalDataSource()
  {
  }

  /**
   * {@inheritDoc}
   */
  public ISMValue getValue(final String variableName) throws ValueIOException
  {
    // NO_INDEX is 0, so getValue(name) and getValue(name, 0) reach the same retrieveValue call and
    // return the same stored value.
    return retrieveValue(variableName, NO_INDEX);
  }

  /**
   * {@inheritDoc}
   */
  public ISMValue getValue(final String variableName, final int arrayIndex) throws ValueIOException
  {
    // The index is passed through unchecked; range rules belong to the subclass.
    return retrieveValue(variableName, arrayIndex);
  }

  /**
   * {@inheritDoc}
   */
  public void setValue(final String variableName, final ISMValue value) throws ValueIOException
  {
    // This writes the non-array slot, the same one that setValue(name, 0, value) writes.
    updateValue(variableName, NO_INDEX, value);
  }

  /**
   * {@inheritDoc}
   */
  public void setValue(final String variableName, final int arrayIndex, final ISMValue value) throws ValueIOException
  {
    updateValue(variableName, arrayIndex, value);
  }

  /**
   * {@inheritDoc}
   */
  public ISMValue getValue(final IDataDefinition dataDefinition) throws ValueIOException
  {
    // Goes through retrieveValue(IDataDefinition, int), so a subclass override of that method
    // applies to both definition overloads.
    return retrieveValue(dataDefinition, NO_INDEX);
  }

  /**
   * {@inheritDoc}
   */
  public ISMValue getValue(final IDataDefinition dataDefinition, final int arrayIndex) throws ValueIOException
  {
    return retrieveValue(dataDefinition, arrayIndex);
  }

  /**
   * {@inheritDoc}
   */
  public void setValue(final IDataDefinition dataDefinition, final ISMValue value) throws ValueIOException
  {
    updateValue(dataDefinition, NO_INDEX, value);
  }

  /**
   * {@inheritDoc}
   */
  public void setValue(final IDataDefinition dataDefinition, final int arrayIndex, final ISMValue value)
          throws ValueIOException
  {
    updateValue(dataDefinition, arrayIndex, value);
  }

  /**
   * The array index may be 0 to denote non-array variables. 
   * This default implementation calls {@link #retrieveValue(String,int)} by supplying the name of the 
   * given datadefinition. Subclasses may prefer to override this method for better performance.
   * @param dataDefinition The data definition of the value required.
   * @param arrayIndex The array index to retrieve, or 0 if not an aray variable.
   * @return The value of the requested variable.
   * @throws com.zalmeto.stratman.datasources.runtime.ValueIOException If there is a problem getting the value.
   */
  protected ISMValue retrieveValue(final IDataDefinition dataDefinition, final int arrayIndex)
                                    throws ValueIOException
  {
    // Only the definition's name is used; type, scale, precision and array size are not consulted
    // here. A null definition throws NullPointerException.
    return retrieveValue(dataDefinition.getName(), arrayIndex);
  }

  /**
   * Subclasses must implement this method. This method is called to find a value.
   * The <code>arrayIndex</code> parameter may be 0 when referencing non-array variables.
   * @param variableName The name of the variable
   * @param arrayIndex The array index to retrieve, or 0 if not an aray variable.
   * @return The value of the requested variable.
   * @throws ValueIOException If there is a problem getting the value.
   */
  protected abstract ISMValue retrieveValue(final String variableName, final int arrayIndex)
                                              throws ValueIOException;

  /**
   * This default implementation calls {@link #updateValue(String,int,ISMValue)} by supplying the name 
   * of the given datadefinition. Subclasses may prefer to override this method for better performance.
   * @param dataDefinition The data definition of the value to set.
   * @param arrayIndex The array index to set, or 0 if not an aray variable.
   * @param valueToSet The new value of the variable.
   * @throws ValueIOException if there is a problem updating the value.
   */ 
   protected void updateValue(final IDataDefinition dataDefinition, final int arrayIndex, final ISMValue valueToSet)
                              throws ValueIOException
  {
    // As with retrieval, only the name is passed on, and a null definition throws
    // NullPointerException.
    updateValue(dataDefinition.getName(), arrayIndex, valueToSet);
  }

  /**
   * Subclasses must implement this method. This method is called to set a value.
   * The <code>arrayIndex</code> parameter may be 0 when referencing non-array variables.
   * @param variableName The name of the variable
   * @param arrayIndex The array index to set, or 0 if not an aray variable.
   * @param valueToSet The new value of the variable.
   * @throws ValueIOException if there is a problem updating the value.
   */
  protected abstract void updateValue(final String variableName, final int arrayIndex, final ISMValue valueToSet)
                                       throws ValueIOException;

  /**
   * {@inheritDoc}
   */
  public abstract IRuntimeDataSourceDefinition getDataSourceDefinition();
  
  //--------------------------------------------------------------------------
  /**
   * Retrieve PVCS version information.
   * @return The PVCS revision
   */
  public static String getPVCSVerNumber()
  {
    // Strips the keyword markers: each '$' in "$Revision:   1.0  $" becomes a space and trimming
    // leaves "Revision:   1.0".
    String s = "$Revision:   1.0  $";
    s = s.replace('$',' ');
    return s.trim();
  }

}
