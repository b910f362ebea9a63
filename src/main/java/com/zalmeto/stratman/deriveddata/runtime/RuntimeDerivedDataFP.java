package com.zalmeto.stratman.deriveddata.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * The simple processflow function position for DerivedData
 * 
 *
 */
public class RuntimeDerivedDataFP extends SimpleProcess {

	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	private static final long serialVersionUID = 1L;
	
	/**
	 * A null derivedData_ makes getName, getSMName and executeProcess throw NullPointerException.
	 */
	private RuntimeDerivedData derivedData_;
	
	/**
	 * It must be non-null: RuntimeDerivedData.execute calls map on it, and the
	 * NullPointerException is not caught here.
	 */
	private DerivedDataMappings mappings_;


	/**
	 * constructor
	 * @param data
	 * @param mappings
	 * @param nextFp
	 */
	public RuntimeDerivedDataFP(RuntimeDerivedData data, DerivedDataMappings mappings, IProcess nextFp) {
		super(nextFp);
		derivedData_ = data;
		mappings_ = mappings;
	}



	/**
     * @see com.zalmeto.stratman.processflow.threads.IProcess#getName()
     */
	public String getName() {
		return derivedData_.getName();
	}



	/**
     * @see com.zalmeto.stratman.processflow.threads.IProcess#getSMName()
     */
	public ISMValue getSMName() {
		return derivedData_.getSMName();
	}



	/**
	 * Executes the derived data function position
	 * 
	 * @param _context
	 * @param trace
	 * @throws ExecutionException
	 */
	public void executeProcess(ITransactionState _context, boolean trace)
			throws ExecutionException {

		try {
			// Script and data universe failures are both logged and then rethrown as
			// ExecutionException "EX0002" with the arguments "Derived Data" and the process name.
			// The original exception is only logged and not attached as the cause.
			derivedData_.execute( _context, mappings_, trace);
		}
		catch (RuntimeScriptException exp) {
			AExceptionManager.instance().logError(exp);
			throw new ExecutionException("EX0002", Arrays
					.asList(new String[] { "Derived Data",
							getName() }));
		}
		catch (RuntimeDUException exp) {
			AExceptionManager.instance().logError(exp);
			throw new ExecutionException("EX0002", Arrays
					.asList(new String[] { "Derived Data",
							getName() }));
		}
	}

	/**
	 * Returns the PVCS version number
	 * 
	 * @return The PVCS version number
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}
    
	/**
	 * Writes the object
	 * @param out OutputStream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The leading int 0 must stay matched with the readInt in readObject.
		out.writeInt(0);
		out.defaultWriteObject();
	}


	/**
	 * Reads the object
	 * @param in InputStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // the serialization version is read and ignored
        in.readInt();
        in.defaultReadObject();
	}

}
