package com.zalmeto.stratman.datainterface.runtime;

import com.zalmeto.stratman.datasources.threads.AbstractByteArrayDataSource;
import com.zalmeto.stratman.datasources.threads.ICharacteristicDef;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Run-time byte array definition<p>
 *
 * Run-time components, unlike their buildtime counterparts, contain only the
 * information necessary at run-time to get values from a data source<p>
 *
 */
public class RuntimeByteArrayDataInterfaceDefinition
    extends AbstractRuntimeDataInterfaceDefinition
    implements IRuntimeByteArrayDataInterfaceDefinition {

    // *************** PVCS VERSION ***************

    private static String pvcsVerNum_ ="$Revision:   1.3  $";

    /**
     * Changing this makes streams written with the current value fail to deserialize.
     */
    private static final long serialVersionUID = 1;

    // /////////////////////////////////////////////
    // Member Variables
    // /////////////////////////////////////////////

    protected final ICharacteristicDef[][] characteristicDefMatrix_;
    /**
     * Stored as given and never compared with the length of an array passed to getDataInterface.
     */
    private final int totalSize_;

    // /////////////////////////////////////////////
    // Public Class Methods
    // /////////////////////////////////////////////

    /**
     * Constructor
     *
     * @param name
     *            data interface name
     *
     * @param characteristicDefMatrix
     *            the run-time characteristic definitions
     *
     * @param totalSize
     *            total byte-array size for the data interface
     */
    public RuntimeByteArrayDataInterfaceDefinition(
        final String name,
        final ICharacteristicDef[][] characteristicDefMatrix,
        final int totalSize)
    {
    	super(name);

        // The matrix is kept by reference, not copied, and every interface built later reads it.
        // Changing it afterwards changes those interfaces.
        characteristicDefMatrix_ = characteristicDefMatrix;
        totalSize_ = totalSize;
    }


    /**
     * Creates a run-time inner class data interface for this
     * run-time data interface
     *
     * @param data --
     *            byte array used to create this data interface
     * @return run-time data interface
     */
    public IRuntimeDataInterface getDataInterface(Object data)
    {
    	// Each call wraps the given array in a new interface. Anything other than a byte[] throws
    	// ClassCastException, while null passes the cast and is handed to the sources.
    	return new DataInterface((byte[])data);
    }

    public int getSize()
    {
    	return totalSize_;
    }

    // /////////////////////////////////////////////
    // Run-time Data Interface Inner Class
    // /////////////////////////////////////////////

    private class DataInterface
        extends AbstractRuntimeDataInterface
    {
        /**
         * Initializes physical data sources to work on
         *
         * @param data -
         *            byte array to use as a source of data
         */
        DataInterface(byte[] data)
        {
            // Create lds' for each row in the matrix
            IRuntimePhysicalDataSource[] ldsList =
                new IRuntimePhysicalDataSource[characteristicDefMatrix_.length];

            // Every source is given the definition name rather than a per-row name.
            String name = getName();

            // Slots for null rows stay null, so ldsIdx still equals the matrix row index. Reading
            // such a slot throws NullPointerException.
            for (int i = 0; i < characteristicDefMatrix_.length; i++)
            {
                ICharacteristicDef[] chars = characteristicDefMatrix_[i];

                // If the row of characteristic definitions is not null
                if (chars != null)
                {
                    // add a byte array run-time lds
                    ldsList[i] = new PhysicalDataSource(name, i, data);
                }
            }

            // set the lds list
            this.pdsList_ = ldsList;
        }

        /**
         * Returns the same value as the outer getSize. IRuntimeDataInterface does not declare this
         * method.
         */
        public int getSize()
        {
            return totalSize_;
        }

        // /////////////////////////////////////////////
        // Run-time LDC Inner Class
        // /////////////////////////////////////////////

        private class PhysicalDataSource
            extends AbstractByteArrayDataSource
        {
            /**
             * Constructor
             *
             * @param name
             *            name of LDS
             *
             * @param idx
             *            index of row of characteristic matrix that contains
             *            the LDC's for this LDS
             *
             * @param data
             *            byte array that provides the source of data for this
             *            LDS
             */
            PhysicalDataSource(String name, int idx, byte[] data)
            {
                // All sources share the one array and the same 0 argument; only the definition row
                // they are given differs.
                super(
                    name,
                    data,
                    0,
                    characteristicDefMatrix_[idx]);
            }
        }
    }

    // /////////////////////////////////////////////
    // Serialization Methods
    // /////////////////////////////////////////////

    /**
     * Writes the run-time data interface definition out to an object stream
     */
    private void writeObject(final ObjectOutputStream out)
        throws IOException {
        // Each class level writes its own marker int, so the stream holds one before the
        // superclass fields and one before these.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Reads in the run-time data interface definition from an object stream
     */
    private void readObject(final ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // Must mirror writeObject: consume this level's int before the fields. The value is
        // discarded.
        in.readInt();
        in.defaultReadObject();
    }
   //*************** PVCS VERSION ***************

   /**
    * Method to get the PVCS version number
    *
    */
    public static String getPVCSVerNumber()
    {
    // "$Revision:   1.3  $" becomes "Revision:   1.3".
    return pvcsVerNum_.replace('$', ' ').trim();
    }

}
