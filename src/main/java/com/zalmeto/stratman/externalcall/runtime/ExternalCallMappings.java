package com.zalmeto.stratman.externalcall.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class is used to hold information required when mapping atomic characteristics
 * to and from runtime data interfaces.
 */
public class ExternalCallMappings extends AbstractMapping implements Serializable {
    /**
     * Static, so not part of the serialised form; getPVCSVerNumber strips the '$' markers and
     * trims.
     */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";

    /**
	 * Java serialisation version number, re-generate this if the class attributes are changed
	 * so that serialised versions are not accepted.
	 */
	private static final long serialVersionUID = 1L;

	/** Exception mapping */
    private final IRuntimeAtomicCharacteristic nameMapping_;

    /**
     * Constructor for ExternalCallMappings
     * @param nameMapping exception mapping characteristic
     */
    public ExternalCallMappings(IRuntimeAtomicCharacteristic nameMapping) {
        nameMapping_ = nameMapping;
    }

    /**
     * Sets the value of the exception mapping characteristic
     * @param state ITransactionState object
     * @param name name exception value to move to characteristic
     * @throws RuntimeDUException
     */
    public void map(ITransactionState state, ISMValue name)
    throws RuntimeDUException {
        // With no mapping characteristic supplied, the value is silently dropped.
        if (nameMapping_ != null) {
            nameMapping_.setValue(state, name);
        }
    }

    protected Object[] getImportant() {
        // The single element may be null when the mapping was constructed without one.
        return new Object[]{nameMapping_};
    }

    /** Just used here to manage object versioning issues */
    private void readObject (ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // Skips the int written by writeObject before this class's default fields; both sides must
        // keep the same order.
        in.readInt();
        in.defaultReadObject();
    }

    /** Just used here to manage object versioning issues */
    private void writeObject (ObjectOutputStream out) throws IOException {
        // The placeholder int precedes the fields so the stream layout matches what readObject
        // expects.
        out.writeInt(0);
        out.defaultWriteObject();
    }

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
