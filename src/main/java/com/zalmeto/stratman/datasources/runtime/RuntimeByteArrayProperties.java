package com.zalmeto.stratman.datasources.runtime;

import com.zalmeto.stratman.datasources.converters.IConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class defines the properties used for generating or parsing a field from a byte array
 * using an instance of {@link IConverter}. This class is used by a runtime data source definition.
 * 
 */
public final class RuntimeByteArrayProperties implements Serializable
{
  // $Revision:   1.0  $

  private static final long serialVersionUID = 1L; // For Serializable...

  private IConverter converter_;
  private int offset_;
  private int length_;

  //--------------------------------------------------------------------------
  /**
   * Constructor.
   * @param converter the IConverter implementation to be used for the field.
   * @param offset the starting offset of the field
   * @param length the length of the field
   */
  public RuntimeByteArrayProperties(final IConverter converter, final int offset, final int length)
  {
    // All three checks run before any field is set, so a rejected call leaves no partly built
    // object.
    if (converter == null)
    {
      throw new IllegalArgumentException("RuntimeByteArrayProperties: Converter cannot be null");
    }
    if (offset < 0)
    {
      throw new IllegalArgumentException("RuntimeByteArrayProperties: Offset cannot be less than zero");
    }
    // A zero length is accepted; only negative offsets and lengths are refused.
    if (length < 0)
    {
      throw new IllegalArgumentException("RuntimeByteArrayProperties: Length cannot be less than zero");
    }
    // There are no setters, so these values stay fixed for the object's life.
    converter_ = converter;
    offset_ = offset;
    length_ = length;
  }

  //--------------------------------------------------------------------------
  /**
   * Retrieve the converter to be used for this field.
   * @return The IConverter implementation.
   */
  public final IConverter getConverter()
  {
    return converter_;
  }
  
  //--------------------------------------------------------------------------
  /**
   * Retrieve the offset of this field.
   * @return The starting offset of the field within the byte array.
   */
  public final int getOffset()
  {
    return offset_;
  }
  
  //--------------------------------------------------------------------------
  /**
   * Retrieve the length of this field.
   * @return The length of this field within the byte array.
   */
  public final int getLength()
  {
    return length_;
  }

  // Override to do our own Serializable with versioning built in.
  private void writeObject(ObjectOutputStream o) throws IOException
  {
    // Leading 0 marker for versioning; readObject must read one int before the default fields. The
    // converter instance must itself be serializable for writing to succeed.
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
