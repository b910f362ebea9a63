package com.zalmeto.stratman.components.business;

import com.zalmeto.stratman.components.business.comparators.CollatorFactory;

import java.text.CollationElementIterator;
import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.StringTokenizer;

/**
 *	String utility class.
 */
public class StringUtils
{
	//  Source control version number.
	private static String pvcsVerNum_ = "$Revision:   1.7  $";

	/**
	 * getHashCode keys on this same collator, so strings that compare equal here also hash alike.
	 */
	private static final Collator COMPARATOR = CollatorFactory.makeCollator(CollatorFactory.FULL_DECOMPOSITION);
	/**
	 * This switches every method between plain char tests and locale-aware ones.
	 */
	private static final boolean ENGLISH = CollatorFactory.ENGLISH;

	/**
	 *  This method checks if a dataset name contains invalid characters. 
	 * 	If any invalid characters are used, the method returns false.
	 * 
	 *	@param s String containging a dataset name,
	 *	@param invalidChars String containing invalid char's.
	 *  @return boolean, true - valid chars, false - invalid chars.
	 */	 	
	public static boolean isStringValid( String s, String invalidChars )
	{
		boolean return_value = true;
		
		// A null string, or a null or empty set of invalid characters, counts as valid.
		if( s != null )
		{
			if( invalidChars != null )
			{
				int loop = 0;
				
				// The loop stops at the first invalid character found.
				while( ( loop < invalidChars.length() ) && ( return_value == true ) )
				{
					if( s.indexOf( invalidChars.charAt( loop ) ) != -1 )
					{
						return_value = false;
					}
					loop ++;
				}
			}
		}

		return( return_value );
	}

	/**
	 *	This method splits a String into a String array, treating each character
	 *	of the delimiter as a separator.<br>
	 * 
	 * 	@param orginalString The original String.
	 *	@param delimiter The delimiter to split the String on.
	 *  @return An array with the String split into each array element.
	 */	 	
	public static String[] split( String orginalString, String delimiter )
	{
		String[] splitStringArray = null;
		
		// Runs of delimiters yield no empty tokens, e.g. "a,,b" split on "," gives {"a","b"}. An
		// empty string gives an empty array.
		StringTokenizer tokenizer = new StringTokenizer( orginalString, delimiter, false );
		splitStringArray = new String[ tokenizer.countTokens() ];

		int i = 0;
		
		while( tokenizer.hasMoreElements() )
		{
			splitStringArray[ i++ ] = tokenizer.nextToken();
		}
		
		return splitStringArray;
	}

	/**
	 * <p>A UNICODE aware indexOf</p>
	 *
	 * @param sourceString the string on which indexOf is invoked.
	 * @param searchedForString the String to search on in the source.
	 */
	public static int indexOf(String sourceString,String searchedForString)
	{
		// In order to use the CollationElementIterator will need to use a RuleBasedCollator so
		// New up one 
		RuleBasedCollator ruleBasedCollator = CollatorFactory.makeRuleBasedCollator();
		// need to ensure that case differences are ignored
		ruleBasedCollator.setStrength(RuleBasedCollator.SECONDARY);
		// Full decomposition lets a precomposed accented letter match its decomposed form.
		ruleBasedCollator.setDecomposition(RuleBasedCollator.FULL_DECOMPOSITION);
		// Need an iterator for each string we want to compare
		CollationElementIterator sourceCollationElementIterator = ruleBasedCollator.getCollationElementIterator(sourceString);
		CollationElementIterator searchedForCollationElementIterator = ruleBasedCollator.getCollationElementIterator(searchedForString);
		// we will keep the index 
		int startIndex = -1;
		// get the first element in the string we are looking for
		int currentSearchedForOElement = searchedForCollationElementIterator.next();
		// iterate through the Source element by element trying to match the elements for the string we are looking
		int currentSourceElement;
		while (((currentSourceElement = sourceCollationElementIterator.next()) != CollationElementIterator.NULLORDER))
		{
			// if the the current source element does not match the current searched for element then we have not come across the searched for string so far
			if (currentSourceElement == currentSearchedForOElement) {
				// if we have come across the searched for string so far then record the start index in the source if we have not already done so
				if (startIndex == -1){
					// the start index in the source is one less than where we are currently in the source since collation iterator pre increments the source
					// so we are actually now at the second char since matched in the source
					startIndex = sourceCollationElementIterator.getOffset() - 1;
				}
				// get the next item in the string we are searching for
				currentSearchedForOElement = searchedForCollationElementIterator.next();
				// if there are no more items in the string we are searching for then exit
				if (currentSearchedForOElement == CollationElementIterator.NULLORDER){
					break;
				}
			}else{
				//  the current source element does not match the current searched for element so discard all progress matching the string we are looking for
				// unless we are at the first element
				if (startIndex != -1){
					// resume the source just after where the abandoned match started
					sourceCollationElementIterator.setOffset(startIndex + 1);
					// reset the start index
					startIndex = -1;
					// go back to the start of the string we are looking for
					searchedForCollationElementIterator.reset();
					// restart looking for the string
					currentSearchedForOElement = searchedForCollationElementIterator.next();
				}
			}
		}
		// if we hit the end of the source without matching the whole string then return -1
		if (currentSourceElement == CollationElementIterator.NULLORDER 
			&& currentSearchedForOElement != CollationElementIterator.NULLORDER){
			// An empty search string also ends here with -1, since no source element equals
			// NULLORDER. String.indexOf would give 0 in that case.
			return -1;
		}
		// otherwise return the index where we started matching the string
		return startIndex;
	}
	
	

