package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * This class represents the round nearest expression used in runtime script.
 * It implements the runtime expression and
 * constructs a runtime expression for a machine. It takes an expression to
 * evaluate
 *
 *
 */
public class RuntimeRoundNearestExpression implements IRuntimeExpression
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.2  $";


  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    // Replaces each '$' with a space and trims, e.g. "$Revision:   1.2  $" becomes "Revision:
    // 1.2".
    return pvcsVerNum_.replace('$',' ').trim();
  }


  /**
   * Serialisable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The expression to round.
   */
  private IRuntimeExpression expression_;

  /**
   * The runtime expression for the number of digits after the
   * point at which we round.
   */
  private IRuntimeExpression round_;

  /**
   * Constructor.
   * @param expression The expression to be rounded.
   * @param round The runtime expression for the number of digits
   * after the point at which we round.
   */
  public RuntimeRoundNearestExpression(
    final IRuntimeExpression expression,
    final IRuntimeExpression round)
  {
    // Both operands are checked at construction so the runtime tree never holds a null operand.
    if (expression == null)
    {
      throw new IllegalArgumentException("expression may not be null");
    }

    if (round == null)
    {
      throw new IllegalArgumentException("round may not be null");
    }

    expression_ = expression;
    round_ = round;
  }

  /**
   * Executes this runtime expression, evaluating the contents.
   * @param state The calling transactions state
   * @exception RuntimeScriptException
   * @return ISMValue
   */
  public final ISMValue execute(final ITransactionState state)
                                         throws RuntimeScriptException
  {
    // The value operand is evaluated before the digit operand. A failure in either escapes
    // directly, because both calls precede the try.
    ISMValue sm1 = expression_.execute(state);
    ISMValue sm2 = round_.execute(state);

    try
    {
      // Only a ValueException thrown while rounding is caught below; other exceptions are not.
      return sm1.roundNearest(sm2);
    }
    catch (ValueException value)
    {
      // The error is logged, then surfaced as message SS0001 with the text of both operand
      // expressions as its format arguments.
      AExceptionManager.instance().logError(value);
      throw ScriptExceptionHelper.formatException(
          "SS0001", new String[] { expression_.toString(), round_.toString() });
    }
  }

  /**
   * Serialize object contents to output stream.
   * @param out The ObjectOutputStream object stream.
   * @exception java.io.IOException If there is IO Error.
   */
  private void writeObject(final ObjectOutputStream out)
    throws java.io.IOException
  {
    // write out the default serializable values
    // This writes out a class version id value
    // just prior to the explicitly written values
    out.writeInt(0);
    // The serialized layout is the int marker, the value expression and the digit expression.
    // readObject must mirror this.
    out.writeObject(expression_);
    out.writeObject(round_);
  }

  /**
   * Deserialize object contents from input stream.
   * @param in The ObjectInputStream object stream to read from.
   * @exception java.io.IOException If there is IO Error.
   * @exception ClassNotFoundException If class cannot be found.
   */
  private void readObject(final ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
  {
    // read in the default serializable values
    // This reads in the class version id and discards it as
    // it is not required at the moment
    in.readInt();
    expression_ = (IRuntimeExpression) in.readObject();
    round_ = (IRuntimeExpression) in.readObject();
  }
}
