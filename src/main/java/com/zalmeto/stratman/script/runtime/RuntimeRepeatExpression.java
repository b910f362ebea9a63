package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * This class is used to represent the 'REPEAT' construct. This object
 * takes an expression and repeats its execution until the associated boolean
 * expression evaluates to true or the iteration limit has been reached.
 *
 *
 */
public final class RuntimeRepeatExpression implements IRuntimeExpression
{
  // Used during serialisation
  static final long serialVersionUID = 3294964838525120065L;

  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private IRuntimeExpression  expression_;
  /**
   * Evaluated after each pass; true ends the loop.
   */
  private IRuntimeBooleanExpression condition_;
  /**
   * The maximum number of passes.
   */
  private IRuntimeExpression  limit_;

  private static String pvcsVerNum_ = "$Revision:   1.2  $";

  /**
   * Constructor for the REPEAT expression will throw if any of the
   * arguments are null.
   *
   * @param expression the expression to repeat, which may throw break or continue
   * @param cond the boolean expression that can terminate the execution
   * @param limit the maximum iteration limit
   */
  public RuntimeRepeatExpression(
          final IRuntimeExpression expression,
          final IRuntimeBooleanExpression cond,
          final IRuntimeExpression limit)
  {
      if (expression == null)
      {
        throw new IllegalArgumentException("expression may not be null");
      }

      if (cond == null)
      {
        throw new IllegalArgumentException("condition may not be null");
      }

      if (limit == null)
      {
        throw new IllegalArgumentException("limit may not be null");
      }

      expression_ = expression;
      condition_  = cond;
      limit_      = limit;
  }

  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number (Major.Minor) for this this class
   */
  public static String getPVCSVerNumber()
  {
    return pvcsVerNum_.replace('$',' ').trim();
  }


  /**
   * Executes this runtime expression, evaluating the contents.
   *
   * @param state the calling transactions state
   *
   * @exception RuntimeScriptException if there is a problem running
   *                                   the script. Always contains a
   *                                   format error.
   *
   * @return the result of the execution
   */
  public final ISMValue execute(final ITransactionState state)
                                         throws RuntimeScriptException
  {
    try
    {
      // Get the limit for the repeat operation
      int maxcount = (int)limit_.execute(state).getValueAsLong();

      // With limit 3 and a condition that never holds, the body runs three times. The condition is
      // tested after passes 1 and 2 only.
      int iCnt = 0;
      // The body always runs at least once, even when the limit is 0 or less or the condition
      // already holds.
      do
      {
        // Perform the main part of the repeat
        try
        {
          // A CONTINUE ends only this pass. The limit and the condition are still applied before
          // the next pass.
          expression_.execute(state);
        }
        catch (RuntimeScriptContinueException ex)
        {
          // Simply to next iteration on a continue
        }

        // Stop once the limit is reached, otherwise test the end criteria.
        // Test is only done after expression so that it is
        // executed at least once
      }
      while (++iCnt < maxcount && !condition_.execute(state));

      // REPEAT yields no value, and the body's results are discarded.
      return null;

    } // End of try
    catch (RuntimeScriptBreakException ex)
    {
      // Drop out of the REPEAT if a BREAK is thrown
      return null;
    }
    catch (ValueException vex)      // Re-throw exceptions with details
    {
      // Only reading the limit is reported here, as SS0001 naming the limit expression.
      AExceptionManager.instance().logError(vex);
      throw ScriptExceptionHelper
        .formatException("SS0001", new String[] {limit_.toString()});
    }
  }



  /**
   * Serialize object contents to output stream.
   *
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
    // The write order is version, body, condition, limit. readObject reads them back in that
    // order.
    out.writeObject(expression_);
    out.writeObject(condition_);
    out.writeObject(limit_);
  }


  /**
   * Deserialize object contents from input stream.
   *
   * @param in The ObjectInputStream object stream to read from.
   * @exception java.io.IOException If there is IO Error.
   * @exception ClassNotFoundException If class cannot be found.
   */
  private void readObject(final ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
  {
    // read in the default serializable values
    // This reads in the class version id and discards
    // it as it is not required at the moment
    in.readInt();

    expression_ = (IRuntimeExpression)in.readObject();
    condition_  = (IRuntimeBooleanExpression)in.readObject();
    limit_      = (IRuntimeExpression)in.readObject();
  }
}
