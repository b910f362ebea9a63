package com.zalmeto.stratman.components.business;

import com.zalmeto.stratman.values.business.ISMValue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.FieldPosition;

public class NumberUtils
{
	//Numbers should be in the format [+-]?[0-9]\.[0-9]+[eE][-+]?[0-9]+
	private static final String NUM_PATTERN = new String("[+-]?[0-9]\\.[0-9]+[eE][-+]?[0-9]+");

	/**
	 * Up to nine fraction digits with trailing zeros dropped, e.g. 1.50 gives "1.5" and 2.0 gives
	 * "2".
	 */
	private static final String OUTPUT_FORMAT = "#.#########";

	public NumberUtils()
	{
		super();
	}

	public static String removeSingleNumberFormat(String pstrInputString)
	{
		DecimalFormat formatter = new DecimalFormat(OUTPUT_FORMAT);
		formatter.setGroupingUsed(false);
		return removeSingleNumberFormat(pstrInputString, formatter);
	}

	public static String removeSingleNumberFormat(Number number, DecimalFormat formatter)
	{
		return formatter.format(number, new StringBuffer(), new FieldPosition(0)).toString();
	}

	public static String removeSingleNumberFormat(String pstrInputString, DecimalFormat pformatter)
	{
		String strOutputString = null;
		try
		{
			// Any text Double.valueOf accepts, including exponent form, e.g. "1.5E3" gives "1500".
			// Text that cannot be parsed gives null.
			Double nNumber = Double.valueOf(pstrInputString);
			strOutputString = pformatter.format(nNumber.doubleValue());
		}
		catch(NumberFormatException e)
		{
			strOutputString = null;
		}
		return strOutputString;
	}

	public static String stripTrailingZeroes(String pszVal)
	{
		// Only text containing '.' is trimmed, so "100" keeps its zeros. "1.500" gives "1.5" and
		// "2.000" gives "2".
		if (pszVal.indexOf('.') > -1)
		{
			int ix = 0;
			int nLen = pszVal.length();
			char[] chArr = pszVal.toCharArray();

			// move towards the left of string until we hit non-zero char
			while (ix < nLen)
			{
				// ix never changes. The '.' that is known to be present stops the scan at the
				// latest.
				if (chArr[nLen - 1] == '0')
				{
					nLen--;
				}
				else
				{
					break;
				}
			}
			if (chArr[nLen - 1] == '.')
			{
				nLen--;
			}
			if (nLen < pszVal.length())
			{
				pszVal = pszVal.substring(ix, nLen);
			}
		}

		return pszVal;
	}

	/**
	 * Validate precision and scale for the given Column.
	 * If scale is positive, precision must not exceed scale;
	 * otherwise precision has to be zero.
	 */
	public static boolean isValidPrecision(int prec, int scale)
	{
		boolean valid = true;

		// For example (2,4) is valid, (5,4) is not, (0,0) is valid and (1,0) is not.
		if (scale > 0)
		{
			if (prec <= scale)
			{
				valid = true;
			}
			else
			{
				valid = false;
			}
		}
		else if (prec != 0)
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * Converts the variable's value into a <code>BigInteger</code> without
	 * any decimal places. Discards anything apart from integer part of the
	 * number.
	 * NOTE: No rounding or rounding off of the values is being done.
	 *
	 * @param pvarValue A Variable which is of type Number.
	 * @return A modified value of the number i.e 10 instead 10.456
	 */

	public static BigInteger getValueWithNoPrecision(ISMValue pvarValue)
	{
		BigInteger retVal = null;
		if (pvarValue != null)
		{
			// The text must be BigDecimal-parsable. toBigInteger truncates toward zero, so "-10.9"
			// gives -10.
			BigDecimal bigDecVal = new BigDecimal(pvarValue.getValueAsString());
			String strVal = bigDecVal.toBigInteger().toString();
			retVal = new BigInteger(strVal);
		}
		return retVal;
	}
}
