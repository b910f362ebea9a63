package com.zalmeto.stratman.datasources.runtime;

import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class is used to support the working storage data source.
 * <p>
 * The values are held in a {@link SimpleDataSource}, which is rebuilt empty
 * when an instance is deserialized.
 */
public final class WorkingStorageDataSource extends AbstractRuntimePhysicalDataSource implements IWorkingStorageDataSource, Serializable
{
  // $Revision:   1.0  $
  
  private static final long serialVersionUID = 1L; // For Serializable...
  
  /** Name of the logical data source that this working storage data source definition is associated with. */
  private String ldsName_;
  /** The definition. */
  private transient IRuntimeDataSourceDefinition definition_;
  /** The data holder. */
  private transient SimpleDataSource data_;
  
  /**
   * Creates a new instance of this class.
   * @param ldsName the name of the logical data source to associate this 
   * working storage data source with, cannot be null.
   */
  public WorkingStorageDataSource(final String ldsName)
  {
    // Checked first so that the logical name, which the definition and its getName rely on, is
    // never null.
    if (ldsName == null) throw new IllegalArgumentException("The Logical Data Source name cannot be null.");
    ldsName_ = ldsName;
    /* Init transients. */
    initTransients();
  }
  
  /** Initialise the transient members. */
  private void initTransients()
  {
    // Only the values holder is built here; definition_ is created lazily by
    // getDataSourceDefinition.
    data_ = new SimpleDataSource();
  }
  
  /**
   * {@inheritDoc }
   * <p>
   * The definition obtained from this class locks the logical data source name 
   * so that the physical source cannot be re-configured. All get/set properties
   * are supported. The {@link IRuntimeDataSourceDefinition#hasMapping(java.lang.String)} method is implementned to always
   * return true.
   */
  public final IRuntimeDataSourceDefinition getDataSourceDefinition()
  {
    if (definition_ == null)
      definition_ = new WorkingStorageDataSourceDefinition();
    return definition_;
  }

  /**
   * {@inheritDoc }
   * @see #getValue(String)
   */
  protected final ISMValue retrieveValue(final String variableName, final int arrayIndex)
          throws ValueIOException
  {
    // A null variable name throws IllegalArgumentException from the holder's key check.
    return data_.getValue(variableName, arrayIndex);
  }
  
  /**
   * {@inheritDoc }
   * @see #setValue(String,ISMValue)
   */
  protected final void updateValue(final String variableName, final int arrayIndex, final ISMValue valueToSet)
                                    throws ValueIOException
  {
    data_.setValue(variableName, arrayIndex, valueToSet);
  }
  
  /**
   * {@inheritDoc }
   */
  public final String getLogicalDataSourceName()
  {
    // Fixed at construction; this is the only state that survives serialization.
    return ldsName_;
  }

  /**
   * {@inheritDoc }
   */
  public final void clear()
  {
    data_.clear();
  }
  
  // Own Serializable with versioning built in.
  private void writeObject(ObjectOutputStream o) throws IOException
  {
    o.writeInt(0);
    o.defaultWriteObject();
  }
  private void readObject(ObjectInputStream i) throws IOException, ClassNotFoundException
  {
    // The marker is read first, then the default fields, then the transients, mirroring
    // writeObject. Without initTransients, data_ would be null after deserialization and every
    // value access would fail.
    i.readInt();
    i.defaultReadObject();
    // Restore transients...
    initTransients();
  }
  
  //--------------------------------------------------------------------------
  /**
   * Retrieve PVCS version information.
   * @return The PVCS revision
   */
  public static String getPVCSVerNumber()
  {
    String s = "$Revision:   1.0  $";
    s = s.replace('$',' ');
    return s.trim();
  }
  
  
  // ----------------------------------------------------------------------------
  
  /** Definition implementation for this class. */
  private final class WorkingStorageDataSourceDefinition implements IRuntimeDataSourceDefinition
  {
    public final String getName()
    {
      // The definition's name is the logical data source name, read live from the outer instance.
      return getLogicalDataSourceName();
    }

    public final String getLogicalDataSourceName()
    {
      return WorkingStorageDataSource.this.getLogicalDataSourceName();
    }

    public final boolean hasMapping(final String characteristicName)
    {
      return true;
    }
    
  } // end of class.
  
  
}
