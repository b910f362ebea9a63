/*
 * Represents the HIGH limit, which compares equal to any HIGH value and greater than any other
 * non-null value, LOW included. All HIGH instances are equal and share one hash taken from the
 * bundle's "High" text. Asking it for a date gives null, and asking for a boolean throws VL0004.
 * Serialization writes a version int 0 before the default fields, and reading skips that int.
 */
package com.zalmeto.stratman.values.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.util.Date;
import java.util.ResourceBundle;

class SMHigh extends SMLimit implements Serializable
{
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
    private static final long serialVersionUID = 4481928490169928238L;
    /**
     * Loaded during class initialization, so a missing "values" bundle makes this class unusable.
     */
    private static final ResourceBundle RESENGLISH = ResourceBundle.getBundle("values");
    private static final String NAME = RESENGLISH.getString ("High");
    
    public int compareTo (ISMValue value) throws ValueException
    {
        if (value == null)
        {
            throw ValueExceptionHelper.formatException ("VL0001", new String[] {RESENGLISH.getString ("SMHigh")});
        }
        // Comparing with null throws VL0001. Any value that is not HIGH, such as a number or LOW,
        // gives GREATER_THAN.
        return (value.isHigh() ? EQUAL : GREATER_THAN); 
    }
    
    public boolean equals (Object o)
    {
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof ISMValue))
		{   
			return false;
		}
		ISMValue arg = (ISMValue) o;
		if (!arg.isHigh())
		{
			return false;
		}
		return true;
    }
    
    public int hashCode()
    {
    	// Uses a constant hash because every HIGH equals every other.
    	return NAME.hashCode();
    }
    
	public boolean isHigh()
	{
		return true;
	}
	
    private void writeObject(ObjectOutputStream s) throws IOException
    {
    	s.writeInt (0);
        s.defaultWriteObject();
    }
        
    private void readObject(ObjectInputStream s)
    	throws IOException, ClassNotFoundException
    {
    	s.readInt();
        s.defaultReadObject();
    }

    public Date getValueAsDate ()
    {
        return null;
    }
    
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
	
	/**
	 * Can't convert a Limit to a boolean.
	 * 
	 * @throws ValueException
	 */
	public boolean getValueAsBoolean() throws ValueException
	{
		throw ValueExceptionHelper.formatException(
				"VL0004",
				new String[] { RESENGLISH.getString("SMHigh"),
						RESENGLISH.getString("Boolean") });
	}
	
	public int compareTo(ISMValue other, Collator collator) throws ValueException
	{
		// The collator is ignored because HIGH orders the same way against every value.
		return compareTo (other);
	}
}
