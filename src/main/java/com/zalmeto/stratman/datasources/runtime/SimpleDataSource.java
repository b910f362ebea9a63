package com.zalmeto.stratman.datasources.runtime;

import com.zalmeto.stratman.values.business.ISMValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The simple data source is meant to be used as a general purpose data source.
 * It behaves very similarly to SimpleIData, but supports indexing, which might 
 * support larger applications than a SimpleIData.
 * <p>
 * This class is not thread safe, cannot be serialized, and does not support a 
 * data definition, so it is really only suitable for use as a temporary working
 * data source such as one that implements {@link IData}.
 */
public class SimpleDataSource extends AbstractRuntimePhysicalDataSource
{
  // $Revision:   1.1  $
  
  private IRuntimeDataSourceDefinition definition_;
  

  /**
   * Keys are Identifier instances taken from identifierMap_, never the shared searchIdentifier_.
   */
  private Map data_ = new HashMap();
  /** Capture the most recent search criteria. This is an optimal 
  implementation, so is not thread safe. */
  private Identifier searchIdentifier_ = new Identifier();
  /** Store all identifiers, so that the map is basically just used to ensure a unique hashcode. 
   All instances of Identifiers are mapped onto themselves. */
  private Map identifierMap_ = new HashMap();
  
  /** Empties the SimpleDataSource. */
  public final void clear()
  {
    // Only the values are dropped. identifierMap_ keeps its keys, so they are reused when the same
    // name and index are set again.
    data_.clear();
  }
  
  
  // -----------------------------------------------------------------------------------
  // Methods of interface IRuntimePhysicalDataSource...
  
  /**
   * {@inheritDoc }
   * <p>
   * The definition is not fully implemented for this class, it only supplies a name (which is the
   * same as the value returned by {@link #getLogicalDataSourceName()}). The {@link IRuntimeDataSourceDefinition#hasMapping(java.lang.String)} method is implementned to always return true.
   */
  public final IRuntimeDataSourceDefinition getDataSourceDefinition()
  {
    // Created lazily on first call and then reused for the life of this data source.
    if (definition_ == null)
      definition_ = new SimpleDataSourceDefinition();
    return definition_;
  }

  /**
   * {@link UnsupportedOperationException} always thrown - 
   * a simple datasource does not need a name.
   */
  public final String getLogicalDataSourceName()
  {
    // Because of this, the definition's getName and getLogicalDataSourceName also always throw.
    throw new UnsupportedOperationException("A simple data source does not have a name");
  }

  /**
   * {@inheritDoc }
   * @see #getValue(String)
   */
  protected final ISMValue retrieveValue(final String variableName, final int arrayIndex)
                                          throws ValueIOException
  {
    // One mutable key is reused for lookups to avoid allocating. A null name throws
    // IllegalArgumentException, and an unset name and index return null.
    searchIdentifier_.configure(variableName, arrayIndex);
    return (ISMValue)data_.get(searchIdentifier_);
  }

  /**
   * {@inheritDoc }
   * @see #setValue(String,ISMValue)
   */
  protected final void updateValue(final String variableName, final int arrayIndex, final ISMValue valueToSet)
                                    throws ValueIOException
  {
    // Configure the given search criteria into the searchIdentifier_ instance. 
    // Use this as a key to the identifier map.
    // If the match was not found, then create a new Identifier instance and store its data under that new instance.
    searchIdentifier_.configure(variableName, arrayIndex);
    // The search key is never stored, because a later configure would change a stored key in place
    // and lose its entry. A new Identifier is made only for a first-seen name and index pair.
    Object oldIdentifier = identifierMap_.get(searchIdentifier_);
    if (oldIdentifier == null)
    {
      oldIdentifier = new Identifier(variableName, arrayIndex);
      identifierMap_.put(oldIdentifier,oldIdentifier);
    }
    // A null value is stored as a mapping; retrieval then returns null just as it does for an
    // unset entry.
    data_.put(oldIdentifier, valueToSet);
  }

  
  //--------------------------------------------------------------------------
  
  /**
   * Retrieve PVCS version information.
   * @return The PVCS revision
   */
  public static String getPVCSVerNumber()
  {
    String s = "$Revision:   1.1  $";
    s = s.replace('$',' ');
    return s.trim();
  }
  
  // -----------------------------------------------------------------------------------
  
  
  /** Definition implementation for this class. */
  private final class SimpleDataSourceDefinition implements IRuntimeDataSourceDefinition
  {
    public final String getName()
    {
      return getLogicalDataSourceName();
    }

    public final String getLogicalDataSourceName()
    {
      return SimpleDataSource.this.getLogicalDataSourceName();
    }

    public final boolean hasMapping(final String characteristicName)
    {
      return true;
    }
    
    
  } // end of class.

  // ---------------------------------------------------------------------------------
  
  /** A Key that uniquely identifies a name and array index, for use as a key in a map. */
  private static final class Identifier
  {
    /** The name of the item being referenced. */
    private String name_;
    /** The index into the array, or 0 if not an array. */
    private int index_;
    /** Cached hashcode. */
    private int hashCode_;
    
    /** Default constructor. */
    Identifier()
    {
      // Default values.
      name_ = "";
      index_ = IRuntimePhysicalDataSource.NO_INDEX;
      hashCode_ = 0;
    }
    
    /** Constructor used when storing the key into the map. */
    Identifier(final String name, final int index)
    {
      if (name == null) throw new IllegalArgumentException("Name cannot be null.");
      name_ = name;
      index_ = index;
      hashCode_ = 0;
    }
         
    /** Set the values for this identifier. */
    final void configure(final String name, final int index)
    {
      if (name == null) throw new IllegalArgumentException("Name cannot be null.");
      name_ = name;
      index_ = index;
      // Clears the cached hash so it is recomputed for the new name and index.
      hashCode_ = 0;
    }
    
    /** {@inheritDoc }*/
    public final boolean equals(final Object o)
    {
      if (this == o) return true;
      if (o instanceof Identifier)
      {
        final Identifier i = (Identifier)o;
        // name_ is never null: the default constructor sets it, and both the constructor and
        // configure reject null.
        if (i.index_ == index_ && i.name_.equals(name_)) return true;
      }
      return false;
    }

    /** {@inheritDoc }*/
    public final int hashCode()
    {
      // For example, name "a" (hash 97) and index 2 give 37 * 97 + 2 = 3591. A result of 0 is not
      // cached and is recomputed on every call.
      if (hashCode_ == 0)
        hashCode_ = 37 * name_.hashCode() + index_;
      return hashCode_;
    }
  }
  
}
