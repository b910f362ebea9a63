/*
 * Compares two strings as an int; SimpleSimilarityScorer returns larger values for more
 * differences.
 */
package com.zalmeto.stratman.components.business;

public interface ISimilarityScorer
{
	public int getScore(String str1, String str2);
}
