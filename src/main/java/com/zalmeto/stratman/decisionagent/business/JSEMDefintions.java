package com.zalmeto.stratman.decisionagent.business;

/**
 *  This class provides useful definitions to the java stratman engine.
 *
 */

public class JSEMDefintions
{
  private static String pvcsVerNum_ = "$Revision:   1.1  $";

  /**
   *  The extension for the ser file.
   */
  public static final String SER_EXTENSION = ".ser";


  /**
   *  The extension for the AS400 sering type file.
   */
  public static final String KEY_EXTENSION = ".KEY";


  /**
   *  Defines the HQ file separator.
   */
  public static final String FILE_SEP = "/";


  /**
   *  Returns the current pvcs version number.
   *
   *  @return  String with the current pvcs version number.
   */
  public static String getPVCSVerNumber()
  {
    // Each dollar sign becomes a space and the ends are trimmed, so "$Revision:   1.1  $" gives
    // "Revision:   1.1", with the inner spaces kept.
    return pvcsVerNum_.replace( '$', ' ' ).trim();
  }
}
