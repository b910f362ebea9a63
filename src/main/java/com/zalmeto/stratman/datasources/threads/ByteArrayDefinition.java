package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * A representation of a byte array data source (a record layout) in the runtime. This class can be
 * thought of as a runtime data source definition factory: each physical data source it makes reads
 * and writes the record that starts at a given offset of the caller's byte array.
 */

public class ByteArrayDefinition extends AbstractDataSourceDefinition {

	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	private static final long serialVersionUID = 1L;

	/** Key of the caller's byte array in the source repository. */
	public static final String ARRAY = "ARRAY";
	/** Key of the offset (an <code>Integer</code>) of the record within the byte array. */
	public static final String OFFSET = "OFFSET";
	/** Key of the optional working storage physical data source that caches the values read. */
	public static final String CACHE = "CACHE";

	/**
	 * The definitions of the characteristics in the record, in characteristic order.
	 */
	private final ICharacteristicDef[] characteristics_;

	/** The size of the record in bytes. */
	private final int size_;


	/**
	 * Constructor.
	 */
	public ByteArrayDefinition(String name, int lds, int size, CharacteristicDef[] characteristics) {

		super(name, lds);
		size_ = size;
		characteristics_ = characteristics;
	}


	/**
	 * Get the size of the record in bytes.
	 */
	public int getDataSourceSize() {
		return size_;
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getCharacteristicCount()
	 */
	public int getCharacteristicCount() {
		return characteristics_.length;
	}


	/**
	 * @see com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition#getPhysicalDataSource(java.util.Map)
	 */
	public IRuntimePhysicalDataSource getPhysicalDataSource(Map sourceRepository) {

		// A wrong type under either key throws ClassCastException.
		byte[] data = (byte[]) sourceRepository.get(ARRAY);
		Integer offset = (Integer) sourceRepository.get(OFFSET);

		// ARRAY and OFFSET are required; CACHE may be missing.
		if (data == null || offset == null) {
			throw new IllegalArgumentException("Invalid data map");
		}

		WorkingStorageDefinition.PhysicalDataSource cache =
			(WorkingStorageDefinition.PhysicalDataSource) sourceRepository.get(CACHE);
		// With a cache, single reads go through it; without one, every read converts from the
		// bytes.
		if (cache != null) {
			return new CachedPhysicalDataSource(data, offset.intValue(), cache);
		}
		return new PhysicalDataSource(data, offset.intValue());
	}


	/**
	 * The definition of a characteristic's place in the record; its instances are
	 * {@link DefaultCharacteristicDef}s.
	 */
	public interface CharacteristicDef extends ICharacteristicDef {
	}


	/**
	 * The record at an offset of the caller's byte array.
	 */
	private class PhysicalDataSource extends AbstractByteArrayDataSource {

		PhysicalDataSource(byte[] data, int offset) {

			// Every physical data source made here shares this definition's characteristic array.
			super(ByteArrayDefinition.this.getName(), data, offset, characteristics_);
		}
	}


	/**
	 * A record whose values, once read, are kept in a working storage data source, so that a value is
	 * converted from the bytes once; a write goes to the bytes and drops the values kept for its range.
	 */
	private class CachedPhysicalDataSource extends PhysicalDataSource {

		private final WorkingStorageDefinition.PhysicalDataSource cache_;

		CachedPhysicalDataSource(byte[] data, int offset, WorkingStorageDefinition.PhysicalDataSource cache) {

			super(data, offset);
			cache_ = cache;
		}

		/**
		 * Only single reads use the cache. getValues goes straight to the bytes and stores
		 * nothing.
		 */
		public ISMValue getValue(int characteristic, int index, ISMValueFactory co) throws ValueIOException {

			// A null from the cache means the value has not been read yet.
			ISMValue value = cache_.getValueDirect(characteristic, index);
			if (value == null) {
				value = super.getValue(characteristic, index, co);
				cache_.setValue(characteristic, index, value, co);
			}
			return value;
		}

		public void setValue(int characteristic, int index, ISMValue value, ISMValueFactory co) throws ValueIOException {

			// The bytes are written before the cached value is dropped. If the write throws, the
			// cache still matches the unchanged bytes.
			super.setValue(characteristic, index, value, co);
			cache_.setValue(characteristic, index, null, co);
		}

		public void setValues(int characteristic, int start, int end, ISMValue[] values, ISMValueFactory co) throws ValueIOException {

			super.setValues(characteristic, start, end, values, co);
			// The cast picks the single-value overload, which clears every element of the range.
			// Without it, a bare null would fit both overloads and the call would not compile.
			cache_.setValues(characteristic, start, end, (ISMValue) null, co);
		}

		public void setValues(int characteristic, int start, int end, ISMValue value, ISMValueFactory co) throws ValueIOException {

			super.setValues(characteristic, start, end, value, co);
			cache_.setValues(characteristic, start, end, (ISMValue) null, co);
		}
	}


	/**
	 * The serialisation script.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {

		// readObject reads and ignores this number. It must come before the default fields so the
		// two scripts stay in step.
		out.writeInt(0);	// Version number.
		out.defaultWriteObject();
	}


	/**
	 * The de-serialisation script.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			                                  			 ClassNotFoundException {

		in.readInt();
		in.defaultReadObject();
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
