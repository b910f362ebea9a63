package com.zalmeto.stratman.components.business;

/**
 * This class returns a distance based on a simple match on string positions.
 * All non alpha-numeric characters are ignored, and the comparision is
 * case-insensitive.  Each character position that does not match adds a
 * weight to the difference; the weight decreases with the char position.
 */

public class SimpleSimilarityScorer implements ISimilarityScorer
{
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * Remove non-alphanumeric chars and convert to uppercase
	 */

	private static String strip(String s)
	{
		StringBuffer b = new StringBuffer();
		for (int x = 0; x < s.length(); ++x)
			if (Character.isLetterOrDigit(s.charAt(x))) b.append(s.charAt(x));

		return b.toString().toUpperCase();
	}

	/**
	 * Swapping puts the longer string first, so every character beyond the shorter one's length
	 * counts as a mismatch.
	 */
	private static int positionScore(String s1, String s2)
	{
		int score = 0;
		// The weight falls by 16 per position: 2^29, 2^25, 2^21, 2^17, 2^13, 2^9, 2^5, and then 2
		// for every later position.
		int factor = 1 << 29; // start at a high power of two

		if (s1.length() < s2.length())
		{
			String tmp = s2;
			s2 = s1; s1 = tmp;
		}

		for (int x = 0; x < s1.length(); ++x)
		{
			if  (x >= s2.length() || s1.charAt(x) != s2.charAt(x)) score += factor;
			// The guard stops at 2, never reaching zero, so late mismatches still count.
			if (factor > 16) factor >>= 4;
		}

		return score;
	}

	public int getScore(String str1, String str2)
	{
		// A null argument throws NullPointerException in strip. "a-b" and "AB" score 0; "AB" and
		// "AC" score 2^25 = 33554432.
		return positionScore(strip(str1), strip(str2));
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
