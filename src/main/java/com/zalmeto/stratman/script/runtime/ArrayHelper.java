package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Moves values between array characteristics and java arrays for the runtime
 * array expressions (STD, MEANTT1, MEANTT2, MEDIAN, MODE, SORT, MERGE).
 * Array characteristics are indexed from 1, java arrays from 0. Problems
 * reading or writing a characteristic come back as RuntimeScriptException.
 */
public final class ArrayHelper
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.0  $";

  /**
   * Not instantiable.
   */
  private ArrayHelper()
  {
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
   * Reads entries of a numeric array characteristic as numbers of the
   * transaction's value factory, ready for sorting and arithmetic.
   *
   * @param array The array characteristic.
   * @param first The first (1 based) entry to read.
   * @param count The number of entries to read.
   * @param state The calling transactions state.
   * @return The numbers, indexed from 0.
   * @exception RuntimeScriptException If the entries cannot be read or are not numbers.
   */
  public static ISMValue[] extractToDoubleArray(
    final IRuntimeArrayCharacteristic array,
    final int first,
    final int count,
    final ITransactionState state) throws RuntimeScriptException
  {
    // Non-null, numeric entries are first copied as read and then replaced one by one in place
    // with the factory's number form, so later sorting and arithmetic compare like with like.
    final ISMValueFactory factory = state.getValueFactory();
    final ISMValue[] values = new ISMValue[count];
    extractToArray(array, first, values, 0, count, state);
    try
    {
      for (int i = 0; i < count; i++)
      {
        // A null entry anywhere in the range fails the whole read with SS0051 rather than being
        // skipped.
        if (values[i] == null || !values[i].isNumber())
        {
          // This is a RuntimeScriptException, so the ValueException catch below does not turn it
          // into a second SS0051.
          throw ScriptExceptionHelper.formatException(
            "SS0051", new String[] {array.getName()});
        }
        values[i] = factory.convertToCorrectNumber(values[i]);
      }
    }
    catch (ValueException ve)
    {
      AExceptionManager.instance().logError(ve);
      throw ScriptExceptionHelper.formatException(
        "SS0051", new String[] {array.getName()});
    }
    return values;
  }

  /**
   * Makes an empty java array for values of a type.
   *
   * @param type The type of the values it will hold.
   * @param size The number of entries.
   * @return The array, all entries null.
   */
  public static ISMValue[] makeArray(final DataType type, final int size)
  {
    return new ISMValue[size];
  }

  /**
   * Copies entries of an array characteristic into a java array. Entries
   * that are null in the characteristic are left null in the java array.
   *
   * @param array The array characteristic.
   * @param first The first (1 based) entry to read.
   * @param dest The java array to fill.
   * @param destOffset The first (0 based) entry of dest to fill.
   * @param count The number of entries to copy.
   * @param state The calling transactions state.
   * @exception RuntimeScriptException If the entries cannot be read.
   */
  public static void extractToArray(
    final IRuntimeArrayCharacteristic array,
    final int first,
    final ISMValue[] dest,
    final int destOffset,
    final int count,
    final ITransactionState state) throws RuntimeScriptException
  {
    try
    {
      for (int i = 0; i < count; i++)
      {
        // An entry that is null in the characteristic leaves dest untouched, so dest keeps
        // whatever it held there before.
        if (!array.isNull(state, first + i))
        {
          // The characteristic is 1 based and dest is 0 based; with first 3 and destOffset 0,
          // entry 3 goes to dest[0] and entry 4 to dest[1].
          dest[destOffset + i] = array.getValue(state, first + i);
        }
      }
    }
    catch (RuntimeDUException e)
    {
      AExceptionManager.instance().logError(e);
      throw ScriptExceptionHelper.formatException(
        "SS0045", new String[] {array.getName()});
    }
  }

  /**
   * Sorts the non null values among the first count entries and stores
   * them in an array characteristic from its first entry, as many as it
   * holds. The order is descending when it starts with 'D' (as in
   * 'descending'), ascending otherwise; strings compare through the
   * transaction's collator.
   *
   * @param values The values to sort; they are reordered.
   * @param dest The array characteristic that receives the sorted values.
   * @param count The number of entries of values to take.
   * @param order 'ascending' or 'descending'.
   * @param state The calling transactions state.
   * @return The number of values stored.
   * @exception RuntimeScriptException If the values cannot be compared or stored.
   */
  public static int sortAndStore(
    final ISMValue[] values,
    final IRuntimeArrayCharacteristic dest,
    final int count,
    final String order,
    final ITransactionState state) throws RuntimeScriptException
  {
    int filled = 0;
    // Moves the non-null values to the front in their original order; entries from filled to count
    // keep their old contents and are not sorted.
    for (int i = 0; i < count; i++)
    {
      if (values[i] != null)
      {
        values[filled++] = values[i];
      }
    }

    final Collator collator = state.getCollator();
    // Any order that begins with D after trimming, in either case, sorts descending; anything
    // else, including an empty string, sorts ascending.
    final boolean descending = order.trim().toUpperCase().startsWith("D");
    try
    {
      Arrays.sort(values, 0, filled, new Comparator()
      {
        public int compare(final Object first, final Object second)
        {
          try
          {
            final int result = ((ISMValue) first).compareTo((ISMValue) second, collator);
            return descending ? -result : result;
          }
          catch (ValueException ve)
          {
            // A Comparator cannot throw the checked ValueException, so it is wrapped here and
            // unwrapped as the cause in the catch below.
            throw new IllegalArgumentException(ve);
          }
        }
      });

      // Sorted values beyond the size of dest are dropped; 10 values into a 4 entry array store
      // the first 4, and entries of dest after the stored ones are not cleared.
      final int stored = Math.min(filled, dest.getArraySize());
      for (int i = 0; i < stored; i++)
      {
        dest.setValue(state, i + 1, values[i]);
      }
      return stored;
    }
    catch (IllegalArgumentException iae)
    {
      AExceptionManager.instance().logError(iae.getCause());
      throw ScriptExceptionHelper.formatException(
        "SS0051", new String[] {dest.getName()});
    }
    catch (RuntimeDUException e)
    {
      AExceptionManager.instance().logError(e);
      throw ScriptExceptionHelper.formatException(
        "SS0045", new String[] {dest.getName()});
    }
  }
}
