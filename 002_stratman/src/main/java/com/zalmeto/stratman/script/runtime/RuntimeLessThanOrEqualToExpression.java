package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Used to represent the operator in the run-time. This expression tests to see if one expression is less than or equal to another expression.
 *
 */
public final class RuntimeLessThanOrEqualToExpression implements IRuntimeBooleanExpression {

  private static String pvcsVerNum_ = "$Revision:   1.1  $";

  private static final long serialVersionUID = 1L;

  /**
   * @return The version.
   */
  public static String getPVCSVerNumber() {
    return (pvcsVerNum_.replace('$', ' ').trim());
  }

  /**
   * First expression.
   */
  private IRuntimeExpression expression_;

  /**
   * Second expression
   */
  private IRuntimeExpression comparison_;

  /**
   * Class constructor.
   *
   * @param expression
   *          The first expression. Must not be null.
   * @param comparison
   *          The second expression. Must not be null.
   */
  public RuntimeLessThanOrEqualToExpression(IRuntimeExpression expression, IRuntimeExpression comparison) {
    if (expression == null) {
      throw new IllegalArgumentException("expression may not be null");
    }
    if (comparison == null) {
      throw new IllegalArgumentException("comparison may not be null");
    }

    expression_ = expression;
    comparison_ = comparison;
  }

  /**
   * {@inheritDoc}
   */
  public final boolean execute(ITransactionState state) throws RuntimeScriptException {

    ISMValue left = expression_.execute(state);
    ISMValue right = comparison_.execute(state);

    try {
      return left.lessThanOrEqual(right);
    }
    catch (ValueException ve) {
      AExceptionManager.instance().logError(ve);
      throw ScriptExceptionHelper.formatException("SS0018", new String[] { expression_.toString(), comparison_.toString() });
    }

  }

  /**
   * Custom serialization; a version number is written first.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeInt(0);
    out.writeObject(expression_);
    out.writeObject(comparison_);
  }

  /**
   * Custom deserialization; the version number is read first.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.readInt(); // Serial version
    expression_ = (IRuntimeExpression) in.readObject();
    comparison_ = (IRuntimeExpression) in.readObject();
  }

}
