package com.zalmeto.stratman.datasources.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * This class provides property resolution details for reflection access to Java objects.
 * The name passed to the {@link #hasMapping} method may be mapped to a field or method fullName.
 * Methods should be specified with fully qualified names, only using the simple name when
 * the method resides in the same package as the one being interfaced to (such as generated classes).
 * For example, <code>this.myField</code>, <code>java.util.Calendar.MONTH</code>, etc.
 * <p>
 * This class is immutable if the {@link java.util.Map} passed in the constructor is immutable.
 */
public final class RuntimeJavaDataSourceDefinition extends AbstractRuntimeDataSourceDefinition implements IRuntimeJavaDataSourceDefinition
{
  // $Revision:   1.0  $

  private static final long serialVersionUID = 1L; // For Serializable...

  //--------------------------------------------------------------------------
  /**
   * Constructor.
   * @param name The name of the physical datasource.
   * @param ldsName The name of the logical datasource
   * @param properties A Map of field/method mappings specific to the subclass of this definition
   */
  public RuntimeJavaDataSourceDefinition(final String name, final String ldsName, final Map properties)
  {
    // Map values are not type checked: any object is accepted, and getExternalName uses its
    // toString form.
    super(name, ldsName, properties);
  }
  
  //--------------------------------------------------------------------------
  /**
   * Retrieve the java method name associated with the given name.
   * @param characteristicName The name associated with the Java field or method that is sought.
   * @return The Java method for the specified name, null if no match was found.
   */
  public final String getExternalName(final String characteristicName)
  {
    // A missing key and a key mapped to null both give null, although hasMapping returns true for
    // the latter.
    final Object variableName = getProperties().get(characteristicName);
    if (variableName != null)
      return variableName.toString();
    return null;
  }
  
  // Override to do our own Serializable with versioning built in.
  private void writeObject(ObjectOutputStream o) throws IOException
  {
    // Only the 0 marker is added here; the mappings are written by the superclass, and its map
    // values must be serializable.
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
