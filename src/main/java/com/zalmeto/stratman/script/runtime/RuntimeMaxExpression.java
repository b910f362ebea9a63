package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * Used to find the maximum value in an array attribute up to the supplied number of entries.
 *
 */
public class RuntimeMaxExpression implements IRuntimeExpression {

  private static String pvcsVerNum_ = "$Revision:   1.8  $";

  private static final long serialVersionUID = 1L;

  /**
   * @return The version.
   */
  public static String getPVCSVerNumber() {
    return (pvcsVerNum_.replace('$', ' ').trim());
  }

  /**
   * The array attribute to find the maximum value of.
   */
  private IRuntimeArrayCharacteristic expression_;

  /**
   * The number of entries in the array attribute to use in the calculation.
   */
  private IRuntimeExpression entries_;

  /**
   * Class constructor.
   *
   * @param expression
   *          The array attribute to use.
   * @param entries
   *          The number of entries to check.
   */
  public RuntimeMaxExpression(IRuntimeArrayCharacteristic expression, IRuntimeExpression entries) {
    if (expression == null) {
      throw new IllegalArgumentException("expression may not be null");
    }
    if (entries == null) {
      throw new IllegalArgumentException("entries may not be null");
    }

    expression_ = expression;
    entries_ = entries;
  }

  /**
   * {@inheritDoc}
   */
  public final ISMValue execute(ITransactionState state) throws RuntimeScriptException {

    int count;
    try {
      ISMValue countValue = entries_.execute(state);
      // The count is cast to int before the range check, so the check applies to the cast value.
      count = (int) countValue.getValueAsLong();
      // The count must be between 1 and the array size inclusive. Anything else fails with SS0044,
      // naming the count, MAX and the array.
      if ((count > expression_.getArraySize()) || (count < 1)) {
        throw ScriptExceptionHelper.formatException("SS0044", new String[] { countValue.toString(), "MAX",
            expression_.getName() });
      }
    }
    catch (ValueException e) {
      // A count that cannot be read as a number, from either exception, is logged and reported as
      // SS0001 naming the count expression.
      AExceptionManager.instance().logError(e);
      throw ScriptExceptionHelper.formatException("SS0001", new String[] { entries_.toString() });
    }
    catch (NumberFormatException nfe) {
      AExceptionManager.instance().logError(nfe);
      throw ScriptExceptionHelper.formatException("SS0001", new String[] { entries_.toString() });
    }

    ISMValue result = null;
    try {
      // Entry 1 seeds the maximum. The loop then walks from entry count down to 2, so count 1
      // returns entry 1 alone. With count 3 and entries 5, 9, 7, entries 3 and 2 are compared and
      // 9 is returned.
      result = expression_.getValue(state, 1);
      for (int i = 1 + count - 1; i >= 2; i--) {
        ISMValue value = expression_.getValue(state, i);
        if (value.greaterThan(result)) {
          // Set the new max value
          result = value;
        }
      }
    }
    catch (RuntimeDUException e) {
      // A failed read of an entry gives SS0045. A failed comparison gives SS0051. Both name the
      // array.
      AExceptionManager.instance().logError(e);
      throw new RuntimeScriptException("SS0045", Arrays.asList(new String[] { expression_.getName() }));
    }
    catch (ValueException ve) {
      AExceptionManager.instance().logError(ve);
      throw ScriptExceptionHelper.formatException("SS0051", new String[] { expression_.getName() });
    }

    return result;
  }

  /**
   * Custom serialization; a version number is written first.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // The write order is version, array, count. readObject depends on that order.
    out.writeInt(0);
    out.writeObject(expression_);
    out.writeObject(entries_);
  }

  /**
   * Custom deserialization; the version number is read first.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.readInt(); // Serial version
    expression_ = (IRuntimeArrayCharacteristic) in.readObject();
    entries_ = (IRuntimeExpression) in.readObject();
  }
}
