package com.zalmeto.stratman.values.business;

/**
 * Does the meat of the Cumulative Normal Function.
 * 
 * The A to D constants are used by the normsinv function, the CA constants and GAMMA by normsdist.
 */
abstract class CumulativeNormalHelper {
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double A1 = -3.969683028665376e+01;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double A2 =  2.209460984245205e+02;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double  A3 = -2.759285104469687e+02;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double A4 =  1.383577518672690e+02;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double A5 = -3.066479806614716e+01;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double  A6 =  2.506628277459239e+00;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double B1 = -5.447609879822406e+01;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double B2 =  1.615858368580409e+02;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double B3 = -1.556989798598866e+02;
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double B4 =  6.680131188771972e+01;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double B5 = -1.328068155288572e+01;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double C1 = -7.784894002430293e-03;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double C2 = -3.223964580411365e-01;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double C3 = -2.400758277161838e+00;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double  C4 = -2.549732539343734e+00;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double C5 =  4.374664141464968e+00;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double  C6 =  2.938163982698783e+00;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double D1 =  7.784695709041462e-03;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double  D2 =  3.224671290700398e-01;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double D3 =  2.445134137142996e+00;
             
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double D4 =  3.754408661907416e+00;
             
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double P_LOW  = 0.02425;
	
	/**
	 * A constant used in the Norminverse function.
	 */
	private static final double P_HIGH = 0.97575;
	
	/**
	 * A constant used in the Normsdist function, 0.3989422804014326779
	 */
	private static final double INVSQRT2PI = 1.0 / Math.sqrt(2.0 * Math.PI);
	
	/**
	 * A constant used in the Normsdist function, 0.2316419
	 */
	private static final double GAMMA = 0.2316419;
	
	/**
	 * A constant used in the Normsdist function, 0.31938153
	 */
	private static final double CA1   = 0.31938153;
	
	/**
	 * A constant used in the Normsdist function, -0.356563782
	 */
	private static final double CA2   = -0.356563782;
	
	/**
	 * A constant used in the Normsdist function, 1.781477937
	 */
	private static final double CA3   = 1.781477937;
	
	/**
	 * A constant used in the Normsdist function, -1.821255978
	 */
	private static final double CA4   = -1.821255978;
	
	/**
	 * A constant used in the Normsdist function, 1.330274429
	 */
	private static final double CA5   = 1.330274429;
	
	/**
	 * Normsinv, r = x between 0 and 1, returns a value of x such that 
	 * Normsdist( x ) gives r.
	 * 
	 * @param r
	 * @return normsinv of value
	 */
	public static final double normsinv(final double r){
		
		// raise errors if required - complains at 0 and 1.
		if (r <= 0.0 || r >= 1.0) {
            // Both ends throw because the tail formulas take log(r) and log(1-r), which have no
            // finite value at 0.
            throw new IllegalArgumentException(Double.toString(r));
        }
		
		
		final double q, t, u;
	
		
		// The regions split at P_LOW and P_HIGH, and 0.02425 + 0.97575 = 1, so the two tails are
		// mirror images.
		if (r < P_LOW) {
		   // Rational approximation for lower region.
		   q = Math.sqrt(-2*Math.log(r));
		   // For r below P_LOW this gives a negative result, as the quantile of a small
		   // probability must be.
		   u = (((((C1*q+C2)*q+C3)*q+C4)*q+C5)*q+C6) / ((((D1*q+D2)*q+D3)*q+D4)*q+1);
		}
		
		else if (P_HIGH < r) {
		   // Rational approximation for upper region.
		   q  = Math.sqrt(-2*Math.log(1-r));
		   // The upper tail reuses the lower-tail coefficients with q taken from 1-r and the sign
		   // flipped, using normsinv(r) = -normsinv(1-r).
		   u = -(((((C1*q+C2)*q+C3)*q+C4)*q+C5)*q+C6) / ((((D1*q+D2)*q+D3)*q+D4)*q+1);
		}
		else {
			// Rational approximation for central region.
		   q = r - 0.5;
		   t = q*q;
		   // This is odd in q = r - 0.5, so r = 0.5 gives q = 0 and a result of exactly 0.
		   u = (((((A1*t+A2)*t+A3)*t+A4)*t+A5)*t+A6)*q /(((((B1*t+B2)*t+B3)*t+B4)*t+B5)*t+1);
		}
		return u;
	}
	
	/**
	 * Normsdist, returns the value of the Cumulative Normal Distribution at x.
	 * 
	 * @param x
	 * @return normsdist of value
	 */
	public static final double normsdist(final double x){
		
		// The polynomial is only applied for x >= 0. Negative x uses normsdist(-x) = 1 -
		// normsdist(x), so the recursion is one level deep. NaN is not negative and comes out as
		// NaN.
		if (x < 0.0) 
	      return 1.0 - normsdist(-x);
		
		// For x >= 0, k lies in (0, 1]. At x = 0, k = 1 and the CA sum is 1.253314136, which times
		// INVSQRT2PI gives about 0.5, so the result is 0.5.
		final double k = 1.0/( 1.0 + GAMMA * x );
		// The polynomial in k is scaled by the normal density exp(-x*x/2)/sqrt(2*pi). For large x
		// the exponential underflows to 0 and the result is 1.0.
		return 1.0 - Math.exp(-x*x*0.5) * INVSQRT2PI *
	     ((((CA5*k + CA4)*k + CA3)*k + CA2)*k + CA1) * k;
	}
	
	/**
     * Stores the version number.
     */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    /**
     * Gets the version number of the class.
     * @return Version number
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
	
	
}