    /**
     * Compare two strings
     * 
     * @param String arg1 first String to compare.
     * @param String arg2 second String to compare.
     * @return int < 0 if String1 is less than String2
     *             = 0 if String1 is equal to String2.
     *             > 0 if String1 is greater than String2.
     */
    public static int compare( String arg1, String arg2 )
    {
        // In English mode this is a plain char-code comparison, so case matters and "B" sorts
        // before "a".
        if (ENGLISH) {
                return arg1.compareTo(arg2);
        }
        return compare((Object) arg1, (Object) arg2);
    }

    /**
     * Compare two objects (using strings)
     *
     * @param Object arg1 first String to compare.
     * @param Object arg2 second String to compare.
     * @return int < 0 if String1 is less than String2
     *             = 0 if String1 is equal to String2.
     *             > 0 if String1 is greater than String2.
     */
    public static int compare( Object arg1, Object arg2 )
    {
        // Collator.compare(Object, Object) casts both arguments to String, so any other type
        // throws ClassCastException.
        return COMPARATOR.compare(arg1, arg2);
    }

    /**
     * Check if the string contains and whitespace - this includes control
     * characters
     *
     * @param String The String that may contain whitespace
     * @return boolean True if the string contains whitespace, otherwise false.
     */
    public static boolean containsWhitespace(final String str)
    {
        final char[] c = str.toCharArray();
        boolean whitespace = false;
        for (int i = 0; i < c.length && !whitespace; i++) {
            char ch = c[i];
            // In English mode any char up to ' ' counts, control characters included. Otherwise
            // Character.isWhitespace characters also count.
            whitespace = ENGLISH
                ? ch <= ' '
                : !(ch > ' ' && ! Character.isWhitespace(ch));
        }
        return whitespace;
    }

    /**
     * return a hashcode that suits the comparator
     * 
     *  @param s The String
     *  @return the hashcode (int)
     */
    public static int getHashCode( String s )
    {
        int key = 0;
        CollationKey collationKey = COMPARATOR.getCollationKey(s);
        // When the collator gives no key, this falls back to the plain String hash.
        if( collationKey == null )
        {
            key = s.hashCode();
        }
        else
        {
            key = collationKey.hashCode();
        }
        return key;
    }

    /**
     * Remove leading spaces from this string
     *
     * @param s The String
     * @return the string minus its leading spaces
     */
    public static String removeLeadingSpaces(String s)
    {
        final char[] c = s.toCharArray();
        int start = 0;
        final int end = c.length;
        while (start < end
                   && (ENGLISH
                          ? c[start] <= ' '
                          : !(c[start] > ' ' && !Character.isWhitespace(c[start])))) {
            start++;
        }
        // The same instance is returned when nothing was removed.
        return start > 0 ? s.substring(start, end) : s;
    }

    /**
     * Remove trailing spaces from this string
     *
     * @param s The String
     * @return the string minus its trailing spaces (the first character is always kept)
     */
    public static String removeTrailingSpaces(String s)
    {
        final char[] c = s.toCharArray();
        // Starting at 1 always keeps the first char, so "   " gives " " and "" is returned as is.
        int start = 1;
        int end = c.length;

        while (start < end
                   && (ENGLISH
                          ? c[end - 1] <= ' '
                          : !(c[end - 1] > ' ' && !Character.isWhitespace(c[end - 1])))) {
            end--;
        }

        return end < s.length() ? s.substring(0, end) : s;
    }

    /**
     * Trim
     * 
     * @param s The String
     * @return the string minus its whitespace including spaces, control chararcters etc
     */
    public static String trim(String s)
    {
        final char[] c = s.toCharArray();
        int start = 0;
        int end = c.length;
        // The same whitespace rule is applied to both ends. An all-whitespace string becomes "".
        while (start < end
                   && (ENGLISH
                          ? c[start] <= ' '
                          : !(c[start] > ' ' && !Character.isWhitespace(c[start])))) {
            start++;
        }
        while (start < end
                   && (ENGLISH
                          ? c[end - 1] <= ' '
                          : !(c[end - 1] > ' ' && !Character.isWhitespace(c[end - 1])))) {
            end--;
        }
        // The original instance is returned when neither end changed.
        return start <= 0 && end >= s.length() ? s : s.substring(start, end);
    }

    /**
	 *  Provide access to source control version number for this class.
	 *
	 *  @return String representing source control version number.
	 */	 	
	public static String getPVCSVerNumber()
	{
		// The '$' markers and surrounding blanks are stripped from the revision keyword.
		return pvcsVerNum_.replace( '$', ' ' ).trim();
	}
}
