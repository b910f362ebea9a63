package com.zalmeto.stratman.values.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Factory for <code>ITypeDefinition</code> instances.
 *
 */
public class TypeDefinitionFactory
{
    /**
     * Same keyword form as the other classes in this package; read it through getPVCSVerNumber.
     */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
    
    /**
     * Private constructor
     * 
     */
    private TypeDefinitionFactory()
    {
        // The private constructor prevents instances, since the class offers only static members.
        super();
    }

    /**
     * Helper method for creating an instance of ITypeDefinition
     *
     * @param dataType The data type
     * @param arraySize The size of the array
     * @param precision The precision of the data
     * @param scale The scale of the data
     * @param ioFlag The i/o flag
     * @param mandatory Is the data mandatory?
     * @return An instance of <code>ITypeDefinition</code>
     */
    public static ITypeDefinition makeTypeDefinition(final DataType dataType, final int arraySize, final int precision, final int scale, final int ioFlag, final boolean mandatory)
    {
        // TypeDefinition is package-private, so code outside this package gets instances only
        // through this method. The arguments pass through unchanged, so the constructor's null
        // check on the data type still applies.
        return new TypeDefinition(dataType, arraySize, precision, scale, ioFlag, mandatory);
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
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
