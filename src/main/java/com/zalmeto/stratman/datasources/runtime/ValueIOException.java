package com.zalmeto.stratman.datasources.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.util.ArrayList;
import java.util.List;

/**
 * A value IO exception is thrown by implementations of {@link IRuntimePhysicalDataSource} to indicate that something
 * went wrong in attempting to process a requested non-strategy data related input or output of values.
 */
public class ValueIOException extends StratmanException
{
  // $Revision:   1.0  $
  
  /**
   * Create a new exception with the given message text.
   * @param message The message text.
   */
  public ValueIOException(final String message)
  {
    super(message);
  }

  /**
   * Create a new exception with the given message text and format strings.
   * @param message The message text.
   * @param formatStrings The format strings.
   */
  public ValueIOException(final String message, final List formatStrings)
  {
    // The format strings are stored as the given list; null handling is left to setFormatStrings.
    super(message);

    setFormatStrings(formatStrings);
  }
  
  /**
   * Create a new exception with the given message key, using the given values as format strings.
   */
  public static ValueIOException formatException(final String key, final String[] values)
  {
    // The key is used as the message text. A null values array throws NullPointerException below,
    // and an empty one gives an empty list.
    final ValueIOException se = new ValueIOException(key);
    final ArrayList al = new ArrayList(values.length);
    // The values are copied into a new list, so later changes to the array do not affect the
    // exception.
    for (int i = 0; i < values.length; i++)
      al.add(values[i]);
    se.setFormatStrings(al);
    return se;
  }

  // ---------------------------------------------------------------------------
  
  /**
   * Retrieve PVCS version information.
   * @return The PVCS revision
   */
  public static String getPVCSVerNumber()
  {
    String s = "$Revision:   1.0  $";
    s = s.replace('$',' ');
    return s.trim();
  }
  
  
}
