package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.business.ValueExceptionHelper;

import java.util.Calendar;

/**
 * Date functions for the runtime date expressions (MONTHS).
 */
public final class DateHelper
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
  private DateHelper()
  {
  }

  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    // Drops the dollar signs and outer spaces, so "$Revision:   1.0  $" gives "Revision:   1.0".
    return pvcsVerNum_.replace('$',' ').trim();
  }

  /**
   * Makes a calendar set to a date (or date and time) value, that the
   * caller may then work on.
   *
   * @param value The date value.
   * @param state The calling transactions state.
   * @return A new calendar holding the date.
   * @exception ValueException If the value is not a date.
   */
  public static Calendar getCalendar(final ISMValue value, final ITransactionState state)
      throws ValueException
  {
    // Only a date value is accepted. Anything else fails with VL0004, which names the actual type
    // and DATE.
    if (!value.isDate())
    {
      throw ValueExceptionHelper.formatException(
        "VL0004",
        new String[] {value.getDataType().getName(), DataType.DATE.getName()});
    }
    // A new calendar is made on each call, so callers can move it without touching anyone else's.
    // It uses the JVM's default time zone and locale.
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(value.getValueAsDate());
    return calendar;
  }
}
