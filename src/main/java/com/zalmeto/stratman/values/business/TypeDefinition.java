package com.zalmeto.stratman.values.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Default implementation of <code>ITypeDefinition</code>.
 *
 */
class TypeDefinition
implements ITypeDefinition, Serializable
{
    /**
     * Kept in the raw keyword form; getPVCSVerNumber strips the dollar signs when it is read.
     */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    /**
     * A fixed serialVersionUID keeps earlier streams readable while the class stays compatible.
     * Changing it makes those streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The data type
     */
    private DataType dataType_ = null;

    /**
     * The array size
     */
    private int arraySize_ = 0;

    /**
     * The precision
     */
    private int precision_ = 0;

    /**
     * The scale
     */
    private int scale_ = 0;

    /**
     * The i/o flag
     */
    private int ioFlag_ = 0;

    /**
     * Is the variable mandatory?
     */
    private boolean mandatory_ = false;

    /**
     * Protected constructor
     *
     * @param dataType The data type
     * @param arraySize The size of the array
     * @param precision The precision of the data
     * @param scale The scale of the data
     * @param ioFlag The i/o flag
     * @param mandatory Is the data mandatory
     */
    protected TypeDefinition(final DataType dataType, final int arraySize, final int precision, final int scale, final int ioFlag, final boolean mandatory)
    {
        // A null data type is rejected here, so getDataType never returns null for an instance
        // built through this constructor.
        if ((null == dataType) || ((ioFlag < 1) && (ioFlag > 3)))
        {
            throw new IllegalArgumentException();
        }

        this.dataType_ = dataType;
        // The array size is stored as given. isArray treats any non-zero value as an array,
        // including a negative one.
        this.arraySize_ = arraySize;
        this.precision_ = precision;
        this.scale_ = scale;
        this.ioFlag_ = ioFlag;
        this.mandatory_ = mandatory;
    }

    /**
     * Gets the array size.
     *
     * @return The array size
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#getArraySize()
     */
    public int getArraySize()
    {
        return this.arraySize_;
    }

    /**
     * Gets the data type.
     *
     * @return The data type
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#getDataType()
     */
    public DataType getDataType()
    {
        return this.dataType_;
    }

    /**
     * Gets the I/O flag.
     *
     * @return The io flag
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#getIOFlag()
     */
    public int getIOFlag()
    {
        return this.ioFlag_;
    }

    /**
     * Gets the name.
     *
     * @return The name
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#getName()
     */
    public String getName()
    {
        // Pointless interface methods!
        return null;
    }

    /**
     * Gets the precision.
     *
     * @return The precision
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#getPrecision()
     */
    public int getPrecision()
    {
        return this.precision_;
    }

    /**
     * Gets the scale.
     *
     * @return The scale
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#getScale()
     */
    public int getScale()
    {
        return this.scale_;
    }

    /**
     * Determines if the data is an array
     *
     * @return <code>true</code> if the data is an array, <code>false</code>
     * otherwise
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#isArray()
     */
    public boolean isArray()
    {
        // Zero is the only size that means atomic. isAtomic is defined as the exact negation of
        // this.
        return (0 != this.arraySize_);
    }

    /**
     * Determines if the data is atomic (not an array)
     *
     * @return <code>true</code> if the data is not an array, <code>false</code>
     * otherwise
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#isAtomic()
     */
    public boolean isAtomic()
    {
        return !isArray();
    }

    /**
     * Is the data mandatory?
     *
     * @return <code>true</code> if the data is mandatory, <code>false</code>
     * otherwise
     * @see com.zalmeto.stratman.values.business.ITypeDefinition#isMandatory()
     */
    public boolean isMandatory()
    {
        return this.mandatory_;
    }

    /* ********************************************************************* */
    /* ************************* SERIALIZATION ***************************** */
    /* ********************************************************************* */

    /**
     * Output the contents of the value.
     *
     * @param out The output stream
     * @throws IOException if an error occurs writing to the stream
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException
    {
        // Write the serialized version number
        out.writeInt(0);

        // Call the default method to write the serialized objects
        out.defaultWriteObject();
    }

    /**
     * Read the contents of the value.
     *
     * @param in The input stream
     * @throws IOException if an error occurs writing to the stream
     * @throws ClassNotFoundException if a class is not found
     */
    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
        // Read in serialized version number
        in.readInt();

        // Call the default method to read the serialized objects
        in.defaultReadObject();
    }
    
    /**
     * Returns the PVCS version number of this class
     * 
     * @return Returns the PVCS version number of this class
     */
    public static String getPVCSVerNumber() 
    {
        // For example, "$Revision:   1.0  $" becomes "Revision:   1.0". The inner spaces stay and
        // only the ends are trimmed.
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
