package com.zalmeto.stratman.components.business.comparators;

import java.util.Comparator;

/**
 * Class for comparing two booleans.
 *
 * Nulls are accepted and sort first. Booleans are converted to 1 or 0 prior
 * to the compare, so false sorts before true.
 */
public class BooleanComparator implements Comparator
{
  private static String pvcsVerNum_ = "$Revision:   1.0  $";
  /**
   * Compare two Booleans.
   * @return a negative integer, zero, or a positive integer as the first argument
   * is less than, equal to, or greater than the second.
   */
  public int compare(final Object a, final Object b)
  {
    int ret = 0;
    // Identical references, including two nulls, compare equal; this check comes first so two
    // nulls never reach the null branches.
    if (a == b)
    {
      ret = 0;
    } else if (null == a)
    {
      ret = -1;
    } else if (null == b)
    {
      ret = 1;
    } else
    {
      // Non-Boolean arguments throw ClassCastException here; with true as 1 and false as 0, the
      // result is -1, 0 or 1.
      ret = (((Boolean) a).booleanValue() ? 1 : 0) - (((Boolean) b).booleanValue() ? 1 : 0);
    }
    return ret;
  }

  public static String getPVCSVerNumber()
  {
    String pvcsVerNum = pvcsVerNum_;
    pvcsVerNum = pvcsVerNum.replace('$',' ');
    pvcsVerNum = pvcsVerNum.trim();
    return pvcsVerNum;
  }
}
