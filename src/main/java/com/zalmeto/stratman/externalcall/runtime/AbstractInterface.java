package com.zalmeto.stratman.externalcall.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datainterface.runtime.IRuntimeDataInterfaceDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Abstract class to contain a reference to the characteristics and data interface in
 * the external call call interface/receive execution.
 */
public abstract class AbstractInterface implements INamed, Serializable{

   	/**
	 * Java serialisation version number, re-generate this if the class attributes are changed
	 * so that serialised versions are not accepted.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Array of characteristics to be used in setting data values
     */
    private final IRuntimeCharacteristic[] characteristics_;

    /**
     * Data interface definition
     */
    protected final IRuntimeDataInterfaceDefinition dataInterfaceDefinition_;

    /**
     * Constructor taking the characteristics and data interface
     * @param characteristics - array of characteristics to be used in setting data values
     * @param dataInterfaceDefinition - data interface definition
     */
    protected AbstractInterface (IRuntimeCharacteristic[] characteristics,
                                 IRuntimeDataInterfaceDefinition dataInterfaceDefinition) {
        // The array is stored as given, not copied, so later changes by the caller show through
        // getCharacteristics.
        characteristics_ = characteristics;
        dataInterfaceDefinition_ = dataInterfaceDefinition;
    }

    /**
     * Makes a new data object for this interface.
     * @return new data object
     */
    protected abstract Object makeDataObject();

    /**
     * Get the name of the referenced data interface
     * @return data interface name
     */
    public String getName () {
        // A null definition also fails instanceof, so it too yields the empty name.
        if (dataInterfaceDefinition_ instanceof INamed) {
            return ((INamed) dataInterfaceDefinition_).getName ();
        } else {
            return "";
        }
    }

    /**
     * Returns the array of characteristics being used.
     * @return characteristics
     */
    protected IRuntimeCharacteristic[] getCharacteristics() {
        return characteristics_;
    }

    /**
     * Returns the data interface definition being used.
     * @return data interface definition
     */
    protected IRuntimeDataInterfaceDefinition getDataInterfaceDefinition() {
        return dataInterfaceDefinition_;
    }

    /** Overriden to manage object versioning issues. */
    private void readObject (ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // Discards the leading int written by writeObject; it must be read before the default
        // fields, in the same order it was written.
        in.readInt ();
        in.defaultReadObject ();
    }

    /** Overriden to manage object versioning issues. */
    private void writeObject (ObjectOutputStream out) throws IOException {
        // Writes a placeholder int ahead of the fields; readObject skips it, so the two methods
        // must change together.
        out.writeInt (0);
        out.defaultWriteObject();
    }

    private static String pvcsVerNum_ = "$Revision:   1.3  $";

	public static String getPVCSVerNumber() {
		// Strips the '$' markers and trims, e.g. "$Revision:   1.3  $" becomes "Revision:   1.3".
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
