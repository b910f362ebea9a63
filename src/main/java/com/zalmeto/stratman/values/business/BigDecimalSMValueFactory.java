/*
 * Builds BigDecimal-backed number values, handing out shared instances from
 * SMNumberBigDecimalImpl.ZERO_TO_TEN for whole numbers 0 to 10 and new objects for everything
 * else. The base class's makeNumber(String) asks getStoredValue first for single-character input,
 * then falls back to createNumber.
 */
package com.zalmeto.stratman.values.business;

/**
 * Factory implementation for the BigDecimal implementation of the Value Factories
 */
final class BigDecimalSMValueFactory extends AbstractSMValueFactory {

    /**
     * @inheritDoc
     */
    protected ISMValue createNumber(final String number) throws ValueException {
        return new SMNumberBigDecimalImpl(number);
    }

    /**
     * @inheritDoc
     */
    public ISMValue makeNumber(final long number) {
        // For example, 7 returns the shared ZERO_TO_TEN[7], while 11 or -1 get null here and a new
        // instance below.
        ISMValue result = getStoredValue(number);

        if(result == null) {
            result = new SMNumberBigDecimalImpl(number);
        }

        return result;
    }
     /**
     * @inheritDoc
     */
    public ISMValue makeNumber(final long unscaledValue , final long exponentValue, final int scale) {
     ISMValue result = null;
     // With scale 0 the unscaled value is already the whole number, so the cached lookup can
     // apply.
     if(scale == 0) {
        return makeNumber(unscaledValue);
     }
     // Zero at any scale becomes the shared zero instance.
     if(unscaledValue == 0) {
            result = SMNumberBigDecimalImpl.ZERO_TO_TEN[0];
     } else  {
        result = new SMNumberBigDecimalImpl(unscaledValue, scale);
     }
      return result;
    }

    /**
     * @inheritDoc
     */
    public ISMValue makeNumber(final double number) throws ValueException{
        return new SMNumberBigDecimalImpl(number);
    }

    /**
     * @inheritDoc
     */
    protected ISMValue getStoredValue(final long value) {
        // Both bounds are inclusive, so index 10 is read and ZERO_TO_TEN must hold at least eleven
        // entries.
        if ((value < 0) || (value > 10)) {
            return null;
        } else {
            return SMNumberBigDecimalImpl.ZERO_TO_TEN[(int) value];
        }
    }

    /**
     * @inheritDoc
     */
    public ISMValue getZero() {
        return SMNumberBigDecimalImpl.ZERO_TO_TEN[0];
    }

    /**
     * @inheritDoc
     */
    public ISMValue getOne() {
        return SMNumberBigDecimalImpl.ZERO_TO_TEN[1];
    }

    /**
     * Accessor for the version number.
     */
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$',' ').trim();
    }

    /**
     * Stores the version number.
     */
    private static String pvcsVerNum_ = "$Revision:   1.12  $";

	/**
	 * @inheritDoc
	 */
	public ISMValue convertToCorrectNumber(final ISMValue number) throws ValueException {

        ISMValue cpnumber = number;

		// Non-numbers and values that are already BigDecimal-backed pass through unchanged; other
		// numbers are re-parsed from their string form.
		if(cpnumber.isNumber() && !(cpnumber instanceof SMNumberBigDecimalImpl)){
		cpnumber = createNumber(number.toString());
		}
		return cpnumber;
	}
}
