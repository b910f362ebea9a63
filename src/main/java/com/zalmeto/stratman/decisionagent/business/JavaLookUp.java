package com.zalmeto.stratman.decisionagent.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 *  The java lookup class provides a simply method for returning a map &lt;KEY ,
 *  VALUE&gt;. From the ser file and returning a Collection of a collection
 *  of keys.
 */
public class JavaLookUp extends HashMap implements Serializable
{
  /**
   * Ser files written with this value only load while it stays the same; changing it makes them
   * fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private static String pvcsVerNum_ = "$Revision:   1.0  $";


  private String signature_;


  /**
   *  This method is used to read in the lookup.
   *
   *  @param  in - the input stream being read in.
   */
  private void readObject( ObjectInputStream in )
  throws IOException, ClassNotFoundException
  {
    // A marker is followed by a version number, which is skipped
    if( in.readInt() == 0x0DEADACE )
    {
      in.readInt();
    }

    // This restores signature_ only; HashMap's own serialization has already restored the map
    // entries.
    in.defaultReadObject();
  }


  /**
   *  This method is used when writting out the lookup to a file.
   *
   *  @param  out - the OutputStream for the input Stream.
   */
  private void writeObject( ObjectOutputStream out )
  throws IOException
  {
    // The marker and the version must come before the default fields, in the order readObject
    // reads them back.
    out.writeInt( 0x0DEADACE );
    out.writeInt( 0 );
    out.defaultWriteObject();
  }



  /**
   * This method returns the current PVCS verison number.
   */
  public static String getPVCSVerNumber()
  {
    return pvcsVerNum_.replace( '$', ' ' ).trim();
  }





  /**
   * This method returns the signature of this object
   *
   * @return   - a String with the signature of this object.
   */
  public String getSignature()
  {
    return signature_;
  }




  public void setSignature( String _signature)
  {
    signature_ = _signature;
  }

  





  /**
   *  This method performs a simple lookup for a String
   *  key and returns the associated String value
   *
   *  @param  keyValue - The key to look up the value for
   *
   *  @return  String containing the value
   **/
  public String getSingleDescription( String keyValue )
  {
  	// Returns null for an absent key; a stored value that is not a String throws
  	// ClassCastException.
  	return (String) get( keyValue );
  }



}
