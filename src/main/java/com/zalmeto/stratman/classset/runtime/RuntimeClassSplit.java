/*
 * Assigns a transaction to an outcome by reading one characteristic's value from the transaction
 * state and passing that value to a class set, which returns the matching outcome. The constructor
 * requires the characteristic's data type to equal the class set's, unless the class set is typed
 * ANY. Errors from reading the value or from the class set's comparisons are logged and turned
 * into a RuntimeSegmentationException with code CS0051, naming this split and the characteristic.
 * The outcome count and outcome list are taken straight from the class set.
 */
package com.zalmeto.stratman.classset.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.segmentation.runtime.SegmentationExceptionHelper;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final public class RuntimeClassSplit implements IRuntimeSegmentation, Serializable {
	private static final long serialVersionUID = 1L;
    private static String pvcsVerNum_ = "$Revision:   1.3  $";

    private ISMValue name_ = null;
    private IRuntimeClassSet cs_ = null;
 	private IRuntimeAtomicCharacteristic characteristic_ = null;
	private static final String TRACE_TYPE = TraceHelper.getTraceString("CS_TRACE_OBJECT_TYPE");


    
    public RuntimeClassSplit(
        String name,
        IRuntimeClassSet cs,
        IRuntimeAtomicCharacteristic characteristic) {
        super();
        // All three arguments are required, and any null throws IllegalArgumentException before
        // either data type is read.
        if (name == null || cs == null || characteristic == null) {
            throw new IllegalArgumentException(
                "Null parameter in constructor");
        }

		DataType charType = characteristic.getDataType();
		DataType csType = cs.getDataType();
        // For example, a class set typed ANY accepts a characteristic of any type, but a class set
        // of one type paired with a characteristic of another is rejected. The fields are assigned
        // only when this check passes.
        if (csType.equals(DataType.ANY)
				|| charType.equals(csType)) {
            name_ = SMValueFactory.makeCharToken(name);
        	cs_ = cs;
        	characteristic_ = characteristic;
		} else {
			throw new IllegalArgumentException("Characteristic type does not match the class set type");
		}    
    }


	
	public IRuntimeOutcome executeSegmentation(ITransactionState transState, boolean trace) throws RuntimeSegmentationException  {
		try{	
			// The value is read first, then classified; a RuntimeDUException from the read and a
			// ValueException from the class set both end in the same CS0051 error.
			return cs_.execute(characteristic_.getValue(transState));
		}
		catch (RuntimeDUException rduEx) {
			AExceptionManager.instance().logError(rduEx);

			// The arguments are this split's name and the characteristic's name; the logged
			// exception is not passed into the new one.
			throw SegmentationExceptionHelper.formatException("CS0051", new String[] {getName(), characteristic_.getName()}); 
		}
		catch (ValueException vEx) {
			AExceptionManager.instance().logError(vEx);

			throw SegmentationExceptionHelper.formatException("CS0051", new String[] {getName(), characteristic_.getName()}); 
		}
	}

	public String getName() {
		return name_.getValueAsString();
	}

	public ISMValue getSMName() {
		return name_;
	}

	public String getTraceObjectType() {
		// Looked up once when the class loads, and shared by all instances.
		return TRACE_TYPE;
	}
	
	/**
	 * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getNumberOfOutcomes()
	 */
	public int getNumberOfOutcomes() {
		// Delegates to the class set, so the count is whatever that implementation reports for its
		// distinct outcomes.
		return cs_.getNumberOfOutcomes();
	}

	/**
	 * @see com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation#getRuntimeOutcomes()
	 */
	public IRuntimeOutcome[] getRuntimeOutcomes() {
		return cs_.getRuntimeOutcomes();
	}
	/**
	 * Method readObject.
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		//version number
		int version = in.readInt();
		// Reads past the int marker from writeObject before restoring the default fields, so the
		// two methods must stay in step.
		in.defaultReadObject();
	}
	/**
	 * Method writeObject.
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		//version number
		out.writeInt(0);
		out.defaultWriteObject();
	}

    /**
     * Method getPVCSVerNumber.
     * @return String
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
