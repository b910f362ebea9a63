package com.zalmeto.stratman.values.business;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implements a SMValueArray to hold ISMValue objects. Array is actually implemented in an ArrayList
 * so index reference will start at 0.
 */
public class SMValueArray
    extends ISMValueArray
{
    private static String pvcsVerNum_ = "$Revision:   1.1  $"; //$NON-NLS-1$

    private ArrayList     values_     = new ArrayList();

    /**
     * This method returns the list of values held internally.
     * 
     * @return List
     */
    @Override
    public List getValues()
    {
        return values_;
    }

    /**
     * This method sets the list of value to the input collection.
     * 
     * @param newValues
     */
    @Override
    public void setValues( Collection newValues )
    {
        values_ = new ArrayList( newValues );
    }

    /**
     * This should never be called because SMValueArray cannot be a LHS term.
     */
    @Override
    public int compareTo( ISMValue other )
    {
        return 0;
    }

    /**
     * This method returns the data type of the elements held internally in the array.
     * 
     * @return DataType
     */
    @Override
    public DataType getDataType()
    {
        return ( (ISMValue) values_.get( 0 ) ).getDataType();
    }

    @Override
    public Date getValueAsDate()
    {
        return ( (ISMValue) values_.get( 0 ) ).getValueAsDate();
    }

    @Override
    public String getValueAsString()
    {
        return ( (ISMValue) values_.get( 0 ) ).getValueAsString();
    }
    
    @Override
    public boolean getValueAsBoolean()
        throws ValueException
    {
        throw ValueExceptionHelper.formatException( "VL0004",
            new String[] { RESOURCES.getString( "SMValueArray" ),
            RESOURCES.getString( "Boolean" ) } );    
    }

    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace( '$', ' ' ).trim();
    }
}
