/*
 * Describes one working-storage data source. Its name and the second base-class argument come from
 * the definition, while its characteristics are those of the paired logical data source, taken
 * once at construction. The characteristic count is also stored under "COUNT" in the inherited
 * numeric property map. Lookups by index or name return null when nothing matches.
 */
package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.datasources.threads.WorkingStorageDefinition;

public class WorkingStorageDataSource extends ADataSource {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	private final LogicalCharacteristic[] characteristics_;

	public WorkingStorageDataSource(final WorkingStorageDefinition wsdef, final LogicalDataSource lds)
			throws CloneNotSupportedException {
		super(wsdef.getName(), wsdef.getLogicalDataSource());
		// Taken once; characteristics later added to lds are not seen here.
		characteristics_ = lds.getAllCharacteristics();
		numericProperties_.put("COUNT", new Integer(characteristics_.length));
	}

	public LogicalCharacteristic[] getAllCharacteristics() throws CloneNotSupportedException {
		// Shallow clone: the array can be reordered freely but the characteristic objects are
		// shared.
		return (LogicalCharacteristic[]) characteristics_.clone();
	}

	public LogicalCharacteristic getCharacteristic(final int index) {
		LogicalCharacteristic ret = null;
		if (index >= 0 && index < characteristics_.length) {
			ret = characteristics_[index];
		}
		return ret;
	}

	public LogicalCharacteristic getCharacteristic(final String name) {
		LogicalCharacteristic ret = null;
		// Scans from the end, so with duplicate names the last one wins; a null name matches
		// nothing and gives null.
		for (int i = characteristics_.length - 1; i >= 0; --i) {
			if (characteristics_[i].getName().equals(name)) {
				ret = characteristics_[i];
				break;
			}
		}
		return ret;
	}

	public int getCharacteristicCount() {
		return characteristics_.length;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Name=").append(getName()).append("\n");
		sb.append("Index=").append(getIndex()).append("\n");
		sb.append("Count=").append(getCharacteristicCount()).append("\n");
		return sb.toString();
	}

}
