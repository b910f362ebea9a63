package com.zalmeto.stratman.datasources.runtime;

import com.zalmeto.stratman.values.business.ISMValue;

/**
 * A runtime physical data source is an instance of a specific datasource associated with
 * a strategy definition.
 */
public interface IRuntimePhysicalDataSource
{
  // $Revision:   1.0  $

  /** When referencing arrays, this value indicates that an array variable in 
   * a physical datasource is not being accessed via indexing. */
  static final int NO_INDEX = 0;

  /** When referencing arrays, this value indicates the first index of array variables.
   * Most physical datasources use this as the first index of that variable, but some mainframe 
   * physical datasources such as VSAM use 0. The default is {@value}. Even when using this value
   * the {@link #NO_INDEX} value still means that the variables is not an array.
   */
  static final int FIRST_INDEX = 1;

  /**
   * Returns the data source definition linked to this object.
   * @return The data source definition.
   */
  IRuntimeDataSourceDefinition getDataSourceDefinition();
  
  // Variable and cells accessors...
  
  /**
   * Returns a value corresponding to the given physical variable name. If the variable
   * is part of an array then the value will be missing. The missing reason will probably
   * be MISSING_BY_DATATYPE but this will depend on the physical datasource being used.
   * The definition name for the returned SMT instance will be null because the value
   * is supplied from a physical datasource not a definition.
   * @param variableName The name of the variable required.
   * @return The value requested, or missing.
   * @throws ValueIOException If there is a problem finding the variable, 
   * or if the data is not the expected format.
   */
  ISMValue getValue(final String variableName) throws ValueIOException;
  
  /**
   * Returns a value corresponding to the given variable name and array index.
   * The definition name for the returned SMT instance will be null because the value
   * is supplied from a physical datasource not a definition.
   * @param variableName The name of the variable required.
   * @param arrayIndex The array index required (1 is always the first index, use 0 to get a non-array variable).
   * @return The value requested, or missing.
   * @throws ValueIOException If there is a problem finding the variable,
   * or if the data is not the expected format.
   */
  ISMValue getValue(final String variableName, final int arrayIndex) throws ValueIOException;
  
  /**
   * Sets a value corresponding to the given physical variable name.
   * @param variableName The name of the variable to set.
   * @param valueToSet The value to set.
   * @throws ValueIOException If there is a problem storing the data,
   * or if the data is not of the expected format.
   */
  void setValue(final String variableName, final ISMValue valueToSet) throws ValueIOException;
  
  /**
   * Sets a value corresponding to the given variable name and array index.
   * @param variableName The name of the variable to set.
   * @param arrayIndex The array index required (1 is always the first index, use 0 to set a non-array variable).
   * @param valueToSet The value to set.
   * @throws ValueIOException If there is a problem storing the data,
   * or if the data is not of the expected format.
   */
  void setValue(final String variableName, final int arrayIndex, final ISMValue valueToSet) throws ValueIOException;

  // ---------------------------------------------------------------------

  /**
   * Identical to {@link #getValue(java.lang.String) } but the correct
   * variable name is obtained from the {@link IDataDefinition#getName() } method.
   * @param dataDefinition The definition of the variable required.
   * @return The value requested, or missing.
   * @throws ValueIOException If there is a problem finding the variable, 
   * or if the data is not the expected format.
   */
  ISMValue getValue(final IDataDefinition dataDefinition) throws ValueIOException;
  
  /**
   * Identical to {@link #getValue(String,int) } but the correct
   * variable name is obtained from the {@link IDataDefinition#getName() } method.
   * @param dataDefinition The definition of the variable required.
   * @param arrayIndex The array index required (1 is always the first index, use 0 to get a non-array variable).
   * @return The value requested, or missing.
   * @throws ValueIOException If there is a problem finding the variable, 
   * or if the data is not the expected format.
   */
  ISMValue getValue(final IDataDefinition dataDefinition, final int arrayIndex) throws ValueIOException;
  
  /**
   * Identical to {@link #setValue(String,ISMValue)} but the correct
   * variable name is obtained from the {@link IDataDefinition#getName() } method.
   * @param dataDefinition The definition of the variable to set.
   * @param valueToSet The value to set.
   * @throws ValueIOException If there is a problem storing the data,
   * or if the data is not of the expected format.
   */
  void setValue(final IDataDefinition dataDefinition, final ISMValue valueToSet) throws ValueIOException;
  
  /**
   * Identical to {@link #setValue(String,int,ISMValue)} but the correct
   * variable name is obtained from the {@link IDataDefinition#getName() } method.
   * @param dataDefinition The definition of the variable to set.
   * @param arrayIndex The array index required (1 is always the first index, use 0 to set a non-array variable).
   * @param valueToSet The value to set.
   * @throws ValueIOException If there is a problem storing the data,
   * or if the data is not of the expected format.
   */
  void setValue(final IDataDefinition dataDefinition, final int arrayIndex, final ISMValue valueToSet) throws ValueIOException;
  
}
