package com.zalmeto.stratman.components.business;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Replaces the values of SubstitutionTokens in a TokenString.
 */
public class TokenSubstituter
{
	//  Source control version number.
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * Test harness
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		TokenString tokens = new TokenString();
		tokens.add(new TextToken("SELECT"));
		// The one-argument form sets the value to the name, so an unmatched token prints its own
		// name.
		tokens.add(new SubstitutionToken("column"));
		tokens.add(new TextToken("FROM"));
		tokens.add(new SubstitutionToken("table"));
		tokens.add(new TextToken("WHERE"));
		tokens.add(new SubstitutionToken("test1"));
		tokens.add(new TextToken("<"));
		tokens.add(new SubstitutionToken("test2"));
		// Tokens carry no spaces, so the printed result runs the words together.
		tokens.add(new TextToken(";"));

		Map replacements = new HashMap();
		replacements.put("column", "[AGE_OF_ACCOUNT]");
		replacements.put("table", "[JANUARY]");
		replacements.put("test1", "[BALANCE]");
		replacements.put("test2", "1150");
		
		System.out.println(substitute(tokens, replacements));
	}
	
	/**
	 * Obtain a String where SubstitutionTokens have been substituted.
	 * <p>
	 * The returned TokenString contains the substituted tokens - the
	 * original TokenString remains unmodified.
	 * 
	 * @param tokens TokenString containing SubstitutionTokens.
	 * @param replacements A map of replacements to use for substitution 
	 * (expects substitution names for Map keys, and replacements as the Map values).
	 * @return TokenString with substitutions replaced with their new values.
	 */
	public static TokenString substitute(TokenString tokens, Map replacements)
	{
		// Results go into a new list; the input list itself is not changed.
		TokenString newTokens = new TokenString();
		
		Object token = null;
		String replacement = null;
		Iterator iterator = tokens.iterator();
		
		while (iterator.hasNext())
		{
			token = iterator.next();
			
			if (token instanceof SubstitutionToken)
			{
				SubstitutionToken substitutionToken = (SubstitutionToken)token;
				// Replacement values must be Strings, or this cast throws ClassCastException.
				replacement = (String)replacements.get(substitutionToken.getName());
				// A missing name, or a null mapping, leaves the token as it is.
				if (replacement != null)
					newTokens.add(new SubstitutionToken(substitutionToken.getName(), replacement));
				else
					newTokens.add(token);
			}
			else
			{
				// Unchanged tokens are the same instances as in the input, so later changes to
				// them show in both lists.
				newTokens.add(token);
			}
		}

		return newTokens;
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
