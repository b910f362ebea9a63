/*
 * Turns a flat byte array of consecutive records into the data sources of a transaction. Each
 * record is a fixed-width name field, then a fixed-width length field, then that many data bytes.
 * The name is looked up among the strategy's byte-array data source definitions, and a match
 * becomes a physical data source bound to its logical slot in the transaction state. Records whose
 * names match no definition are stepped over. Malformed lengths, invalid definitions and records
 * shorter than their configured size raise a JSEMException.
 */
package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.datasources.threads.ByteArrayDefinition;
import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition;
import com.zalmeto.stratman.datasources.threads.InvalidDataSource;
import com.zalmeto.stratman.datasources.threads.WorkingStorageDefinition;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.trace.business.Trace;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AByteDataSourceFactory
{
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	public AByteDataSourceFactory()
	{
	}

	public void setUpDataUniverse(ITransactionState state, byte dataPassed[], IExecutableStrategy strategy, String encoding, boolean detailedtrace)
		throws JSEMException
	{

		Map dataObjects = new HashMap();
		int startOfData = 0;
		// The loop runs only while a whole name and length header still fits. For example, if the
		// name field were 8 bytes and the length field 4, a 40-byte array gives a bound of 28, and
		// a first record of length 10 moves the next offset to 8+4+10=22.
		int dataLength = (dataPassed.length - ByteArrayFormatDefinitions.DATA_SOURCE_NAME_SIZE) - ByteArrayFormatDefinitions.DATA_LENGTH_FIELD_SIZE;
		int offSet = 0;

		DataDefinitionContainer runtimePDSContainer = strategy.getRuntimePDSContainer();
		WorkingStorageDefinition workingStorageDefs[] = strategy.getWorkingStorageDefs();
		boolean caching = false;
		if(detailedtrace)
			Trace.instance().logTrace((new StringBuffer()).append("Starting data source build, total length is ").append(dataPassed.length).toString());
		while(offSet < dataLength) 
		{
			startOfData = offSet + ByteArrayFormatDefinitions.DATA_SOURCE_NAME_SIZE;
			// The length field is read from just after the name field, before the name is decoded,
			// so the length is already known for the trace line.
			int recordLength = ByteArrayConvertor.read(dataPassed, startOfData, ByteArrayFormatDefinitions.DATA_LENGTH_FIELD_SIZE);
			String layout;
			try
			{
				// The name keeps its padding: definitions are looked up by padded name, and it is
				// trimmed only for messages.
				layout = new String(dataPassed, offSet, ByteArrayFormatDefinitions.DATA_SOURCE_NAME_SIZE, encoding);
			}
			catch(UnsupportedEncodingException e)
			{
				throw new JSEMException("JS0037", Arrays.asList(new Object[] {
					encoding
				}));
			}
			if(detailedtrace)
				Trace.instance().logTrace((new StringBuffer()).append("Layout Name ").append(StringUtils.trim(layout)).append(" detected, offset is ").append(offSet).append(" length is ").append(recordLength).toString());
			// startOfData now points at the first data byte, past both header fields.
			startOfData += ByteArrayFormatDefinitions.DATA_LENGTH_FIELD_SIZE;
			// A negative length would move the offset backwards, so it is rejected before any
			// bounds arithmetic.
			if(recordLength < 0)
				throw new JSEMException("JS0044", Arrays.asList(new Object[] {
					StringUtils.trim(layout), new Integer(recordLength)
				}));
			// Both tests catch a record running past the array; the first also stops a huge length
			// from overflowing the sum in the second.
			if(recordLength > dataPassed.length || startOfData + recordLength > dataPassed.length)
				throw new JSEMException("JS0045", Arrays.asList(new Object[] {
					StringUtils.trim(layout), new Integer(startOfData), new Integer(recordLength)
				}));
			IRuntimeDataSourceDefinition pds = runtimePDSContainer.getPDSFromPaddedName(DataDefinitionContainer.BYTE_ARRAY_DATA_SOURCE_DEFINITION, layout);
			// A null lookup means the name is not a configured byte-array layout; the record is
			// skipped but the offset still advances past it.
			if(pds != null)
				if(pds instanceof InvalidDataSource)
					throw new JSEMException("JS0046", Arrays.asList(new Object[] {
						StringUtils.trim(layout)
					}));
				else
				{
					ByteArrayDefinition definition = (ByteArrayDefinition)pds;
					int config = definition.getDataSourceSize();
					// The record may be longer than the configured size but never shorter.
					if(recordLength < config)
						throw new JSEMException("JS0038", Arrays.asList(new Object[] {
							StringUtils.trim(layout), new Integer(config), new Integer(recordLength)
						}));
					int logicalDataSource = pds.getLogicalDataSource();
					// The same map is reused for every record, so ARRAY and OFFSET are overwritten
					// on each pass; the physical source gets the whole array plus the offset of
					// its own data.
					dataObjects.put("ARRAY", dataPassed);
					dataObjects.put("OFFSET", new Integer(startOfData));
					if(caching)
						dataObjects.put("CACHE", workingStorageDefs[logicalDataSource].getPhysicalDataSource(null));
					state.setPhysicalDataSource(logicalDataSource, pds.getPhysicalDataSource(dataObjects));
				}
			// The next record starts immediately after this record's data.
			offSet = startOfData + recordLength;
		}
	}

	public static String getPVCSVerNumber()
	{

		// Returns the revision text with the dollar markers turned to spaces and trimmed.
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
