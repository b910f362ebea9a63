package com.zalmeto.stratman.valuesetting.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * A Runtime Value Setting object is a collection of Atomic Characteristic / SMValue pairs.
 */
public class RuntimeValueSetting implements INamed, ISMNamed, Serializable {

	/**
	 * Return PVCS version number.
	 * @return PVCS version number.
	 */
	public static String getPVCSVerNumber() {
	   return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Default constructor.
	 */
	@SuppressWarnings("unused")
	private RuntimeValueSetting() {} // Disabled.
	/**
	 * Constructor.
	 * @param input IN - a 2D array of IRuntimeValueSettingObject which specify what Characteristics / SMValues to set and get
	 * @param name IN - the name of the RuntimeValueSetting Object
	 */
	public RuntimeValueSetting(IRuntimeValueSettingObject[][] input,
							   String name) {
		super();
		// Only the outer array is checked. Each row needs index 0 (destination) and index 1
		// (source) and both non-null, or execute fails on that row. The array is kept by
		// reference, so later changes by the caller change what execute does.
		if(input == null)
			throw new IllegalArgumentException("toSet cannot be null");
		valuePair_ = input;
		name_ = name;
	}

	/**
	 * <p>Performs all the required setting for the value setting. In general, calls are made to Atomic Characteristics or SMValues
	 * to get values (get..()) that will be assigned to other Atomic Characteristics by calling there set..() methods. Each pair of
	 * IRuntimeValueSettingObject assignments is essentially carried out in the following way:</p>
	 * <p>SetObject.setValue(GetObject.getValue())</p>
	 * @param runtimeDU IN - the runtime data universe to set
	 * @param trace IN - if true then the value setting is traced, otherwise it is not
	 * @throws RuntimeValueSettingException
	 */
	public void execute(ITransactionState runtimeDU, boolean trace)
			throws RuntimeValueSettingException {
		// Pairs run in array order, so a source can read a characteristic set by an earlier pair.
		// An empty array does nothing. On failure the loop stops and values set by earlier pairs
		// stay set.
		for(int i=0; i < valuePair_.length; i++) {
			try {
				// The source is read before the destination is set.
				valuePair_[i][0].setValue(runtimeDU,
						valuePair_[i][1].getValue(runtimeDU));
				if(trace) {
					IFormatString tp = TraceHelper.instance().getFormatString(TRACE_FORNAT_STRING);
					tp.setValue(TRACE_VALUE, valuePair_[i][1].getValue(runtimeDU).getValueAsString());
					tp.setValue(TRACE_DEST, valuePair_[i][0].toString());
					Trace.instance().logTrace(tp.getString());
				}
			}catch(RuntimeDUException e) {
				AExceptionManager.instance().logError(e);
				String[] dests = new String[1];
				// The destination's toString is the message's only replacement: its characteristic
				// name, or the value's text for a literal.
				dests[0] = valuePair_[i][0].toString();
				throw new RuntimeValueSettingException("VS0001", Arrays.asList(dests));
			}
		}
	}

	/**
	 * Returns the name.
	 * @return String representation of the name
	 */
	public String getName() {
		return name_;
	}
	/**
	 * Get the name as an SMValue
	 * @return ISMValue
	 */
	public ISMValue getSMName(){
		// name_ is not null-checked by the constructor and is passed as it stands.
		return SMValueFactory.makeCharToken(name_);
	}
	/* Array elements: 0: destination, 1: source
	 */
	private IRuntimeValueSettingObject[][] valuePair_ = null;
	private String name_ = null;
	// Tracing values
	private static final String
		TRACE_VALUE       = "Value";
	private static final String
		TRACE_DEST        = "Destination";
	private static final String
		TRACE_FORNAT_STRING = "ValueSetting";
	private static final String pvcsVerNum_ = "$Revision:   1.4  $";

	// Specialist stream handlers.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// Read and discard the version number.
		in.readInt();
		// Must follow the version int that writeObject writes first.
		in.defaultReadObject();
	}
	private void writeObject(ObjectOutputStream o) throws IOException{
		// Latest version number is zero.
		o.writeInt(0);
		o.defaultWriteObject();
	}
	private static final long serialVersionUID = 1L;
}
