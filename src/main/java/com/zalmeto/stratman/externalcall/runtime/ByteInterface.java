package com.zalmeto.stratman.externalcall.runtime;

import com.zalmeto.stratman.datainterface.runtime.IRuntimeByteArrayDataInterfaceDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds information required to define the fixed length byte array interfaces used by
 * the external call call interface/receive execution.
 */
public class ByteInterface extends AbstractInterface {
    
    /**
     * Java serialisation version number, re-generate this if the class attributes are changed
     * so that serialised versions are not accepted.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor taking the characteristics and data interface
     * @param characteristics - array of characteristics to be used in setting data values
     * @param dataInterfaceDefinition - byte array interface definition
     */
    public ByteInterface (IRuntimeCharacteristic[] characteristics,
                          IRuntimeByteArrayDataInterfaceDefinition dataInterfaceDefinition) {
        super(characteristics, dataInterfaceDefinition);
    }

    /** Overriden to manage object versioning issues. */
    private void readObject (ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // This class's own stream section carries its own leading int, separate from the one
        // AbstractInterface reads.
        in.readInt ();
        in.defaultReadObject ();
    }

    /** Overriden to manage object versioning issues. */
    private void writeObject (ObjectOutputStream out) throws IOException {
        // Must mirror readObject: one int, then the default fields.
        out.writeInt (0);
        out.defaultWriteObject();
    }

    protected Object makeDataObject() {
        // Allocates a zero-filled array of the defined size; a negative size throws
        // NegativeArraySizeException.
        return new byte[getDataLength()];
    }


    int getDataLength() {
        // The constructor only accepts a byte array definition, so this cast holds for instances
        // built through it.
        return ((IRuntimeByteArrayDataInterfaceDefinition)dataInterfaceDefinition_).getSize();
    }

    private static String pvcsVerNum_ = "$Revision:   1.2  $";

    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
