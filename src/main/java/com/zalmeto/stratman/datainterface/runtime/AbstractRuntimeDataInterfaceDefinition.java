package com.zalmeto.stratman.datainterface.runtime;

import com.zalmeto.stratman.components.business.INamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Abstract run-time data interface definition</p>
 *
 * Run-time components, unlike their buildtime counterparts, contain only the
 * information necessary at run-time to get values from a data interface<p>
 *
 */
abstract class AbstractRuntimeDataInterfaceDefinition
    implements IRuntimeDataInterfaceDefinition, INamed, Serializable {
    // *************** PVCS VERSION ***************

    private static String pvcsVerNum_ ="$Revision:   1.0  $";

    /**
     * Changing this makes streams written with the current value fail to deserialize.
     */
    private static final long serialVersionUID = 1;

    // /////////////////////////////////////////////
    // Member Variables
    // /////////////////////////////////////////////

    private final String name_;

    // /////////////////////////////////////////////
    // Class Methods
    // /////////////////////////////////////////////

    /**
     * Constructor
     *
     * @param name data interface name
     */
    AbstractRuntimeDataInterfaceDefinition(final String name) {
        // The name is stored as given; null is not rejected.
        name_ = name;
    }

    /**
     * Returns name of the dataInterface that is associated with the DID
     *
     * @return String dataInterface name:
     *
     */
    public String getName() {
        return name_;
    }

    // /////////////////////////////////////////////
    // Serialization Methods
    // /////////////////////////////////////////////

    /**
     * Writes the run-time data interface definition out to an object stream
     */
    private void writeObject(final ObjectOutputStream out)
        throws IOException {
        // A placeholder int is written before the fields. readObject must consume exactly one int
        // first, or the field data is read out of step.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Reads in the run-time data interface definition from an object stream
     */
    private void readObject(final ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // The int is discarded and its value is not checked.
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
    return pvcsVerNum_.replace('$', ' ').trim();
    }

    /**
     * Redeclared from the interface, so each subclass decides how to interpret data.
     */
    public abstract IRuntimeDataInterface getDataInterface(Object data);
}
