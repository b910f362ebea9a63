package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.business.ValueExceptionHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Used to represent the log operator in the run-time. Calculates the base-10 logarithm of the expression, or the log of the first expression
 * base of the second expression.<br>
 * If log(X,Y) then it should take the natural log of X, divided by the natural log of Y.
 *
 */
public final class RuntimeLogExpression implements IRuntimeExpression {

  private static String pvcsVerNum_ = "$Revision:   1.7  $";

  private static final long serialVersionUID = 1L;

  /**
   * @return The version.
   */
  public static String getPVCSVerNumber() {
    return (pvcsVerNum_.replace('$', ' ').trim());
  }

  /**
   * The expression that we are taking the log of.
   */
  private IRuntimeExpression expression_;

  /**
   * The log base
   */
  private IRuntimeExpression divisor_;

  /**
   * Class constructor.
   *
   * @param expression
   *          The expression that we are taking the log of.
   * @param divisor
   *          The log base, or null for base 10.
   */
  public RuntimeLogExpression(IRuntimeExpression expression, IRuntimeExpression divisor) {
    // Only the expression is required. A null divisor selects base 10.
    if (expression == null) {
      throw new IllegalArgumentException("Expression cannot be null");
    }
    expression_ = expression;
    divisor_ = divisor;
  }

  /**
   * Take the log of the value that is passed in.
   *
   * @param state
   *          The transaction state from which any information needed to perform 'execute' is drawn. Attributes of the Transaction State cannot
   *          be changed by 'execute'.
   * @return The log of the value that is passed in.
   * @throws RuntimeScriptException
   *           Thrown if unable to perform this expression given the current state of the system.
   */
  public final ISMValue execute(ITransactionState state) throws RuntimeScriptException {
    ISMValue val = null;
    try {
      val = expression_.execute(state);
      // Values at or below the factory's zero are rejected before any log is taken. For example, 0
      // or -5 gives SS0041.
      if (val.lessThanOrEqual(state.getValueFactory().getZero())) {
        // Cannot take the log of zero or a negative number
        throw ScriptExceptionHelper.formatException("SS0041", new String[] { val.toString() });
      }
      ISMValue value = val.log();

      if (divisor_ != null) {
        ISMValue divisor = divisor_.execute(state);

        // Change of base: ln(X) / ln(Y). For example, log(8,2) = 2.079 / 0.693 = 3. The divisor
        // expression is evaluated only on this path.
        return value.divide(divisor.log());
      }
      else {
        // With no divisor, the base-10 log is taken directly. For example, log(1000) = 3.
        return val.log10();
      }
    }
    catch (ValueException e) {
      // A value error is turned into VL0002 with the value and the numeric type name, logged, and
      // then replaced by SS0001 naming the expression.
      e = ValueExceptionHelper.formatException("VL0002", new String[] { val.getValueAsString(), DataType.NUMERIC.getName() });
      AExceptionManager.instance().logError(e);
      throw ScriptExceptionHelper.formatException("SS0001", new String[] { expression_.toString() });
    }
  }

  /**
   * Custom serialization; a version number is written first.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // divisor_ is written even when null, so readObject always reads two objects after the version
    // int.
    out.writeInt(0);
    out.writeObject(expression_);
    out.writeObject(divisor_);
  }

  /**
   * Custom deserialization; the version number is read first.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.readInt(); // Serial version
    expression_ = (IRuntimeExpression) in.readObject();
    divisor_ = (IRuntimeExpression) in.readObject();
  }
}
