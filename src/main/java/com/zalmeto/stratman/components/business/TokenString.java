package com.zalmeto.stratman.components.business;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A TokenString represents a tokenised String - usually for substitution
 * with other token values (if SubstitutionToken objects are present).
 * <p>
 * This class extends ArrayList for convenience purposes (adds and removes).
 * There is, however, no guarantee as to the preferred implementation in
 * the future.  Implementing classes may call all public and protected
 * methods of ArrayList, but must cast results when expecting a TextToken
 * or SubstitutionToken as appropriate.
 */
public class TokenString extends ArrayList
{
	//  Source control version number.
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Obtains the String value for the token string - i.e. 
	 * if the contained elements were not substituted.
	 * 
	 * @return Aggregate of the values of the contained TextTokens.
	 */
	public String getAsString()
	{
		StringBuffer result = new StringBuffer();
		Iterator iterator = this.iterator();
		while (iterator.hasNext())
		{
			// Every element must be a TextToken or this throws ClassCastException. Values are
			// joined with no separator, and a null value appears as "null".
			result.append(((TextToken)iterator.next()).getValue());
		}
		return result.toString();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.util.ArrayList#toString()
	 */
	public String toString()
	{
		// Gives the joined text rather than the bracketed list format of ArrayList.
		return getAsString();
	}
	
	/**
	 * Adds a non-substitution token (simple String value) to the 
	 * TokenSteing.
	 * 
	 * @param text String of text to add in this position of the TokenString.
	 */
	public void add(String text)
	{
		// A String argument picks this overload and is wrapped, so the list still holds only
		// tokens.
		add(new TextToken(text));
	}
	
	/**
	 * Adds a substitution token to the TokenString - i.e. one where
	 * the text will be changed during token substitution.
	 * 
	 * @param name Key name of the token (used during substitution).
	 * @param text Initial text of the token prior to substitution.
	 */
	public void add(String name, String text)
	{
		// Two Strings select this method, not ArrayList.add(int, Object), because the first
		// argument is not an int.
		add(new SubstitutionToken(name, text));
	}
	
	/**
	 *  Provide access to source control version number for this header.
	 *
	 *  @return String representing source control version number.
	 */	 	
	public static String getPVCSVerNumber( )
	{
		return pvcsVerNum_.replace( '$', ' ' ).trim();
	}
}
