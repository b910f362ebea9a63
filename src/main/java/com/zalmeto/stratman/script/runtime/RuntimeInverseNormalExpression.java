package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * Used to represent the normsinv operator in the run-time. Calculates the inverse normal function of the expression.
 *
 */
public final class RuntimeInverseNormalExpression implements IRuntimeExpression {

  private static String pvcsVerNum_ = "$Revision:   1.3  $";

  /**
   * Custom writeObject/readObject define the stream layout, so the layout must stay in step with
   * these methods.
   */
  private static final long serialVersionUID = 1L;

  /**
   * @return The version.
   */
  public static String getPVCSVerNumber() {
    return (pvcsVerNum_.replace('$', ' ').trim());
  }

  /**
   * The expression that we are taking the inverse normal of.
   */
  private IRuntimeExpression expression_;

  /**
   * Class constructor.
   * 
   * @param expression
   *          The expression that we are taking the inverse normal of.
   */
  public RuntimeInverseNormalExpression(IRuntimeExpression expression) {
    // A missing child is rejected at build time, so execute never has to test for it.
    if (expression == null) {
      throw new IllegalArgumentException("Expression cannot be null");
    }
    expression_ = expression;
  }

  /**
   * Take the inverse normal of the value that is passed in.
   * 
   * @param state
   *          The transaction state from which any information needed to perform 'execute' is drawn. Attributes of the Transaction State cannot
   *          be changed by 'execute'.
   * @return The inverse normal of the incoming expression.
   * @throws RuntimeScriptException
   *           Thrown if unable to perform this expression given the current state of the system.
   */
  public final ISMValue execute(ITransactionState state) throws RuntimeScriptException {
    // The child is evaluated on each call; nothing is cached between transactions.
    try {
      // Take the inverse normal of the child expression
      return expression_.execute(state).normsinv();
    }
    catch (IllegalArgumentException iae) {
      // A rejected argument to normsinv becomes SS0048 and carries the original message.
      throw new RuntimeScriptException("SS0048", Arrays.asList(new String[] { iae.getMessage() }));
    }
    catch (ValueException e) {
      // Other value failures are logged, then reported as SS0001 naming the child expression.
      AExceptionManager.instance().logError(e);
      throw new RuntimeScriptException("SS0001", Arrays.asList(new String[] { expression_.toString() }));
    }
  }

  /**
   * Custom serialization; a version number is written first.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // Writes version 0 ahead of the fields. readObject must read this int first and the fields in
    // the same order.
    out.writeInt(0);
    out.writeObject(expression_);
  }

  /**
   * Custom deserialization; the version number is read first.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.readInt(); // Serial version
    expression_ = (IRuntimeExpression) in.readObject();
  }

}
