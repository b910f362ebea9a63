package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.values.business.ISMValue;

/**
 * Carries a RETURN value out through nested expressions. RuntimeReturnExpression.execute throws it
 * with the evaluated argument, and the catcher reads the value back with getReturnValue.
 */
public class RuntimeScriptReturnException extends RuntimeScriptException
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.0  $";
  
  /**
   * Serializable.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * The return value on the return from script.
   */
  private ISMValue value_;

  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    return pvcsVerNum_.replace('$',' ').trim();
  }


  /**
   * Constructor.
   */
  public RuntimeScriptReturnException(ISMValue value)
  {
    // The value is stored as given, with no null check, and no message identifier is set.
    value_=value;
  }


  /**
   * Returns the result of the script.
   */
  public ISMValue getReturnValue()
  {
    return value_;
  }
}
