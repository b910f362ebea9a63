package com.zalmeto.stratman.datainterface.runtime;

import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datasources.threads.AbstractObjectDataSource;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Run-time java object definition<p>
 *
 * Run-time components, unlike their buildtime counterparts, contain only the
 * information necessary at run-time to get values from a data source<p>
 *
 */
public class RuntimeJavaObjectDataInterfaceDefinition
    extends AbstractRuntimeDataInterfaceDefinition
    implements IRuntimeJavaObjectDataInterfaceDefinition {

    // *************** PVCS VERSION ***************

    private static String pvcsVerNum_ ="$Revision:   1.0  $";

    /**
     * Changing this makes streams written with the current value fail to deserialize.
     */
    private static final long serialVersionUID = 1;

    // /////////////////////////////////////////////
    // Member Variables
    // /////////////////////////////////////////////

    protected final IRuntimeCharacteristic[][] characteristicMatrix_;
    /**
     * Row i of this matrix and row i of characteristicMatrix_ describe the same source. Only this
     * matrix decides which sources are created.
     */
    protected final String[][] externalNameMatrix_;

    // /////////////////////////////////////////////
    // Public Class Methods
    // /////////////////////////////////////////////

    /**
     * Constructor
     *
     * @param name
     *            Name of the data source
     *
     * @param characteristicMatrix
     *            the run-time characteristic definitions
     *
     * @param externalNameMatrix
     *            external names of the run-time characteristic definitions
     */
    public RuntimeJavaObjectDataInterfaceDefinition(
        final String name,
        final IRuntimeCharacteristic[][] characteristicMatrix,
        final String[][] externalNameMatrix) {
        super(name);
        // Both matrices are kept by reference, not copied, so later changes show through every
        // interface built from this definition.
        this.characteristicMatrix_ = characteristicMatrix;
        this.externalNameMatrix_ = externalNameMatrix;
    }


    /**
     * Creates a run-time inner class data interface for this
     * run-time data interface
     *
     * @param data --
     *            IData object used to create this data interface
     * @return run-time data interface
     */
    public IRuntimeDataInterface getDataInterface(Object data)
    {
    	// Anything other than an IData throws ClassCastException, while null passes the cast and
    	// is handed to every source.
    	return new DataInterface((IData)data);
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
         *            an IData object to use as a source of data
         */
        DataInterface(IData data)
        {
            // Create lds' for each row in the matrix
            IRuntimePhysicalDataSource[] ldsList =
                new IRuntimePhysicalDataSource[externalNameMatrix_.length];

            // Loops over the external name matrix only, so characteristicMatrix_ needs a row at
            // every index where this matrix has a non-null row. A null row here leaves its slot
            // null.
            for (int i = 0; i < externalNameMatrix_.length; i++)
            {
                // If the row of external names is not null
                if (externalNameMatrix_[i] != null)
                {
                    // add a java object run-time lds
                    ldsList[i] = new PhysicalDataSource(i, data);
                }
            }

            // set the lds list
            this.pdsList_ = ldsList;
        }

        // /////////////////////////////////////////////
        // Run-time LDC Inner Class
        // /////////////////////////////////////////////

        private class PhysicalDataSource
            extends AbstractObjectDataSource
        {
            /**
             * Outer class index of row of characteristics
             */
            private int ldsIndex_;

            /**
             * Constructor
             *
             * @param ldsIndex
             *            index of row of characteristic matrix that contains
             *            the LDC's for this LDS
             *
             * @param iData
             *            java object that provides the source of data for this
             *            LDS
             */
            PhysicalDataSource(int ldsIndex, IData
                    iData)
            {
                // The same data object is shared by every source in this interface.
                super(iData);
                // Only the index is stored; the rows are looked up in the outer matrices on each
                // call.
                ldsIndex_ = ldsIndex;
            }

            /**
             * Returns the name of this LDS
             *
             * @return name of LDS
             */
            protected String getName()
            {
                // All sources report the definition name, not a per-row name.
                return RuntimeJavaObjectDataInterfaceDefinition.this
                    .getName();
            }

            /**
             * Returns a list of the run-time characteristics for this LDS
             *
             * @return list of characteristics
             */
            protected IRuntimeCharacteristic[] getCharacteristics()
            {
                // Indexed by the same row as the external names. A characteristicMatrix_ with
                // fewer rows throws ArrayIndexOutOfBoundsException here.
                return
                    characteristicMatrix_[ldsIndex_];
            }

            /**
             * Returns a list of the external names for this LDS
             *
             * @return list of external names
             */
            protected String[] getExternalNames()
            {
                return externalNameMatrix_[ldsIndex_];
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
    // "$Revision:   1.0  $" becomes "Revision:   1.0".
    return pvcsVerNum_.replace('$', ' ').trim();
    }

}
