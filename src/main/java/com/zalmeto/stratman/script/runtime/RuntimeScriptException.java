package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.List;

/**
 * This class is the base class for all runtime script exceptions, an
 * exception that can be thrown when a runtime problem occurs in a constant
 * (non expression) script. Generally this exception must be declared in the
 * functions throws list as checked exceptions rather than using the ISMValue
 * classes exceptions like: ValueException which is a run   time exception.
 * There could be therefore be more explicit error handling that will catch
 * and throw this type, however the main interpret loop in the java rule agent
 * should intercept it (no catch should be present) if it is caught a runtime
 * error has occured.
 *
 */
public class RuntimeScriptException extends StratmanException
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
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    return pvcsVerNum_.replace('$',' ').trim();
  }

  /**
   * Default constructor, used when no message identifier is available.
   */
  public RuntimeScriptException()
  {
  }

  /**
   * Constructor, used when only a description is available or
   * when there is no string list.
   * 
   *@param msgid The message identifier.
   */
  public RuntimeScriptException(String msgid)
  {
    // The string is passed on as a message identifier, not as finished display text.
    super(msgid);
  }

  /**
   *Constructor, described by a message identifier and a format list of strings.
   * @param msgid The message identifier.
   * @param values A list of argument values.
   */
  public RuntimeScriptException(String msgid, List values)
  {
    // The identifier is set first and the format list attached afterwards. For example, a
    // segmentation failure passes a one-element list holding the segmentation name. The list is
    // handed over as given.
    super(msgid);
    setFormatStrings(values);
  }
}
