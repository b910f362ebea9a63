package com.zalmeto.stratman.script.runtime;

/**
 * This class is thrown when a CONTINUE command is issued from a constant
 * (non expression) script. Can be caught in a loop block to continue on the
 * next iteration of the loop. The
 * main calling loop program should intercept it (no catch should be present)
 * if it is caught a runtime error has occured.
 *
 */
public class RuntimeScriptContinueException extends RuntimeScriptException
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.0  $";


  /**
   * Carries no data; the type alone means "go to the next iteration". Java requires this subclass
   * to be caught before its RuntimeScriptException parent.
   */
  public RuntimeScriptContinueException()
  {
  }
  public RuntimeScriptContinueException(String msg)
  {
    super(msg);
  }


  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    return pvcsVerNum_.replace('$',' ').trim();
  }
}
