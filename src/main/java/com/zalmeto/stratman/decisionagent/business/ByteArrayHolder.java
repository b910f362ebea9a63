package com.zalmeto.stratman.decisionagent.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class for providing start offset and length information when data is presented
 * using a byte array. 
 */
public class ByteArrayHolder implements Serializable
{
   private static final long serialVersionUID = 0L;
   /**
    * The holder describes the window from start_ to start_ + length_ of data_. The array is kept
    * by reference, and getData returns that same array.
    */
   private byte[] data_;
   private int start_;
   private int length_;
   private String name_;

   /**
    * Constructor. 
    * @param data
    * @param name
    */
   public ByteArrayHolder(final byte[] data, final String name)
   {
      // Reading data.length throws NullPointerException for a null array, while the four-argument
      // constructor accepts null.
      init(data, 0, data.length, name);
   }
   
   
   /**
    * Constructor to specify all information.
    * @param data
    *           the data array
    * @param start
    *           the start position
    * @param length
    *           the length from the start position
    */
   public ByteArrayHolder(
      final byte[] data,
      final int start,
      final int length,
      String name)
   {
      if (start < 0)
      {
         throw new IllegalArgumentException("" + start + " < 0");
      }

      if (length < 0)
      {
         throw new IllegalArgumentException ("" + length + " < 0");
      }

      // A null array skips the bounds check, so the window is first checked against real bytes in
      // setData.
      if (data != null && ((start + length) > data.length))
      {
         throw new IllegalArgumentException(
            "" + (start + length) + " > " + data.length);
      }

      init(data, start, length, name);
   }
   
   
   /**
    * Initialise instance variables.
    * @param start
    * @param length
    */
   private void init(final byte[] data, final int start, final int length, String name)
   {
      // Both constructors reach this check, so neither accepts a null name.
      if (name == null)
      {
         throw new IllegalArgumentException("name cannot be null");
      }
      
      data_   = data;
      start_  = start;
      length_ = length;
      name_ = name;
   }
   
   
   /**
    * Set the data byte array.
    * @param data
    *           the data
    */
   public void setData(final byte[] data)
   {
      // The window set at construction stays fixed, so a replacement array must still reach start_
      // + length_. Null is accepted.
      if (data != null && data.length < start_ + length_)
      {
         throw new IllegalArgumentException("Array too short");
      }

      data_ = data;
   }
   
   
   /**
    * Get the data byte array.
    * @return the byte array
    */
   public byte[] getData()
   {
      return data_;
   }
   

   /**
    * Get the length of the data.
    * @return the length
    */
   public int getLength()
   {
      return length_;
   }
   
   
   /**
    * Get the name of the holder.
    * 
    * @return the name
    */
   public String getName()
   {
      return name_;
   }
   
   
   /**
    * Get the start position.
    * @return start position
    */
   public int getStart()
   {
      return start_;
   }
   
   private void writeObject(final ObjectOutputStream stream) throws IOException
   {
      // A leading int 0 precedes the default fields. readObject reads and drops exactly one int
      // before its fields, so both methods must keep this order.
      stream.writeInt(0);
      stream.defaultWriteObject();
   }

   private void readObject(final ObjectInputStream stream)
      throws IOException, ClassNotFoundException
   {
      stream.readInt();
      stream.defaultReadObject();
   }
}
