package com.zalmeto.stratman.externalcall.runtime;

import com.zalmeto.stratman.datasources.runtime.IData;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple map-backed data container, storing values keyed on id.
 */
class SimpleDataContainer implements IData {

	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	// Data held - keyed on id
	private Map data_;

   	/**
	 * Returns an Object value for the specified ID
	 *
	 * @param id The id to fetch data for. The ID is the name of the characteristic.
	 *
	 * @return The value from the datastore, null if not found.
     */
	public Object getValue(String id) {
		// Note behaviour - silently ignore invalid parameters.
		if (id != null) {
			// Lookup is by exact id. An id that was never set returns null.
			return getData().get(id);
		}
		return null;
	}

	/**
	 * Sets an Object value for the specified id
	 *
	 * @param id - The id to set the data for. The id is the name of the characteristic
	 *
	 * @param value - The value to store in under the id. The value is not copied.
	 *        Null ids and null values are ignored.
     */
	public void setValue(String id, Object value) {
		// Null ids and null values are skipped, so an entry can never be cleared by setting null.
		// A later non-null value replaces the earlier one under the same id.
		if ((id != null) && (value != null)) {
			getData().put(id,value);
		}
	}

	/**
	 * Not supported by this container.
	 *
	 * @throws UnsupportedOperationException always
	 */
	public String getLayout() {
		throw new UnsupportedOperationException("Unsupported for this implementation.");
	}

	/**
	 * Lazily init and return the data map
	 */
	private Map getData() {
		// The map is created on the first get or set. Until then getValue returns null for every
		// id.
		if (data_ == null) {
			data_ = new HashMap();
		}
		return data_;
	}

	/**
	 * Return the PVCS revision number
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
