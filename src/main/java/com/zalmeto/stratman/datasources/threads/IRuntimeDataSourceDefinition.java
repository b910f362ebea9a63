package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.components.business.INamed;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface for the runtime data source definition.
 *
 */
public interface IRuntimeDataSourceDefinition extends INamed, Serializable {	
			
	/**
	 * Get the logical data source of this definition.
	 */	
	public int getLogicalDataSource();

	
	/**
	 * Get the characteristic count.
	 */		
	public int getCharacteristicCount();
	

	/**
	 * Get the datasource for this definition using the specified source to get or create data.
	 */
	public IRuntimePhysicalDataSource getPhysicalDataSource(Map sourceRepository);			
}
