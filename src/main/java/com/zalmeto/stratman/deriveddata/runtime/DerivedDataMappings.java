package com.zalmeto.stratman.deriveddata.runtime;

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
 * The name mappings for the DerivedData.  This is used to provide
 * a calling mechanism to auto publish the mapped name to the transaction
 * context.  This can be used to map multiple functional positions in the 
 * flow to the same name in the transaction context.
 *
 */
public class DerivedDataMappings extends AbstractMapping implements Serializable {

    private static String                         pvcsVerNum_ = "$Revision:   1.1  $";

    private static final long                   serialVersionUID = 1L;
    
	/**
	 * May be null, and map then publishes nothing.
	 */
	private IRuntimeAtomicCharacteristic nameMapping_;



	/**
	 * Constructor
	 * 
	 * @param map The name mapping
	 */
	public DerivedDataMappings(IRuntimeAtomicCharacteristic map) {
		super();
		nameMapping_ = map;

	}



	/**
	 * Maps the value
	 * @param context Context
	 * @param value Value
	 * @throws RuntimeDUException 
	 */
    public void map(ITransactionState context, ISMValue value) throws RuntimeDUException {

        // Note: this checks only if the variableName is valid, not if it should be updated
        if (nameMapping_ != null)
            nameMapping_.setValue(context, value);

    }


    /**
     * @see com.zalmeto.stratman.processflow.threads.AbstractMapping#getImportant()
     */
    protected Object[] getImportant() {

    	// Only the name mapping is reported, so two mappings with the same characteristic give the
    	// same array contents.
    	Object[] important = { nameMapping_ };
    	return important;
    }
    
    
	/**
	 * Return the PVCS version number
	 * @return The PVCS version number
	 */
	public static String getPVCSVerNumber() {
		  return pvcsVerNum_.replace('$',' ').trim();
	}
	
	/**
	 * Write object to stream
	 * @param out OutputStream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// A leading int 0 is written before the default fields. readObject consumes it first, so
		// both methods must change together or the stream goes out of step.
		out.writeInt(0);
		out.defaultWriteObject();
	}

	/**
	 * Read object
	 * @param in InputStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// the serialization version is read and ignored
		in.readInt();
		// The int is read only to keep the stream aligned; its value is not checked.
		in.defaultReadObject();
	}
}
