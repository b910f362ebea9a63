package com.zalmeto.stratman.decisionagent.threads;

import com.zalmeto.stratman.datainterface.runtime.IRuntimeDataInterface;
import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * Implementation of ITransactionState that delegates all data access
 * to the DataInterface.
 */
public class DITransactionState extends AbstractTransactionState
{

  // Version string (from PVCS)
  private static String pvcsVerNum_ = "$Revision:   1.12  $";

  /**
   * This is null until setDataInterface is called. Every data-access method below dereferences it,
   * so it must be set before any get, set or isNull call.
   */
  protected IRuntimeDataInterface dataInterface_;

  /**
   * Constructor for DITransactionState
   * @param universe the data universe
   * @param factory the value factory for this transaction state
   */
  public DITransactionState(IRuntimeDataUniverse universe, ISMValueFactory factory)
  {
    // The superclass holds the factory as factory_. This class passes it on to every
    // data-interface read and write.
    super(universe, factory);
  }

  /**
   * Not used for data interface mode
   *
   * @param physicalDataSourceIndex
   * @param physicalDataSource
   */
  public void setPhysicalDataSource(int physicalDataSourceIndex, IRuntimePhysicalDataSource physicalDataSource)
  {
    // Here all data goes through the data interface, so setting physical sources, the cache and
    // logical-source checks has no meaning for this type. Each of these calls throws.
    throw new UnsupportedOperationException("This method is not supported for this type.");
  }

  /**
   * Not used for data interface mode
   */
  public void setCache()
  {
    throw new UnsupportedOperationException("This method is not supported for this type.");
  }

  /**
   * Not used for data interface mode
   */
  public boolean isLogicalDataSourceSet(int pdsIndex)
  {
    throw new UnsupportedOperationException("This method is not supported for this type.");
  }

  /**
   * Sets the data interface to be used by this class.
   * @param dataInterface the data interface reference
   */
  public void setDataInterface(IRuntimeDataInterface dataInterface)
  {
    // Replaces any earlier reference without a null check. Passing null leaves later data calls
    // failing with NullPointerException.
    dataInterface_ = dataInterface;
  }

  /**
   * Indicates whether the characteristic at the given location has a null
   * value.
   *
   * @param logicalDataSourceIndex the index into the TOC of the Logical Data
   *        Source
   * @param characteristicIndex the characteristic index within the logical data
   *        source
   * @param arrayIndex the specific element within the characteristic array
   * @throws ValueIOException thrown if anything goes wrong.
   * @return flag saying whether characteristic value is to be considered null
   *         or not.
   */
  public boolean isNull(int logicalDataSourceIndex, int characteristicIndex, int arrayIndex) throws ValueIOException
  {
    // Delegates directly, so any ValueIOException from the data interface reaches the caller
    // unchanged.
    return dataInterface_.isNull(logicalDataSourceIndex, characteristicIndex, arrayIndex);
  }

  /**
   * Not supported for data interface mode; always throws
   * UnsupportedOperationException.
   *
   * @param logicalDataSourceIndex the index into the TOC of the Logical Data
   *        Source
   * @param characteristicIndex the characteristic index within the logical data
   *        source
   * @param arrayIndex the specific element within the characteristic array
   * @return never returns normally
   */
  public boolean isValid(int logicalDataSourceIndex, int characteristicIndex, int arrayIndex)
  {
    throw new UnsupportedOperationException("DITransactionState: isValid operation not supported");
  }

  /**
   * Provides a value for a particular characteristic within a logical data
   * source and an array index, as read through the data interface.
   *
   * @param logicalDataSourceIndex the index into the TOC of the Logical Data
   *        Source
   * @param characteristicIndex the characteristic index either within the
   *        physical data source
   * @param arrayIndex the specific element within the characteristic array
   * @return the value object itself
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public ISMValue getValue(int logicalDataSourceIndex, int characteristicIndex, int arrayIndex) throws ValueIOException
  {
    // The indices are passed through unchanged, along with this state's factory_.
    return dataInterface_.getValue(logicalDataSourceIndex, characteristicIndex, arrayIndex, factory_);
  }

  /**
   * Provides a value array for a particular characteristic within a logical data
   * source and an array range, as read through the data interface.
   *
   * @param logicalDataSourceIndex the index into the TOC of the Logical Data
   *        Source
   * @param characteristicIndex the characteristic index either within the
   *        physical data source
   * @param startArrayIndex the specific start element within the characteristic array
   * @param endArrayIndex the specific end element within the characteristic array
   * @return the value array itself
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public ISMValue[] getValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex,
                              int endArrayIndex) throws ValueIOException
  {
    // The start and end indices go to the data interface as given. This class does no range
    // checking or ordering of them.
    return dataInterface_.getValues(logicalDataSourceIndex, characteristicIndex, startArrayIndex, endArrayIndex,
                                    factory_);
  }

  /**
   * Sets a value for a particular characteristic within a logical data
   * source and an array index through the data interface.
   *
   * @param logicalDataSourceIndex the index into the TOC of the Logical Data
   *        Source
   * @param characteristicIndex the index into the logical data source
   *        of the characteristic to use
   * @param arrayIndex the specific element within the characteristic array
   * @param value the value object itself
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public void setValue(int logicalDataSourceIndex, int characteristicIndex, int arrayIndex, ISMValue value)
      throws ValueIOException
  {
    // Writes go straight to the data interface with factory_. Nothing is buffered in this object.
    dataInterface_.setValue(logicalDataSourceIndex, characteristicIndex, arrayIndex, value, factory_);
  }

  /**
   * Sets values for a particular characteristic within a logical data
   * source and an array range through the data interface.
   *
   * @param logicalDataSourceIndex the index into the TOC of the Logical Data
   *        Source
   * @param characteristicIndex the index into the logical data source
   *        of the characteristic to use
   * @param startArrayIndex starting element for the set of array indexes.
   * @param endArrayIndex ending element for the set of array indexes.
   * @param values the array of values to set.
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public void setValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex, int endArrayIndex,
                        ISMValue[] values) throws ValueIOException
  {
    dataInterface_.setValues(logicalDataSourceIndex, characteristicIndex, startArrayIndex, endArrayIndex, values,
                             factory_);
  }

  /**
   * Sets values for a particular characteristic within a logical data
   * source and an array range through the data interface.
   *
   * @param logicalDataSourceIndex the index into the TOC of the Logical Data
   *        Source
   * @param characteristicIndex the index into the logical data source
   *        of the characteristic to use
   * @param startArrayIndex starting element for the set of array indexes.
   * @param endArrayIndex ending element for the set of array indexes.
   * @param value the value to set.
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public void setValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex, int endArrayIndex,
                        ISMValue value) throws ValueIOException
  {
    // This overload passes one value for the whole start..end range. The array overload above
    // passes one value per element.
    dataInterface_.setValues(logicalDataSourceIndex, characteristicIndex, startArrayIndex, endArrayIndex, value,
                             factory_);
  }

  /**
   * @return the value factory
   */
  public ISMValueFactory getValueFactory()
  {
    // Returns the same factory supplied at construction.
    return factory_;
  }

  /**
   * Get the PVCS version number for this source file.
   * @return the PVCS version number 
   */
  public static String getPVCSVerNumber()
  {
    // Turns "$Revision:   1.12  $" into "Revision:   1.12".
    return pvcsVerNum_.replace('$', ' ').trim();
  }
}
