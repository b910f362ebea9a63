package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

/**
 * Statistical functions over a run of numeric values, used by the runtime
 * statistical expressions (STD, MEANTT1, MEANTT2). The values are taken from
 * <code>offset</code> for <code>count</code> entries and the arithmetic is
 * done with the values themselves, so the results are made by the same
 * value factory as the values.
 */
public final class StatisticalHelper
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
  private StatisticalHelper()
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
   * The arithmetic mean of the values.
   *
   * @param values The values.
   * @param offset The first entry to use.
   * @param count The number of entries to use.
   * @param factory The factory that makes the numbers.
   * @return The mean.
   * @exception ValueException If the values cannot be added or divided.
   */
  public static ISMValue mean(
    final ISMValue[] values,
    final int offset,
    final int count,
    final ISMValueFactory factory) throws ValueException
  {
    // Uses entries offset to offset + count - 1. The array must hold all of them.
    ISMValue sum = factory.getZero();
    for (int i = offset; i < offset + count; i++)
    {
      sum = sum.add(values[i]);
    }
    // For 2, 4, 6 the sum is 12 and the divisor 3, giving 4.
    return sum.divide(factory.makeNumber(count));
  }

  /**
   * The sample standard deviation of the values (divisor count - 1).
   *
   * @param values The values.
   * @param offset The first entry to use.
   * @param count The number of entries to use, at least 2.
   * @param factory The factory that makes the numbers.
   * @return The standard deviation.
   * @exception ValueException If the values cannot be combined.
   */
  public static ISMValue stdev(
    final ISMValue[] values,
    final int offset,
    final int count,
    final ISMValueFactory factory) throws ValueException
  {
    // The mean is worked out from the same entries, so both passes read the same range.
    return stdev(values, offset, count, mean(values, offset, count, factory), factory);
  }

  /**
   * The sample standard deviation of the values (divisor count - 1) about
   * a mean already worked out.
   *
   * @param values The values.
   * @param offset The first entry to use.
   * @param count The number of entries to use, at least 2.
   * @param mean The mean of the same entries.
   * @param factory The factory that makes the numbers.
   * @return The standard deviation.
   * @exception ValueException If the values cannot be combined.
   */
  public static ISMValue stdev(
    final ISMValue[] values,
    final int offset,
    final int count,
    final ISMValue mean,
    final ISMValueFactory factory) throws ValueException
  {
    // The mean must come from the same entries, or the result is not their deviation.
    ISMValue sum = factory.getZero();
    for (int i = offset; i < offset + count; i++)
    {
      final ISMValue deviation = values[i].subtract(mean);
      sum = sum.add(deviation.multiply(deviation));
    }
    // The divisor is count - 1, so count must be at least 2. For 2, 4, 6 with mean 4 the squares
    // are 4, 0 and 4. Their sum 8 divided by 2 is 4, and the square root gives 2.
    return sum.divide(factory.makeNumber(count - 1)).pow(factory.makeNumber(0.5));
  }
}
