package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This runtime expression represents script rules: RETURN and RETURN( expression ).
 * Individual rules will be associated with a runtime expression.
 */
public class RuntimeReturnExpression implements IRuntimeExpression
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.0  $";


  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    // Turns the keyword text into a plain label, e.g. "$Revision:   1.0  $" becomes "Revision:
    // 1.0" once each '$' is a space and the ends are trimmed.
    return pvcsVerNum_.replace('$',' ').trim();
  }


  /**
   * Serializable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The runtime expression represents the return arguments.
   */
  private IRuntimeExpression expression_;

  /**
   * Constructor.
   * 
   * @param expression The expression, may not be null.
   */
  public RuntimeReturnExpression(final IRuntimeExpression expression)
  {
      // Rejected here so execute never has to guard against a missing argument expression.
      if (expression == null)
      {
        throw new IllegalArgumentException("expression may not be null");
      }
      expression_ = expression;
  }

  /**
   * Executes this runtime expression, evaluating the contents.
   * 
   * @param txnstate The calling transaction state.
   *
   * @exception RuntimeScriptException
   * @return ISMValue
   */
  public final ISMValue execute(final ITransactionState txnstate)
                                         throws RuntimeScriptException
  {
    // This never returns normally. RETURN is signalled by throwing, with the evaluated argument as
    // its payload, so enclosing blocks unwind until something catches
    // RuntimeScriptReturnException. If the argument itself throws, that exception propagates
    // instead.
    throw new RuntimeScriptReturnException(expression_.execute(txnstate));
  }

  /**
   * Serialize object contents to output stream.
   * 
   * @param out The ObjectOutputStream object stream.
   * 
   * @exception java.io.IOException If there is IO Error.
   */
  private void writeObject(final ObjectOutputStream out)
    throws java.io.IOException
  {
    // write out the default serializable values
    // This writes out a class version id value
    // just prior to the explicitly written values
    out.writeInt(0);
    // The stream holds the int marker and then the expression; readObject must read them back in
    // this order.
    out.writeObject(expression_);
  }
 
  /**
   * Deserialize object contents from input stream.
   * 
   * @param in The ObjectInputStream object stream to read from.
   * 
   * @exception java.io.IOException If there is IO Error.
   * @exception ClassNotFoundException If class cannot be found.
   */
  private void readObject(final ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
  {
    // read in the default serializable values
    // This reads in the class version id and discards it as it is not
    // required at the moment
    in.readInt();
    expression_ = (IRuntimeExpression) in.readObject();
  }
}
