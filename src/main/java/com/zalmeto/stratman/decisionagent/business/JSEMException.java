package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

/**
 *  A <code>JSEMException</code> is thrown by the <code>JSEM</code> class
 *  to indicate an error communicating the return code parameter.
 *
 */
public class JSEMException extends StratmanException
{
  private static String pvcsVerNum_ = "$Revision:   1.0  $";

  public JSEMException()
  {
    super();
  }

  public JSEMException(String messageID)
  {
    super(messageID);
  }

  public JSEMException(String messageID, List msgArgs)
  {
    super(messageID, msgArgs);
  }

  public static String getPVCSVerNumber()
  {
    // Dollar signs become spaces and the ends are trimmed, so "$Revision:   1.0  $" is returned as
    // "Revision:   1.0".
    return pvcsVerNum_.replace( '$', ' ' ).trim();
  }
}
