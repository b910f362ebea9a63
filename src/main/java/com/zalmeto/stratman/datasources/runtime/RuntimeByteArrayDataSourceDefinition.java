package com.zalmeto.stratman.datasources.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * This class contains information about a runtime data source definition that 
 * has its data stored in a ByteArray.
 * It provides a set of getXXX methods for getting type specific information and implements
 * the toString method.
 * The property map passed into the construtor contains a map of StratDataSourceCharacteristic ids
 * which will map to an instance of ByteArrayProperties.
 */
public final class RuntimeByteArrayDataSourceDefinition extends AbstractRuntimeDataSourceDefinition implements
    IRuntimeByteArrayDataSourceDefinition
{
  // $Revision:   1.0  $

  private static final long serialVersionUID = 1L; // For Serializable...

  //--------------------------------------------------------------------------
  /**
   * Constructor.
   * @param name The name of the physical datasource.
   * @param ldsName The name of the logical datasource
   * @param properties A Map of RuntimeByteArrayProperties specific to the subclass of this definition.
   */
  public RuntimeByteArrayDataSourceDefinition(final String name, final String ldsName, final Map properties)
  {
    // The superclass rejects a null map first, so properties is known to be non-null when it is
    // iterated below.
    super(name, ldsName, properties);
    
    final Iterator c = properties.values().iterator();
    while (c.hasNext())
    {
      // Every value must be a RuntimeByteArrayProperties. A null value fails the instanceof test
      // and is rejected too, while an empty map passes.
      final Object item = c.next();
      if (!(item instanceof RuntimeByteArrayProperties))
        throw new IllegalArgumentException("RuntimeByteArrayDataSourceDefinition: " 
                                           + "Properties map must contain istances of RuntimeByteArrayProperties");
    }
  }
  
  //--------------------------------------------------------------------------
  // No getName, getLogicalDataSourceName, hasMapping etc - because superclass handles these.
  
  //--------------------------------------------------------------------------
  // Specific ones for this class:

  /**
   * Retrieve the byte array properties associated with the given name.
   * @param characteristicName The name associated with the field or method that is sought.
   * @return The RuntimeByteArrayProperties instance for the specified name or null if no match.
   */
  public final RuntimeByteArrayProperties getCharacteristicProperties(final String characteristicName)
  {
    // The cast relies on the constructor's value check. An unknown name returns null rather than
    // throwing.
    return (RuntimeByteArrayProperties)getProperties().get(characteristicName);
  }

  //--------------------------------------------------------------------------
  
  // Override to do our own Serializable with versioning built in.
  private void writeObject(ObjectOutputStream o) throws IOException
  {
    // This class writes its own 0 marker after the superclass has written its marker and fields;
    // readObject reads it back at the same point.
    o.writeInt(0);
    o.defaultWriteObject();
  }
  private void readObject(ObjectInputStream i) throws IOException, ClassNotFoundException
  {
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
