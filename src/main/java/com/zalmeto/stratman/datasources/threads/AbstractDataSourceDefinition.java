package com.zalmeto.stratman.datasources.threads;

/**
 * The name and logical data source that every runtime data source definition holds.
 *
 */

public abstract class AbstractDataSourceDefinition implements IRuntimeDataSourceDefinition {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	/**
	 * A fixed serialVersionUID keeps serialised definitions readable after compatible changes.
	 * Changing it makes older streams fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/** The name of the physical data source. */
	private String name_;
	/** The index of the logical data source this definition feeds. */
	private int lds_;


	/**
	 * Constructor.
	 */
	protected AbstractDataSourceDefinition(String name, int lds) {

		// Neither value is checked.
		name_ = name;
		lds_ = lds;
	}


	/**
	 * @see com.zalmeto.stratman.components.business.INamed#getName()
	 */
	public String getName() {
		return name_;
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getLogicalDataSource()
	 */
	public int getLogicalDataSource() {
		return lds_;
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
