package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.business.ValueExceptionHelper;

import java.util.Date;

/**
 * Turns script values into the java types of the parameters of a java
 * method called from a script (the reverse of ISMValueFactory.makeValue(Object)):
 * numbers to the java number types (primitive or wrapper), strings to
 * String, dates to Date and booleans to boolean/Boolean. A parameter that
 * takes the value itself (ISMValue or Object) is passed the value.
 */
public final class CastingHelper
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
  private CastingHelper()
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
   * Casts a script value to a java type.
   *
   * @param value The script value.
   * @param type The java type wanted.
   * @return The java object (primitives come boxed, as reflection takes them).
   * @exception ValueException If the value cannot be turned into the type.
   */
  public static Object cast(final ISMValue value, final Class type) throws ValueException
  {
    // Checked first so that a parameter declared as ISMValue or Object receives the script value
    // itself.
    if (type.isInstance(value))
    {
      return value;
    }
    if (type == String.class)
    {
      return value.getValueAsString();
    }
    if (type == Date.class)
    {
      return value.getValueAsDate();
    }
    // Primitive parameter types are matched as well as wrappers; the boxed result is what
    // reflective invocation expects.
    if (type == Boolean.class || type == Boolean.TYPE)
    {
      return Boolean.valueOf(value.getValueAsBoolean());
    }
    if (type == Long.class || type == Long.TYPE)
    {
      return Long.valueOf(value.getValueAsLong());
    }
    if (type == Integer.class || type == Integer.TYPE)
    {
      // These narrowing casts keep only the low bits without any range check, so 300 passed as a
      // byte arrives as 44.
      return Integer.valueOf((int) value.getValueAsLong());
    }
    if (type == Short.class || type == Short.TYPE)
    {
      return Short.valueOf((short) value.getValueAsLong());
    }
    if (type == Byte.class || type == Byte.TYPE)
    {
      return Byte.valueOf((byte) value.getValueAsLong());
    }
    // Number parameters get the same object as Double ones.
    if (type == Double.class || type == Double.TYPE || type == Number.class)
    {
      return SMValueFactory.convertNumber(value);
    }
    if (type == Float.class || type == Float.TYPE)
    {
      // Narrowing to float can lose precision.
      return Float.valueOf(SMValueFactory.convertNumber(value).floatValue());
    }
    // Any other type, such as Character or an array, fails with VL0004 naming the value's type and
    // the wanted type.
    throw ValueExceptionHelper.formatException(
      "VL0004", new String[] {value.getDataType().getName(), type.getName()});
  }
}
