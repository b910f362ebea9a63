package com.zalmeto.stratman.externalcall.runtime;

import com.zalmeto.stratman.datainterface.runtime.IRuntimeJavaObjectDataInterfaceDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds information required to define the IData interfaces used by the external call 
 * send/receive interface/receive execution. 
 */
public class JavaInterface extends AbstractInterface {
	
	/**
	 * Java serialisation version number, re-generate this if the class attributes are changed
	 * so that serialised versions are not accepted.
	 */
	private static final long serialVersionUID = 1L;

	/** 
	 * Constructor taking the characteristics and data interface
	 * @param characteristics - array of characteristics to be used in setting data values
	 * @param dataInterfaceDefinition - data interface definition
	 */
	public JavaInterface (IRuntimeCharacteristic[] characteristics,
	 			   		  IRuntimeJavaObjectDataInterfaceDefinition dataInterfaceDefinition) {
        super(characteristics, dataInterfaceDefinition);
    }

	/** Overriden to manage object versioning issues. */
    private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Consumes this class's leading int before its default fields; it is separate from the one
        // AbstractInterface reads for its own section.
        in.readInt ();
        in.defaultReadObject ();
    }

    /** Overriden to manage object versioning issues. */
    private void writeObject (ObjectOutputStream out) throws IOException {
        // Must mirror readObject: one int, then the default fields.
        out.writeInt (0);
        out.defaultWriteObject();
    }

    /**
     * @return new instance of SimpleDataContainer
     */
    protected Object makeDataObject() {
        // Each call returns a fresh container, so data objects are never shared between calls.
        return new SimpleDataContainer();
    }

    private static String pvcsVerNum_ = "$Revision:   1.2  $";

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
