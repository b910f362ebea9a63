package com.zalmeto.stratman.values.business;

import java.util.Random;

/**
 * This class implements the Singleton design pattern to create
 * a single instance of the class which is used to create an
 * integer for the random() function.
 */
public class SMRandomNumber {
	/**
	 * The version comes from a keyword string with the dollar-sign markers still around it.
	 */
	private static String      pvcsVerNum_ = "$Revision:   1.0  $"; //$NON-NLS-1$
	private static SMRandomNumber instance_ = null;
	private Random random_ = null;


	/**
	 * Constructor- will create the one instance of this class
	 */
	private SMRandomNumber(){
		random_ = new Random();
		random_.setSeed(System.currentTimeMillis());
	}

	/**
	 * This method returns the instance of the class
	 */
	public static SMRandomNumber instance() {
		if (instance_ == null) {
			instance_ = new SMRandomNumber();
		}
		return instance_;
	}

	/**
	 * This method returns an integer
	 */
	public int nextInt(int max) {
		// Result lies in 0 to max-1, and Random throws IllegalArgumentException for a max of zero
		// or below.
		return random_.nextInt(max);
	}
	
	
	public static String getPVCSVerNumber() {
		// The markers become spaces and are trimmed, so "$Revision:   1.0  $" gives "Revision:
		// 1.0".
		return pvcsVerNum_.replace( '$', ' ' ).trim();
	}

}
