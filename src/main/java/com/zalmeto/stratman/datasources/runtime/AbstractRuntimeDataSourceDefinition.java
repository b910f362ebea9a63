package com.zalmeto.stratman.datasources.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * This class represents common attributes for all datasource definitions.
 * It processes the constructor paramter list to setup the name. It also provides an 
 * implementation of the hasMapping method and provides general access to the properties
 * for subclasses so they can implement the getXXX methods.
 */
abstract class AbstractRuntimeDataSourceDefinition implements IRuntimeDataSourceDefinition, Serializable
{
  // $Revision:   1.0  $

  private static final long serialVersionUID = 1L; // For Serializable...

  private String name_;
  private String ldsName_;
  private Map properties_;
  
  //--------------------------------------------------------------------------
  /**
   * Constructor.
   * 
   * @param name The name of the physical datasource.
   * @param ldsName The name of the logical datasource
   * @param properties A Map of properties specific to the subclass of this definition
   */
  public AbstractRuntimeDataSourceDefinition(final String name,
                                             final String ldsName,
                                             final Map properties)
  {
    // All three arguments are required, and any null rejects the whole definition, so the getters
    // never return null.
    if (name != null && ldsName != null && properties != null)
    {
      name_ = name;
      ldsName_ = ldsName;
      // The map reference is kept as given, not copied, so later changes by the caller show
      // through getProperties and hasMapping.
      properties_ = properties;
    }
    else
      throw new IllegalArgumentException(
              "Null argument passed to AbstractRuntimeDataSourceDefinition constructor.");
  }

  /**
   * {@inheritDoc}
   */
  public final String getName()
  {
    return name_;
  }

  /**
   * {@inheritDoc}
   */
  public final String getLogicalDataSourceName()
  {
    return ldsName_;
  }

  /**
   * {@inheritDoc}
   */
  public final boolean hasMapping(final String key)
  {
    // This checks key presence only, so a key mapped to null still counts as a mapping.
    return properties_.containsKey(key);
  }

  /**
   * {@inheritDoc}
   */
  public String toString()
  {
    return getName();
  }
  
  /**
   * Retrieves the map of properties held by this definition.
   * @return The properties map.
   */
  protected final Map getProperties()
  {
    return properties_;
  }

  // Override to do our own Serializable with versioning built in.
  private void writeObject(ObjectOutputStream o) throws IOException
  {
    // Writes a leading int 0 as a format marker before the default fields; readObject must consume
    // it first, in the same order.
    o.writeInt(0);
    o.defaultWriteObject();
  }
  private void readObject(ObjectInputStream i) throws IOException, ClassNotFoundException
  {
    // The marker's value is read and ignored.
    i.readInt();
    i.defaultReadObject();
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
  
}
