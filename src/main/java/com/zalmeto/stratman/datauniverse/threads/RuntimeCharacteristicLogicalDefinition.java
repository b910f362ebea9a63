package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * All fields are set only in the constructor and there are no setters, so an instance does not
 * change after creation and can be shared.
 */
public final class RuntimeCharacteristicLogicalDefinition implements Serializable {
	/** Version number assigned by Merant's Version Control System */
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/*
	 * The logical definition of these objects is immutable once in the engine.
	 * 
	 * It is the counterpart of the SMLogicalCharacteristic which is definition
	 * based and not bound to an engine.  By decoupling these we can share the
	 * Data Universe amongst multiple engines and also cleanly separate engine
	 * runtime configuration information (the ldsMap, Interfaces etc).
	 */
		
    private static final long serialVersionUID = 1L;
    
	//
	//
	// Private Fields
	//
	//
	private int numberDigitsBeforeDecimalPlace_;
	private int numberDigitsAfterDecimalPlace_;
	/**
	 * The constructor stores this as given and does not check it for null.
	 */
	private ISMValue nearest_;
	
	//
	//
	// Public Methods
	//
	//
	public RuntimeCharacteristicLogicalDefinition(int digitsBefore,
												  int digitsAfter,
												  ISMValue nearest)
	{
		numberDigitsBeforeDecimalPlace_ = digitsBefore;
		numberDigitsAfterDecimalPlace_ = digitsAfter;
		nearest_ = nearest;
	}
	/**
	 * @return Returns the numberDigitsAfterDecimalPlace.
	 */
	public final int getNumberDigitsAfterDecimalPlace()
	{
		return numberDigitsAfterDecimalPlace_;
	}
	/**
	 * @return Returns the numberDigitsBeforeDecimalPlace.
	 */
	public final int getNumberDigitsBeforeDecimalPlace()
	{
		return numberDigitsBeforeDecimalPlace_;
	}
	/**
	 * @return Returns the nearest.
	 */
	public final ISMValue getNearest()
	{
		return nearest_;
	}

	
	
	/*
	 * Handle Serialization tasks.
	 */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	// This uses the same layout as the other classes here: a leading version int, always 0,
    	// then the default fields. readObject reads the int and ignores it.
    	out.writeInt(0); // change version
        out.defaultWriteObject();
    }
    

    /*
	 * Handle Deserialization tasks.
	 */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	in.readInt(); // read version
        in.defaultReadObject();
    }
    
    /*
     * This method returns the PVCS version number.
     */
    public static String getPVCSVerNumber()
    { return (new String (pvcsVerNum_).replace('$',' ').trim()); }

}
