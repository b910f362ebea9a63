package com.zalmeto.stratman.values.business;

/**
 * Number factory backed by SMNumber.
 */
final class DoubleSMValueFactory extends AbstractSMValueFactory {
    static private String pvcsVerNum_ = "$Revision:   1.17  $";
    
    //  create a number from its string form
    protected ISMValue createNumber(String sNumber) throws ValueException {
        return new SMNumber(sNumber);
    }

    //  values from zero to ten are served from the shared constant
    //  instances; any other value gets a new instance
    
    public ISMValue makeNumber(long lVal) {
        ISMValue val = getStoredValue(lVal);
        if (val == null) {
            // no stored value so create a new one
            val = new SMNumber(lVal);
        }
        return val;
    }

    public ISMValue makeNumber(long n, long d, int scale) {
        // Unlike the BigDecimal factory, the shortcut tests whether the second argument is 1
        // rather than whether scale is 0.
        if (d == 1) return makeNumber(n);
        // A zero first argument gives the cached zero whatever the other two are.
        if (n == 0) return SMNumber.ZERO_TO_TEN[0];
        return new SMNumber(n, d, scale);
    }

    public ISMValue makeNumber( double dVal) {
        return new SMNumber(dVal);
    }
    

    protected ISMValue getStoredValue(long val) {
        // The bound comes from the array length, so the cache size decides which values are
        // shared.
        if (val >= 0 && val < SMNumber.ZERO_TO_TEN.length) {
            return SMNumber.ZERO_TO_TEN[(int) val];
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


    /* (non-Javadoc)
     * 
     * Ensure that we use SMNumber instances where appropriate.
     * 
     * @see com.zalmeto.stratman.values.business.ISMValueFactory#convertToCorrectNumber(com.zalmeto.stratman.values.business.ISMValue)
     */
    public ISMValue convertToCorrectNumber(ISMValue val) throws ValueException {
        // Null passes through unchanged. Non-numbers and existing SMNumber instances are returned
        // as they are.
        if (val != null && val.isNumber() && !(val instanceof SMNumber)) { 
            val = createNumber(val.toString());
        }
        return val;
    }

}
