package com.zalmeto.stratman.components.business;

/**
 * A SubstitutionToken represents a token within a TokenString that can be substituted
 * for another text item - for example when substituting table names in QMF
 * queries.
 * <p>
 * A substitution token may be for example: [TABLE] in the text
 * "SELECT * FROM [TABLE]".
 */
public class SubstitutionToken extends TextToken
{
	//  Source control version number.
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Package-private, so the copy constructor can read it directly.
	 */
	String name_ = "";
	
	/**
	 * Constructs a SubstitutionToken
	 * 
	 * @param name Name of the substitution token.
	 * @param value Substituted value of the substitution token.
	 */
	public SubstitutionToken(String name, String value)
	{
		super(value);
		
		name_ = name;
	}
	
	/**
	 * Constructs a SubstitutionToken with a name and no substituted value.
	 * 
	 * @param name Name to use for this substitution token.
	 */
	public SubstitutionToken(String name)
	{
		// With no substituted value the name doubles as the value, so getValue() returns the name
		// until setSubstituteValue is called.
		super(name);
		
		name_ = name;
	}
	
	/**
	 * Creates a SubstitutionToken which is a copy of another token passed in the
	 * parameter list.
	 * 
	 * @param token SubstitutionToken to copy.
	 */
	public SubstitutionToken(SubstitutionToken token)
	{
		// Copies the current value, which may already be a substituted value, not the name.
		super(token.value_);
		
		name_ = token.name_;
	}
	
	/**
	 * Obtains the name of the substitution token.
	 * 
	 * @return The name of the token.
	 */
	public String getName()
	{
		return name_;
	}
	
	/**
	 * Sets the name of the substitution token.
	 * 
	 * @param name Name of the SubstitutionToken.
	 */
	public void setName(String name)
	{
		name_ = name;
	}
	
	/**
	 * Sets the substituted value for the substitution token.
	 * 
	 * @param substituteValue Value used to replace the name of the token when
	 * calling the getValue method.
	 */
	public void setSubstituteValue(String substituteValue)
	{
		// Replaces the inherited value_ that getValue() returns; the name is unchanged.
		value_ = substituteValue;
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
