package com.zalmeto.stratman.values.business;

final class DoubleSMValueFactory extends AbstractSMValueFactory {
	private static String pvcsVerNum_ = "$Revision:   1.16  $";

	protected ISMValue createNumber(String value) throws ValueException {
		return new SMNumber(value);
	}

	public ISMValue makeNumber(long theValue) {
		ISMValue returnValue = getStoredValue(theValue);
		if (returnValue == null) {
			returnValue = new SMNumber(theValue);
		}
		return returnValue;
	}

	public ISMValue makeNumber(long num, long den, int scale) {
		if (den == 1) {
			return makeNumber(num);
		}
		if (num == 0) {
			return SMNumber.ZERO_TO_TEN[0];
		}
		return new SMNumber(num, den, scale);
	}

	public ISMValue makeNumber(double theValue) {
		return new SMNumber(theValue);
	}

	protected ISMValue getStoredValue(long value) {
		if (value >= 0 && value < SMNumber.ZERO_TO_TEN.length) {
			return SMNumber.ZERO_TO_TEN[(int) value];
		}
		return null;
	}

	public ISMValue getZero() {
		return SMNumber.ZERO_TO_TEN[0];
	}

	public ISMValue getOne() {
		return SMNumber.ZERO_TO_TEN[1];
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Converts a numeric value that is not an <code>SMNumber</code> into one;
	 * any other value is returned unchanged.
	 * 
	 * @param iSMVal the value to convert.
	 * @return the value as an <code>SMNumber</code> where it is numeric.
	 */
	public ISMValue convertToCorrectNumber(ISMValue iSMVal)
			throws ValueException {
		ISMValue number = iSMVal;
		if (iSMVal.isNumber() && !(iSMVal instanceof SMNumber)) {
			number = createNumber(iSMVal.toString());
		}
		return number;
	}

}
