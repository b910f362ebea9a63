package com.zalmeto.stratman.decisionagent.business;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  This class uses a static decision products ser (JavaLookUp) file.
 *  The following operations can be carried out using this
 *  class:
 *
 *  a) getSingleReasonCodeDesc().  Pass KEY value and get
 *     the look up's description.
 *  b) getMultipleReasonCodeDescs().  Pass a Collection of Keys and
 *     get back a Map of the lookup's descriptions.
 *  c) getAllReasonCodeDescs() / getAllReasonCodes().  Get all
 *     descriptions or all sorted keys.
 */
public class LookUpManager
{

  private static String pvcsVerNum_ = "$Revision:   1.3  $";


  private Map reasonsCache_;


  private List sortedKeys_;

  private static final String FILE_SEP = "/";
  private static final String FILE_SUFFIX = ".ser";





  /**
   * Keys are sorted by natural ordering, so they must be mutually Comparable. The unmodifiable
   * wrappers are views over the map, which is also held in ReasonCodeCache and shared by every
   * instance built from it.
   */
  private LookUpManager( Map map )
  {
    List keys = new ArrayList(map.keySet());
    Collections.sort(keys);

    // Make collections unmodifiable, so they can't be changed externally
    reasonsCache_ = Collections.unmodifiableMap(map);
    sortedKeys_ = Collections.unmodifiableList(keys);
  }





  /**
   * This method returns the current PVCS verison number.
   */
  public static String getPVCSVerNumber()
  {
    return pvcsVerNum_.replace( '$', ' ' ).trim();
  }





  /**
   * This method returns an instance of LookUpManager.  If a static ser.
   * file has already been read in for this lookup, the reference to the ser.
   * file (held internally in ReasonCodeCache) is taken
   * directly from the cache.  If the static JavaLookUp ser. file has not
   * yet been read it is read as a resource from the classpath.
   *
   * @param lookupAlias	- The name of the lookup ref. in HQ
   * @param signature		- A String representing the expected signature
   * @return      - A LookUpManager instance, or null if an error occurs.
   */
  public static synchronized LookUpManager getInstance(
      						String lookupAlias,
      						String signature)
  {
    try
    {
      JavaLookUp lookup;
      lookup = ReasonCodeCache.getReasonCode( lookupAlias, true );

      if( lookup == null )
      {
        lookup = readSerialFile( lookupAlias );

        if( lookup != null )
        {
          // The signature is checked before caching, so a mismatched file is never stored in
          // ReasonCodeCache.
          if( !lookup.getSignature().equals( signature ) )
          {
            lookup = null;
            throw new JSEMException("RC0003");
          }

          ReasonCodeCache.addReasonCode( lookupAlias, lookup );
        }
      }
      else if( !lookup.getSignature().equals( signature ) )
      {
        // A cached lookup is still checked against each caller's signature. Two callers with
        // different signatures cannot share it.
        throw new JSEMException("RC0003");
      }

      // Each call builds a new manager and re-sorts the keys, even when the lookup came from the
      // cache.
      return new LookUpManager( lookup );
    }
    catch(Throwable throwable )
    {
      com.zalmeto.stratman.platform.business.Platform platform =
          com.zalmeto.stratman.platform.business.Platform.getPlatform();

      // If the platform has been reset to the default of null, since
      // we don't know that the default platform is really being used,
      // just reassign it.
      if (platform == null ||
          platform instanceof com.zalmeto.stratman.platform.business.DefaultPlatform)
      {
        platform = DefaultPlatform.INSTANCE;
      }

      platform.getExceptionManager().logError( throwable );
    }
    return null;
  }






  /**
   *  This method performs a simple lookup for a key
   *  and returns the associated String value
   *
   *  @param  lookupKey - The key to look up the value for
   *
   *  @return  String containing the value
   **/
  public String getSingleReasonCodeDesc( String lookupKey )
  {
    // Returns null for an unknown key.
    return (String) reasonsCache_.get( lookupKey );
  }





  /**
   *  Finds the descriptions for the passed in keys
   */
  public Map getMultipleReasonCodeDescs( Collection keys )
  {
    String string;
    Iterator it;

    Map descriptions;

    descriptions = new HashMap();
    it = keys.iterator();

    while( it.hasNext() )
    {
      // Keys are matched by toString(), and unknown keys map to null in the result.
      string = it.next().toString();
      descriptions.put( string, reasonsCache_.get( string ) );
    }

    return descriptions;
  }





  /**
   *  This method gets the entire collection of reason codes.
   *
   *  @return  - Map with codes and descriptions
   */
  public Map getAllReasonCodeDescs()
  {
    // The map is unmodifiable, so put or remove throws UnsupportedOperationException.
    return reasonsCache_;
  }




  /**
   *  This method gets the entire collection of reason code keys.
   *
   *  @return  - Collection
   */
  public List getAllReasonCodes()
  {
    return sortedKeys_;
  }



  /**
   *  This Method opens the requested .ser file containing the Reason codes
   *  and their corresponding descriptions, and returns the JavaLookUp read from it.
   *
   *  @param  lookupId - The id of the ser file to read in
   *
   *  @return -  The JavaLookUp read from the ser file.
   *  @throws JSEMException if the file is not found or cannot be read.
   */
  public static JavaLookUp readSerialFile( String lookupId )
  throws JSEMException
  {
    InputStream input;
    ObjectInputStream objectInputStream;
    // This instance exists only to obtain the class for resource loading and is replaced by the
    // deserialized object.
    JavaLookUp lookup  = new JavaLookUp();


    Class myClass= lookup.getClass();

    // An absolute classpath resource: alias "reasons" resolves to "/reasons.ser".
    input = myClass.getResourceAsStream( FILE_SEP  +
                                         lookupId  +
                                         FILE_SUFFIX );

    // A missing resource throws RC0001. Any failure while reading, including
    // ClassNotFoundException or a wrong type, throws RC0002.
    if( input != null )
    {
      try
      {
        objectInputStream = new ObjectInputStream( input );
        lookup = (JavaLookUp) objectInputStream.readObject();
        objectInputStream.close();
      }
      catch( Throwable throwable )
      {
        throw new JSEMException("RC0002", Arrays.asList(new Object[]{lookupId}));
      }
    }
    else
      throw new JSEMException("RC0001", Arrays.asList(new Object[]{lookupId}));

    return lookup;
  }
}
