package com.zalmeto.stratman.values.converters;

/**
 * The ToString class implements methods used for converting primitive datatypes to Strings. The ToString methods return an "SMCharArray".
 */
public class ToString {
	/**
	 * Strips the '$' keyword markers from the stored revision string and trims the padding they
	 * leave.
	 */
	public static String getPVCSVerNumber() {
	   return pvcsVerNum_.replace('$', ' ').trim();
	}
/**
 * SMCharArray constants for -0.0, +0.0, "Inf", "-Inf", and "NaN"
 */
private static final SMCharArray
	PLUSZERO = charArray("0.0"),
	MINUSZERO = charArray("-0.0"),
	PLUSINF = charArray("Inf"),
	MINUSINF = charArray("-Inf"),
	NAN = charArray("NaN");

private static final long
	HIGH_BYTE = 0xFF00000000000000L,
	LOW_BYTE = 0x00FFFFFFFFFFFFFFL;
private static final long
	SIGNMASK = 0x8000000000000000L,
	EXPMASK = 0x7FF0000000000000L,
	FRACTMASK = 0x000FFFFFFFFFFFFFL;
private static final int
	EXPSHIFT = 52,
	EXPBIAS = 1023;
private static final long HIGHORDER = 0x0010000000000000L;
private static final int EXPONES = 2047;			// 0x7FF.
private static final int MAXLONGBITS = 62;
/**
 * About 3.3219, the number of binary digits per decimal digit, so a binary exponent divided by it
 * estimates the decimal exponent.
 */
private static final double LOG210 = Math.log(10) / Math.log(2);
/**
 * These give LONGMUL = 10^17, LONGDIV = 100 and LONGADD = 50. Scaling a fraction by 10^17, adding
 * 50 and dividing by 100 rounds it to 15 decimal digits.
 */
private static final int LONGPOW = 15, LONGSHIFT = 2;
private static final long
	LONGMUL,
	LONGDIV,
	LONGADD;
private static final long[] BITS = new long[]{
	0x00000000FFFFFFFFL,
	0x0000FFFF0000FFFFL,
	0x00FF00FF00FF00FFL,
	0x0F0F0F0F0F0F0F0FL,
	0x3333333333333333L,
	0x5555555555555555L};
private static final int[] POWER;
private static final double[] MULTIPLIER;
static{
	// Initialise the dividing stuff.
	long m = 1;
	for(int i = 0; i < LONGPOW + LONGSHIFT; i++){
		m *= 10;
	}
	LONGMUL = m;
	m = 1;
	for(int i = 0; i < LONGSHIFT; i++){
		m *= 10;
	}
	LONGADD = (LONGDIV = m) / 2L;

	// Initialise the exponent stuff.
	POWER = new int[EXPBIAS + 1];
	MULTIPLIER = new double[EXPBIAS + 1];
	final double LOG10 = Math.log(10.0);
	for(int i = 0; i < EXPBIAS + 1; i++){
		final double d = Math.log(Double.longBitsToDouble(((long)(i + EXPBIAS)) << EXPSHIFT)) / LOG10;
		POWER[i] = (int)d;
		MULTIPLIER[i] = Math.pow(10.0, d - POWER[i]);
	}
}
private static final SMCharArray charArray(String s){
	final char[] a = s.toCharArray();
	return new SMCharArray(a, 0, a.length, false);
}

/**
 * This method returns the significant bits of a 64-bit number.
 * @param l The value to be scanned.
 * @return The significant bits of the 64-bit number l
 */
private static int sigBits(long l){
	// Zero must return here, because the shift loops below never end for it.
	if(l == 0L)
		return 0;

	// Get rid of any leading bytes.
	for(;(l & HIGH_BYTE) == 0; l <<= 8){}
	// Get rid of any leading 0's.
	for(;l > 0; l <<= 1){}

	// Count how many bits are used.
	int i = 0;
	for (;(l&LOW_BYTE) != 0;l <<= 8){
		i += 8;
	}
	for (;l != 0;l <<= 1){
		i += 1;
	}

	return i;
}

/**
 * This method creates a representation of zero, relative to the sign (i.e. +0.0 or -0.0)
 * @param sign The sign of the zero value.
 * @return The String representation of zero.
 */
private static SMCharArray zero(boolean sign){
	return sign ? MINUSZERO : PLUSZERO;
}

/**
 * This method creates a representation of infinity, relative to the sign (isInf == false implies NaN)
 * @param isInf A boolean that is true if the value represents infinity and false if the value
 * is not a number.
 * @param sign The sign of the value
 * @return The String representation of the value
 */
private static SMCharArray special(boolean isInf, boolean sign){
	return (isInf ? (sign ? MINUSINF : PLUSINF) : NAN);
}



/**
 * This method takes a Java double and returns a String representation.
 * @param d The value to be converted
 * @return The String representation of the value
 */
public static SMCharArray doubleToCharArray(double d){
	// Get the IEEE 754 bit representation.
	final long l = Double.doubleToRawLongBits(d);

	// Pick off the components of the floating point number.
	int exp1 = (int)((l & EXPMASK) >> EXPSHIFT);
	// The sign comes from the top bit, so -0.0 keeps its sign and prints "-0.0".
	final boolean sign = (l < 0L);
	long lBits = l & FRACTMASK;

	// Mainly deal with the really small and really large numbers.
	if(exp1 == 0){
		// Zero is a special case, deal with it sepeately.
		if(lBits == 0L){
			return zero(sign);
		}else{
			// Normalise the fraction so that the high order bit is set.
			while(lBits < HIGHORDER){
				lBits <<= 1;
				exp1--;
			}
		}
	}else{
		lBits |= HIGHORDER;
	}

	// Look for infinity and NaN values.
	if(exp1 == EXPONES){
		// An all-ones exponent means infinity when the fraction is zero, and NaN otherwise.
		return special((lBits & FRACTMASK) == 0L, sign);
	}

	// Check precision here.
	final int unBExp = exp1 - EXPBIAS;
	// The mantissa holds unBExp+1 integer bits, so a result of zero or less means the value is
	// whole. For 6.0 (1.1b x 2^2), sigBits is 2 and fracBits is -1.
	final int fracBits = sigBits(lBits) - unBExp - 1;
	if(fracBits <= 0){
		lBits |= HIGHORDER;
		if(unBExp <= EXPSHIFT){
			// Drops the binary point. For 6.0, 0x18000000000000 >>> 50 gives 6.
			lBits = lBits >>> (EXPSHIFT - unBExp);
			if(lBits <= Integer.MAX_VALUE)
				return intToString((int)lBits, sign);
			else
				return longToString(lBits, sign);
		}else if(unBExp <= MAXLONGBITS){
			lBits = lBits << (unBExp - EXPSHIFT);
			if(lBits <= Integer.MAX_VALUE)
				return intToString((int)lBits, sign);
			else
				return longToString(lBits, sign);
		}
	}

	if(sign)
		d = -d;

	// Handle the really small and really big numbers.
	if((d < 100000000.0) && (d >= 0.001))
		return smallFracDoubleToString(d, sign);
	else
		return fracDoubleToString(unBExp, d, sign);
}

/**
 * Handles absolutely any floating point number in exponent notation.
 * This method handles numbers that are outside the range specified by the conditional statement in the parent method,
 * i.e.
 * <br> &gt;= 1.0E8
 * <br>or
 * <br> &lt; 1.0E-3
 * @param expX The unbiased binary exponent of the value.
 * @param d The value to be converted.
 * @param sign The sign of the value.
 * @return The String representation of the value.
 */
private static SMCharArray fracDoubleToString(final int expX, final double d, final boolean sign){
	// The estimate can be off by one either way; the two checks below correct it. For 1e9: 29 /
	// 3.32 gives 8, multNum becomes 10.0, then 1.0 with exponent 9.
	int expNum = (int)(expX / LOG210);
	double multNum = d / Math.pow(10.0, expNum);
	if(multNum < 1.0){
		multNum *= 10.0;
		expNum--;
	}
	if(multNum >= 10.0){
		multNum /= 10.0;
		expNum++;
	}
	long fracNum = (long)((multNum - (int)multNum) * LONGMUL) + LONGADD;
	fracNum /= LONGDIV;
	// Rounding can carry into the leading digit, as 9.9999999999999999 does. If the digit reaches
	// 10, the exponent is normalised again.
	if(fracNum >= LONGMUL / LONGDIV){
		fracNum -= LONGMUL / LONGDIV;
		multNum = (int)multNum + 1;
		if(multNum >= 10.0){
			multNum /= 10.0;
			expNum++;
		}
	}

	// Construct the String to be returned.
	char[] a = new char[23]; // This should handle all available digits.
	int i = a.length;
	final boolean expSign = (expNum < 0);
	if(expSign)
		expNum = -expNum;
	while(expNum > 0){
		a[--i] = (char)('0' + (expNum % 10));
		expNum /= 10;
	}
	if(expSign)
		a[--i] = '-';
	a[--i] = 'E';
	boolean leadZero = true;
	// Digits are written from the low end, so trailing zeros are dropped and 1.5 prints as "1.5".
	for(int j = 0; j < LONGPOW; j++){
		final int thisDig = (int)(fracNum % 10);
		if(leadZero){
			if(thisDig != 0){
				leadZero = false;
				a[--i] = (char)('0' + thisDig);
			}
		}else{
			a[--i] = (char)('0' + thisDig);
		}
		fracNum /= 10;
	}
	// An all-zero fraction still prints one digit, as in "1.0E9".
	if(leadZero){
		a[--i] = '0';
	}
	a[--i] = '.';
	a[--i] = (char)((int)multNum + '0');
	if(sign)
		a[--i] = '-';

	return new SMCharArray(a, i, a.length - i, false);
}

/**
 * This method handles the special case when the double value specifies a small fraction.
 * @param d The value to be converted
 * @param sign The sign of the value
 * @return The String representation of the value.
 */
private static SMCharArray smallFracDoubleToString(final double d, final boolean sign){
	// The int cast is exact because the caller passes only values below 1e8.
	int intPart = (int)d;
	long fracPart = (long)((d - intPart) * LONGMUL) + LONGADD;
	fracPart /= LONGDIV;
	if(fracPart >= LONGMUL / LONGDIV){
		fracPart -= LONGMUL / LONGDIV;
		intPart++;
	}
	// Construct the String to be returned.
	char[] a = new char[24 + 1]; // This should handle all available digits.
	int i = a.length;
	boolean leadZero = true;
	for(int j = 0; j < LONGPOW; j++){
		final int thisDig = (int)(fracPart % 10);
		if(leadZero){
			if(thisDig != 0){
				leadZero = false;
				a[--i] = (char)('0' + thisDig);
			}
		}else{
			a[--i] = (char)('0' + thisDig);
		}
		fracPart /= 10;
	}
	if(leadZero){
		a[--i] = '0';
	}
	a[--i] = '.';
	if(intPart > 0){
		int l = intPart;
		while(l > 0){
			a[--i] = (char)('0' + (l % 10));
			l /= 10;
		}
	}else{
		a[--i] = '0';
	}
	if(sign)
		a[--i] = '-';

	return new SMCharArray(a, i, a.length - i, false);
}
/**
 * <br>This method converts a whole number held in a long into its decimal string form, followed by ".0",
 * with the string prefixed by '-' if negative.
 * @param l The number to be converted.
 * @param sign The sign of the number - positive or negative.
 * @return The string equivalant of 'l'.
 */
private static SMCharArray longToString(final long l, final boolean sign){
	// Holds up to 19 long digits, ".0" and a sign. Only positive values reach here.
	char[] a = new char[21 + 1];
	int i = a.length;
	a[--i] = '0';
	a[--i] = '.';
	long itemp = l;
	while(itemp > 0){
		a[--i] = (char)(itemp % 10 + '0');
		itemp /= 10;
	}
	if(sign)
		a[--i] = '-';

	return new SMCharArray(a, i, a.length - i, false);
}

/**
 * <br>This method converts a whole number held in an int into its decimal string form, followed by ".0",
 * with the string prefixed by '-' if negative.
 * @param l The number to be converted.
 * @param sign The sign of the number - positive or negative.
 * @return The string equivalant of 'l'.
 */
private static SMCharArray intToString(final int l, final boolean sign){
	// Holds up to 10 int digits, ".0" and a sign.
	char[] a = new char[10 + 2 + 1];
	int i = a.length;
	a[--i] = '0';
	a[--i] = '.';
	int itemp = l;
	while(itemp > 0){
		a[--i] = (char)(itemp % 10 + '0');
		itemp /= 10;
	}
	if(sign)
		a[--i] = '-';

	return new SMCharArray(a, i, a.length - i, false);
}

private static String pvcsVerNum_ = "$Revision:   1.2  $";
}
