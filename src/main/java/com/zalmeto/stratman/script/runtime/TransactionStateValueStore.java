package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueStore;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.util.Arrays;
import java.util.Date;

/**
 * The value store handed to a user's java method by an external call in a
 * script: it reads and writes the characteristics of the calling
 * transaction by name, in java types. Array entries are indexed from 1,
 * as in scripts. Once the call returns the store is invalidated and no
 * longer reaches the transaction.
 * <p>
 * A name that is not a characteristic of the transaction fails with the
 * code DU0031 (read) or DU0032 (write), as characteristics do.
 */
public class TransactionStateValueStore implements ISMValueStore
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.0  $";

  /**
   * The transaction whose characteristics are reached, null once invalidated.
   */
  private ITransactionState state_;

  /**
   * Constructor.
   *
   * @param state The calling transactions state.
   */
  public TransactionStateValueStore(final ITransactionState state)
  {
    // A store built with no state behaves like an invalidated one: every name is invalid.
    state_ = state;
  }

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
   * Cuts the store off from the transaction.
   */
  public void invalidate()
  {
    // From here on every lookup fails, with DU0031 on reads and DU0032 on writes. The transaction
    // can no longer be reached through a store the user kept.
    state_ = null;
  }

  public boolean isNameValid(final String name)
  {
    // The null test must come first, because after invalidate there is no transaction to ask.
    return state_ != null && state_.findCharacteristic(name) != null;
  }

  public boolean isArray(final String name) throws ValueException
  {
    return find(name, "DU0031").isArray();
  }

  public int getArraySize(final String name) throws ValueException
  {
    return find(name, "DU0031").getArrayVersion().getArraySize();
  }

  public double getNumber(final String name) throws ValueException
  {
    // The value is converted through a Number to a double, so it should hold a number.
    return SMValueFactory.convertNumber(getValue(name, IRuntimeCharacteristic.NO_INDEX)).doubleValue();
  }

  public String getString(final String name) throws ValueException
  {
    return getValue(name, IRuntimeCharacteristic.NO_INDEX).getValueAsString();
  }

  public Date getDate(final String name) throws ValueException
  {
    return getValue(name, IRuntimeCharacteristic.NO_INDEX).getValueAsDate();
  }

  public boolean getBoolean(final String name) throws ValueException
  {
    return getValue(name, IRuntimeCharacteristic.NO_INDEX).getValueAsBoolean();
  }

  public void setNumber(final String name, final double value) throws ValueException
  {
    setValue(name, IRuntimeCharacteristic.NO_INDEX, Double.valueOf(value));
  }

  public void setString(final String name, final String value) throws ValueException
  {
    setValue(name, IRuntimeCharacteristic.NO_INDEX, value);
  }

  public void setDate(final String name, final Date value) throws ValueException
  {
    setValue(name, IRuntimeCharacteristic.NO_INDEX, value);
  }

  public void setBoolean(final String name, final boolean value) throws ValueException
  {
    setValue(name, IRuntimeCharacteristic.NO_INDEX, Boolean.valueOf(value));
  }

  public double getNumber(final String name, final int index) throws ValueException
  {
    return SMValueFactory.convertNumber(getValue(name, index)).doubleValue();
  }

  public String getString(final String name, final int index) throws ValueException
  {
    return getValue(name, index).getValueAsString();
  }

  public Date getDate(final String name, final int index) throws ValueException
  {
    return getValue(name, index).getValueAsDate();
  }

  public boolean getBoolean(final String name, final int index) throws ValueException
  {
    return getValue(name, index).getValueAsBoolean();
  }

  public void setNumber(final String name, final int index, final double value) throws ValueException
  {
    setValue(name, index, Double.valueOf(value));
  }

  public void setString(final String name, final int index, final String value) throws ValueException
  {
    setValue(name, index, value);
  }

  public void setDate(final String name, final int index, final Date value) throws ValueException
  {
    setValue(name, index, value);
  }

  public void setBoolean(final String name, final int index, final boolean value) throws ValueException
  {
    setValue(name, index, Boolean.valueOf(value));
  }

  /**
   * Finds a characteristic of the transaction.
   *
   * @param name The name of the characteristic.
   * @param code The error code if there is none by that name.
   * @return The characteristic.
   * @exception ValueException If there is no such characteristic.
   */
  private IRuntimeCharacteristic find(final String name, final String code) throws ValueException
  {
    // Every access goes through this check. An unknown name or a cut-off store fails with the
    // caller's code, never on a null state.
    if (!isNameValid(name))
    {
      throw new ValueException(code, Arrays.asList(new String[] {name}));
    }
    return state_.findCharacteristic(name);
  }

  /**
   * Reads a characteristic: an atomic one when index is 0, else an entry of an array.
   */
  private ISMValue getValue(final String name, final int index) throws ValueException
  {
    final IRuntimeCharacteristic characteristic = find(name, "DU0031");
    try
    {
      // NO_INDEX selects the atomic form. Any other index is an array entry counted from 1.
      if (index == IRuntimeCharacteristic.NO_INDEX)
      {
        return characteristic.getAtomicVersion().getValue(state_);
      }
      return characteristic.getArrayVersion().getValue(state_, index);
    }
    catch (RuntimeDUException e)
    {
      // Keeps the data-universe code and its format strings, so callers only ever see
      // ValueException.
      throw new ValueException(e.getErrorCode(), e.getFormatStrings());
    }
  }

  /**
   * Writes a java value (Number, String, Date or Boolean) to a characteristic:
   * an atomic one when index is 0, else an entry of an array.
   */
  private void setValue(final String name, final int index, final Object javaValue) throws ValueException
  {
    // The name is checked before the value is converted, so an unknown name fails with DU0032
    // first.
    final IRuntimeCharacteristic characteristic = find(name, "DU0032");
    // The transaction's own factory turns the java object into a value. Numbers and booleans
    // arrive boxed from the public setters.
    final ISMValue value = state_.getValueFactory().makeValue(javaValue);
    try
    {
      if (index == IRuntimeCharacteristic.NO_INDEX)
      {
        characteristic.getAtomicVersion().setValue(state_, value);
      }
      else
      {
        characteristic.getArrayVersion().setValue(state_, index, value);
      }
    }
    catch (RuntimeDUException e)
    {
      throw new ValueException(e.getErrorCode(), e.getFormatStrings());
    }
  }
}
