/*
 * Binds in-memory data objects to the transaction's logical data source slots. Each non-null
 * object's layout is looked up among the strategy's Java data source definitions. A match is
 * wrapped as a physical data source under the key OBJECT and placed in the definition's logical
 * slot. Null entries and layouts with no definition are skipped, and a layout whose definition is
 * invalid raises JS0046.
 */
package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.datasources.threads.InvalidDataSource;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AObjectDataSourceFactory
{
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	public AObjectDataSourceFactory()
	{
	}

	public void setUpDataUniverse(ITransactionState state, IData dataStructure[], DataDefinitionContainer pdsContainer)
		throws JSEMException
	{

		for(int i = 0; i < dataStructure.length; i++)
			if(dataStructure[i] != null)
			{
				IRuntimeDataSourceDefinition pds = pdsContainer.getPDS(DataDefinitionContainer.JAVA_DATA_SOURCE_DEFINITION, dataStructure[i].getLayout());
				// A new map is built for each object, so physical sources never share one map.
				Map dataObjects = new HashMap();
				if(pds != null)
					if(pds instanceof InvalidDataSource)
						throw new JSEMException("JS0046", Arrays.asList(new Object[] {
							dataStructure[i].getLayout()
						}));
					else
					{
						dataObjects.put("OBJECT", dataStructure[i]);
						IRuntimePhysicalDataSource pds_ = pds.getPhysicalDataSource(dataObjects);
						// If two objects map to the same logical slot, the later one in the array
						// is the one left in the state.
						state.setPhysicalDataSource(pds.getLogicalDataSource(), pds_);
					}
			}

	}

	public static String getPVCSVerNumber()
	{

		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
