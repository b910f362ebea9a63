package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Used to represent the isNull operator in the run-time. This expression tests to see if the attribute of the transaction is null.
 *
 */
public class RuntimeIsNullExpression implements IRuntimeBooleanExpression {

  private static String pvcsVerNum_ = "$Revision:   1.2  $";

  private static final long serialVersionUID = 1L;

  /**
   * The expression that we are testing to be null.
   */
  private IRuntimeAtomicCharacteristic expression_;

  /**
   * Class constructor.
   * 
   * @param expression
   *          The expression that we are testing to be null.
   */
  public RuntimeIsNullExpression(IRuntimeAtomicCharacteristic expression) {
    if (expression == null) {
      throw new IllegalArgumentException("The expression cannot be null.");
    }
    expression_ = expression;
  }

  /**
   * {@inheritDoc}
   */
  public boolean execute(ITransactionState state) throws RuntimeScriptException {
    try {
      // Asks the characteristic whether it is null for this transaction. Its value is never
      // fetched or compared.
      return (expression_.isNull(state));
    }
    catch (RuntimeDUException e) {
      // The data-universe failure is logged. The script then sees SS0001 naming the
      // characteristic.
      AExceptionManager.instance().logError(e);
      throw ScriptExceptionHelper.formatException("SS0001", new String[] { expression_.toString() });
    }
  }

  /**
   * Custom serialization; a version number is written first.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // The layout is the int 0 followed by the characteristic. readObject reads them back in that
    // order and discards the int.
    out.writeInt(0);
    out.writeObject(expression_);
  }

  /**
   * Custom deserialization; the version number is read first.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.readInt(); // Serial version
    expression_ = (IRuntimeAtomicCharacteristic) in.readObject();
  }

  /**
   * @return The version.
   */
  public static String getPVCSVerNumber() {
    return (pvcsVerNum_.replace('$', ' ').trim());
  }
}
