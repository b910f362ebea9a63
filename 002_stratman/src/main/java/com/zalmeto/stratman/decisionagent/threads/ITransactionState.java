package com.zalmeto.stratman.decisionagent.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * The Transaction State: an object that mediates accesses to Characteristic
 * Values and maintains a stack for literals. It also contains methods to look
 * up characteristics and commence execution on a process flow.
 *   
 */
public abstract class ITransactionState
{
  /**
   * Sets a physical data source for a particular slot within the TOC
   *
   * @param logicalDataSourceIndex index into the logical data source TOC
   * @param physicalDataSource the physical data source to set
   */
  public abstract void setPhysicalDataSource(int logicalDataSourceIndex, IRuntimePhysicalDataSource physicalDataSource);

  /**
   * Has the given logical data source been set.
   * 
   * @param logicalDataSourceIndex index of the logical data source within the TOC
   * @return true if the logical data source has already been set, false if not
   */
  public abstract boolean isLogicalDataSourceSet(int logicalDataSourceIndex);

  /**
   * Set the cache enabled flag
   */
  public abstract void setCache();

  /**
   * Indicates whether the value at the given index is null
   *
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the logical data source
   * @param arrayIndex the arrayIndex to check
   * @return true if the value at the given index is null
   * @exception ValueIOException thrown if anything goes wrong.
   */
  public abstract boolean isNull(int logicalDataSourceIndex, int characteristicIndex, int arrayIndex)
      throws ValueIOException;

  /**
   * Determines if the value for the given index is a valid value.
   *
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the logical data source
   * @param arrayIndex the arrayIndex to check
   * @return true if the value is valid
   */
  public abstract boolean isValid(int logicalDataSourceIndex, int characteristicIndex, int arrayIndex);

  /**
   * Gets the value for the given index.
   *
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the logical data source
   * @param arrayIndex the arrayIndex of the value to get
   * @return the Value
   * @exception ValueIOException thrown if anything goes wrong.
   */
  public abstract ISMValue getValue(int logicalDataSourceIndex, int characteristicIndex, int arrayIndex)
      throws ValueIOException;

  /**
   * Gets two or more values in the given physical data source.
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the logical data source
   * @param startArrayIndex the starting array index to be retrieved
   * @param endArrayIndex the ending array index to be retrieved
   * @return the Value
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public abstract ISMValue[] getValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex,
                                       int endArrayIndex) throws ValueIOException;

  /**
   * Sets a particular value index within the given Logical Data Source.
   *
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the physical data source
   * @param arrayIndex the arrayIndex of the value to get
   * @param value the value to use
   * @exception ValueIOException thrown if an error occurs
   */
  public abstract void setValue(int logicalDataSourceIndex, int characteristicIndex, int arrayIndex, ISMValue value)
      throws ValueIOException;

  /**
   * Sets two or more values in the given logical data source.
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the logical data source
   * @param startArrayIndex the starting array index to be set
   * @param endArrayIndex the ending array index to be set
   * @param values the set of values to set
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public abstract void setValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex,
                                 int endArrayIndex, ISMValue[] values) throws ValueIOException;

  /**
   * Sets two or more values in the given physical data source.
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the logical data source
   * @param startArrayIndex the starting array index to be set
   * @param endArrayIndex the ending array index to be set
   * @param value the value to set
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public abstract void setValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex,
                                 int endArrayIndex, ISMValue value) throws ValueIOException;

  /**
   * Does this transaction state still exist and is it operational.
   *
   * @return true if still operational
   */
  public abstract boolean isOperational();

  /**
   * Gets the data universe
   *
   * @return the dataUniverse object
   */
  public abstract IRuntimeDataUniverse getDataUniverse();

  /**
   * Returns the Characteristic object corresponding to the given name.
   *
   * @param name the name of the characteristic that we want to get
   * @return the Characteristic object this returns to the caller
   */
  public abstract IRuntimeCharacteristic findCharacteristic(String name);

  /**
   * Set the base of the stack to the current pointer.
   */
  public abstract void resetStackBase();

  /**
   * Get the current base of the stack
   *
   * @return the offset at which the stack begins, relative to the
   *         beginning of the stack array.
   */
  public abstract int getStackBase();

  /**
   * Function that returns the stack pointer of the transaction state
   * @return stack pointer of the transaction state.
   */
  public abstract int getStackPointer();

  /**
   * Function to set the stack pointer
   *
   * @param stackPointer the stack pointer
   */
  public abstract void setStackPointer(int stackPointer);

  /**
   * Function to set the stack base of the transaction state
   * @param stackBase the stack base
   */
  public abstract void setStackBase(int stackBase);

  /**
   * Checks a value on the stack to see if it is null
   *
   * @param stackBaseOffset the number of positions either before (negative) or after (positive)
   *        the current base of the stack to look
   * @return boolean flag to indicate whether the retrieved value object is null or not.
   * @exception ValueIOException thrown if an error occurs
   */
  public abstract boolean isStackValueNull(int stackBaseOffset, int arrayIndex) throws ValueIOException;

  /**
   * Get a value from the stack
   * @param stackBaseOffset the number of positions either before (negative) or after (positive)
   *        the current base of the stack to look
   * @return the retrieved value
   * @exception ValueIOException thrown if an error occurs
   */
  public abstract ISMValue getStackValue(int stackBaseOffset, int arrayIndex) throws ValueIOException;

  /**
   * Sets a value on the stack at a specified offset from the stack base
   *
   * @param stackBaseOffset the number of positions either before (negative) or after (positive)
   *        the current base of the stack to look
   * @param value the value to set
   *
   * @exception ValueIOException thrown if an error occurs .
   */
  public abstract void setStackValue(int stackBaseOffset, int arrayIndex, ISMValue value) throws ValueIOException;

  /**
   * Pushes a value onto the stack
   *
   * @param value the value to push on the stack
   *
   * @return integer index (offset) of the position on the stack in question
   */
  public abstract int stackPush(ISMValue value);

  /**
   * Executes the process flow starting at the given process.
   *
   * @param process the root node of the decision tree/process flow tree
   * @param isTracingOn whether tracing is on or not
   * @exception ExecutionException thrown if an exception occurs at run time.
   */
  public abstract void execute(IProcess process, boolean isTracingOn) throws ExecutionException;

  /**
   * @return the value factory
   */
  public abstract ISMValueFactory getValueFactory();

  /**
   * get the thread that was last assigned to this transaction state
   * 
   * @return the thread that was last assigned to this transaction state
   */
  public abstract Thread getCurrentThread();

  /**
   * Set the current thread
   * 
   * @param thread the thread we want to set as the current thread
   */
  public abstract void setcurrentThread(Thread thread);

  /**
   * Flag to indicate if this transaction state should use caching or not.
   * @param useCache flag indicating whether this transaction state should use caching or not.
   */
  public abstract void useCacheing(boolean useCache);
}
