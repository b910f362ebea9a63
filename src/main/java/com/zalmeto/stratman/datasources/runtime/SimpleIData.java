package com.zalmeto.stratman.datasources.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple implementation of IData interface.
 */
public class SimpleIData implements IData, Serializable
{
  // $Revision:   1.0  $
  
  private static final long serialVersionUID = 1L; // For Serializable...

  private String layoutName_;
  /**
   * The map is written with the default fields, so its values must be serializable for an instance
   * to be written.
   */
  private Map data_;    // Not transient because this whole class must be serializable.

  /**
   * Create a SimpleIData for the given layout. 
   * @param layoutName The layout name.
   */
  public SimpleIData(final String layoutName)
  {
    layoutName_ = layoutName;
    // A null layout name is accepted and is returned as it is by getLayout.
    data_ = new HashMap();
  }

  //--------------------------------------------------------------------------
  
  /** 
   * Returns this instance's layout name.
   */
  public String getLayout()
  {
    return layoutName_;
  }

  /** 
   * Returns the value for the given field name. If the name is null,
   * or there is no value stored for the given name, then null will be returned.
   * @see com.zalmeto.stratman.datasources.runtime.IData#getValue(String)
   */
  public Object getValue(String fieldName)
  {
    if (fieldName != null)
      return data_.get(fieldName);
    return null;
  }

  /**
   * Sets the value for the given field name. 
   * If either the name of value is null, then nothing will be modified.
   * @see com.zalmeto.stratman.datasources.runtime.IData#setValue(java.lang.String, java.lang.Object)
   */
  public void setValue(String fieldName, Object value)
  {
    // A null value is ignored rather than stored, so an existing field cannot be cleared through
    // this method and its old value remains.
    if (fieldName != null && value != null)
      data_.put(fieldName, value);
  }

  //--------------------------------------------------------------------------
  
  // Own Serializable with versioning built in.
  private void readObject(ObjectInputStream i) throws IOException, ClassNotFoundException
  {
    // Reads back the leading 0 marker that writeObject emits, before the default fields.
    i.readInt();
    i.defaultReadObject();
  }
  private void writeObject(ObjectOutputStream o) throws IOException
  {
    o.writeInt(0);
    o.defaultWriteObject();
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
