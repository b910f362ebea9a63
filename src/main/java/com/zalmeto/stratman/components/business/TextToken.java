package com.zalmeto.stratman.components.business;

/**
 * A TextToken represents a single element of a TokenString - which is in effect
 * a tokenised String.
 */
public class TextToken
{
	//  Source control version number.
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/** Text contained within this token */
	protected String value_ = "";
	
	/**
	 * Creates a new TextToken.
	 * 
	 * @param value Text contained by this TextToken.
	 */
	public TextToken(String value)
	{
		super();
		
		// Accepts null, which replaces the empty-string default; getAsString in TokenString then
		// appends it as "null".
		value_ = value;
	}
	
	/**
	 * Returns the "value" of the token - i.e. the text back as a String.
	 * 
	 * @return Text contained in this TextToken
	 */
	public String getValue()
	{
		return value_;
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
