/*
 * Wraps a boolean as an ISMValue. Comparison orders false before true, puts any high value above
 * it and any low value below it, and rejects null or non-boolean values with ValueException.
 * Equality accepts any ISMValue that reports itself boolean with the same value. Serialization
 * writes a leading int before the fields and reads it back first.
 */
package com.zalmeto.stratman.values.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.util.Date;

class SMBoolean extends AbstractSMValue implements Serializable
{
	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	private static final long serialVersionUID = 1L;
    private static final Boolean TRUE = Boolean.TRUE;
    private static final Boolean FALSE = Boolean.FALSE;
    
    private boolean value_;
        
    SMBoolean (boolean value)
    {
        value_ = value; 
    }
    
    /**
     * High and low are checked before the boolean case. Null fails with code VL0001, and other
     * types fail with VL0003.
     */
    public int compareTo (ISMValue value) throws ValueException
    {
    	int returnVal = 0;
        if (value == null)
        {
            throw ValueExceptionHelper.formatException ("VL0001", new String[] {getDataType().getName()});
        }
        else if (value.isHigh())
        {
        	returnVal = LESS_THAN;
        }
        else if (value.isLow())
        {
        	returnVal = GREATER_THAN;
        }
        else if (value.isBoolean())
        {
        	// For example, true against false gives GREATER_THAN, and false against true gives
        	// LESS_THAN.
        	if (value_ == value.getValueAsBoolean())
        	{
        		returnVal = EQUAL;
        	}
        	else
        	{
        		if (value_)
        		{
        			returnVal = GREATER_THAN;
        		}
        		else
        		{
					returnVal = LESS_THAN;
        		}
        	}
        }
        else
        {
            throw ValueExceptionHelper.formatException ("VL0003", new String[] {value.getDataType().toString(), getDataType().getName()});
        }        
        return returnVal;
    }
    
    public boolean equals (Object o)
    {
		if (this == o)
		{
			return true;
		}
		if (o instanceof ISMValue)
		{   
			ISMValue arg = (ISMValue) o;
			if (arg.isBoolean())
			{
				try
				{
					// A ValueException here makes equals return false instead of propagating.
					return value_ == arg.getValueAsBoolean();
				}
				catch (ValueException e)
				{
					/*will fall through this block */
				}
			}
		}
		return false;
    }
    
    public DataType getDataType()
    {
        return DataType.BOOLEAN;
    }
    
    /**
     * Booleans have no numeric or date form: this returns NaN, and getValueAsDate returns null.
     */
    public double getValueAsDouble()
    {
    	return Double.NaN;
    }
    
    public String getValueAsString()
    {
		return (value_ ? TRUE.toString () : FALSE.toString ());
    }
    
    public int hashCode()
    {
    	// Uses Boolean's hash codes, so equal values hash alike.
    	return (value_ ? TRUE.hashCode() : FALSE.hashCode());
    }
    
	public boolean isBoolean ()
	{
		return true;
	}
    
    public Date getValueAsDate ()
    {
        return null;
    }
    
	private void writeObject(ObjectOutputStream s) throws IOException
	{
		s.writeInt (0);
		s.defaultWriteObject();
	}
    
	private void readObject(ObjectInputStream s)
			throws IOException, ClassNotFoundException
	{
		// Discards the leading int from writeObject; the read order must match the write order.
		s.readInt();
		s.defaultReadObject();
	}
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	public boolean getValueAsBoolean() 
	{
		return value_;
	}

	public int compareTo(ISMValue other, Collator collator)
			throws ValueException
	{
		// The collator has no role for booleans, so this uses the plain comparison.
		return compareTo (other);
	}

}
