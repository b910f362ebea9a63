package com.zalmeto.stratman.datasources.threads;

import java.util.Map;

/**
 * Runtime datasource that throws unsupported operation exceptions on access, apart from its
 * name and logical data source.
 *
 */

public class InvalidDataSource implements IRuntimeDataSourceDefinition {
		
	/**
	 * A fixed serialVersionUID keeps streams written earlier readable after the class is
	 * recompiled.
	 */
	static final long serialVersionUID = 8039525080984145026L;

	private static final int MAX_NAMES = 5;
	
	private String name_;
	private int lds_;
	
	/**
	 * Constructor .
	 */
	public InvalidDataSource(String name, int lds) {
		
		name_ = name;
		lds_ = lds;
	}
	
	
	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getLogicalDataSource()
	 */
	public int getLogicalDataSource() {
		return lds_;
	}

	
	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getCharacteristicCount()
	 */
	public int getCharacteristicCount() {
		// Only the name and logical data source can be read. Every other call throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	
	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getPhysicalDataSource(java.util.Map)
	 */
	public IRuntimePhysicalDataSource getPhysicalDataSource(Map sourceRepository) {
		throw new UnsupportedOperationException();
	}
	
	
	/**
	 * @see com.zalmeto.stratman.components.business.INamed#getName()
	 */
	public String getName() {
		return name_;
	}
}
