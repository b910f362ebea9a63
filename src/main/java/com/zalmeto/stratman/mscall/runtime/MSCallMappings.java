package com.zalmeto.stratman.mscall.runtime;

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
 * Output mappings for an MS call.
 */
public class MSCallMappings extends AbstractMapping implements Serializable
{
	/**
	 * Product Version number
	 */
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * Unique class number
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Mapping for the name
	 */
	private IRuntimeAtomicCharacteristic nameMapping_;

	/**
	 * Mapping for the eligibility
	 */
	private IRuntimeAtomicCharacteristic eligibilityMapping_;

	/**
	 * Mapping for the schema ID
	 */
	private IRuntimeAtomicCharacteristic schemaIDMapping_;

	/**
	 * Mapping for the schema version
	 */
	private IRuntimeAtomicCharacteristic schemaVersionMapping_;

	/**
	 * Constructor. Store references to the mappings.
	 *
	 * @param nameMapping the name mapping reference
	 * @param eligibilityMapping the eligibility mapping reference
	 * @param schemaMapping the Scorex schema name mapping reference
	 * @param versionMapping the Scorex schema version mapping reference
	 */
	public MSCallMappings(
		IRuntimeAtomicCharacteristic nameMapping, IRuntimeAtomicCharacteristic eligibilityMapping,
		IRuntimeAtomicCharacteristic schemaMapping,
		IRuntimeAtomicCharacteristic versionMapping)
	{
		// Any mapping may be null; map() skips null ones, so only the outputs that are wanted need
		// a mapping.
		this.nameMapping_ = nameMapping;
		this.eligibilityMapping_ = eligibilityMapping;
		this.schemaIDMapping_ = schemaMapping;
		this.schemaVersionMapping_ = versionMapping;
	}

	/**
	 * Map the outputs.
	 *
	 * @param transaction the thread changed
	 * @param name the name of the MS call that has been run
	 * @param eligibility the eligibility of this Schema for it's associated action
	 * @param schemaName the name of the Scorex schema that was run
	 * @param schemaVersion the version of the Scorex schema that was run
	 * @throws RuntimeDUException thrown by the inner workings of the method
	 */
	public void map(
		ITransactionState transaction, ISMValue name, ISMValue eligibility,
		ISMValue schemaName, ISMValue schemaVersion)
		throws RuntimeDUException
	{
		// Writes happen in the order name, eligibility, schema ID, version. A RuntimeDUException
		// stops all later writes.
		if (nameMapping_ != null)
		{
			nameMapping_.setValue(transaction, name);
		}
		if (eligibilityMapping_ != null)
		{
			eligibilityMapping_.setValue(transaction, eligibility);
		}
		if (schemaIDMapping_ != null)
		{
			schemaIDMapping_.setValue(transaction, schemaName);
		}
		if (schemaVersionMapping_ != null)
		{
			schemaVersionMapping_.setValue(transaction, schemaVersion);
		}
	}

	/**
	 * @see com.zalmeto.stratman.processflow.threads.AbstractMapping#getImportant()
	 */
	protected Object[] getImportant()
	{
		// Only the name and eligibility mappings are returned; the schema ID and version mappings
		// are not part of this result.
		return new Object[]
		{nameMapping_, eligibilityMapping_};
	}

	/*
	 * Reads the stream version number, then the default fields.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The version int must be consumed before defaultReadObject so the field data lines up.
		int streamVersion = in.readInt();

		in.defaultReadObject();
	}

	/**
	 * Writes the stream version number, then the default fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		final int streamVersion = 0;

		// Written before the fields, in the order readObject expects.
		out.writeInt(streamVersion); // stream version number
		out.defaultWriteObject(); // all fields
	}

	/**
	 * @return the Stratman PVCS product RCS version number assigned to the deliverable that was a component of its most
	 *         recent build.
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
