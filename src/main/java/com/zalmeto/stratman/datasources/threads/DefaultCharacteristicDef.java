package com.zalmeto.stratman.datasources.threads;

import com.zalmeto.stratman.datasources.converters.ConversionException;
import com.zalmeto.stratman.datasources.converters.IConverter;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Runtime representation of a characteristic in a working data source.
 *
 */
 
public class DefaultCharacteristicDef extends AbstractCharacteristicDef {

	private static String pvcsVerNum_ = "$Revision:   1.5  $";
	private static final long serialVersionUID = 1L;
	
	/** The offset within the byte array where the characteristic data starts.*/
	private int			offset_;
	/** The length of the characteristic byte representation. */
	private int			length_;
	/** The precision multiplier. */
	private long 		precisionMultiplier_;
	/** The runtime characteristic this object is representing. */
	private IRuntimeCharacteristic characteristic_;	
	/** The converter. */
	private IConverter 	converter_;
	/** The precomputed offsets. */
	private int[] 		precomputedOffsets_;
	
	
	/**
	 * Constructor.
	 */
	public DefaultCharacteristicDef(int offset, int length, int precision, IRuntimeCharacteristic characteristic,
										IConverter converter) {
		
		this.offset_ = offset;
		this.length_ = length;
		// Precision 2 gives 100. A negative precision gives 0, because the fractional power is
		// truncated.
		this.precisionMultiplier_ = (long) Math.pow(10, precision);

		this.characteristic_ = characteristic;
		this.converter_ = converter;
		initialisePrecomputedOffsets();
	}
	
	
	/**
	 * Constructor.
	 */
	DefaultCharacteristicDef(int offset, int length, long precisionMultiplier, IRuntimeCharacteristic characteristic,
										IConverter converter) {
		
		this.offset_ = offset;
		this.length_ = length;
		// The multiplier is taken as given, without Math.pow.
		this.precisionMultiplier_ = precisionMultiplier;
		this.characteristic_ = characteristic;
		this.converter_ = converter;
		initialisePrecomputedOffsets();
	}	
	
		
	/**
	 * Precompute the offsets to avoid repeated computation.
	 */
	private void initialisePrecomputedOffsets() {
		
		int size;		
		// For example, offset 10, length 4 and array size 3 give offsets [10, 14, 18, 22], with
		// element 1 at 14. A non-array characteristic has only index 0, at offset 10.
		if (this.characteristic_.isArray()) {
			
			// The extra 1 is a place holder for an insignificant offset.
			// The array is indexed from 1, and so does not use the 0 position.
			size = this.characteristic_.getArrayVersion().getArraySize() + 1;
		}
		else {
			size = 1;
		}
		
		precomputedOffsets_ = new int[size];
		
		for (int i = 0; i < precomputedOffsets_.length; i++) {			
			precomputedOffsets_[i] = offset_ + (i * length_);
		}
	}
	

	/**
	 * Serialises an object to the byte array in this definition's format.
	 */
	public void write(byte[] bytes, int position, int index, ISMValue object, 
											 ISMValueFactory valueFactory) throws ConversionException {
		
		// index must lie within the precomputed offsets: 0 for a non-array, or 0 up to the array
		// size for an array. Any other index throws ArrayIndexOutOfBoundsException.
		converter_.convert(object, bytes, position + precomputedOffsets_[index], length_, precisionMultiplier_, valueFactory);
	}
	

	/**
	 * Serialises an array of objects to the byte array in this definition's format.
	 */	
	public void write(byte[] bytes, int position, int start, int end, 
					  ISMValue[] objects, ISMValueFactory valueFactory) throws ConversionException {			
		for (int i = start; i <= end; i++) {
			// objects[0] goes to element start.
			converter_.convert(objects[i - start], bytes, position + precomputedOffsets_[i], length_, precisionMultiplier_, valueFactory);
		}
	}
	

	/**
	 * Fills a range of the byte array in this definition's format with a single object.
	 */	
	public void write(byte[] bytes, int position, int start, int end, 
					  ISMValue object, ISMValueFactory valueFactory) throws ConversionException {			
		
		// An empty range writes nothing.
		if (start > end) 
			return;
		
		int stride = this.length_;
		int from = position + precomputedOffsets_[start];
		// Elements are contiguous, so the range is one block of this many bytes; for example, 5
		// elements of 4 bytes make 20.
		int totalLength = (end - start + 1) * stride; 

		// Convert the first element directly.
		converter_.convert(object, bytes, from, stride, precisionMultiplier_, valueFactory);

		// Rapidly fill the arrays based on a simple pattern, doubling the copied block each time.
		while (stride << 1 <= totalLength) {
			// Each copy doubles the filled part. With stride 4 and 20 bytes, 4 and then 8 bytes
			// are copied, filling 16; the last 4 are copied below. Source and target never
			// overlap. This relies on the converter writing the same bytes for a value wherever it
			// lands.
			System.arraycopy(bytes, from, bytes, from + stride, stride);
			stride <<= 1;
		}
		// Now finish off...
		if (stride < totalLength) {
			System.arraycopy(bytes, from, bytes, from + stride, totalLength - stride);
		}
	
	}
		

	/**
	 * Creates a datatype from a byte array.
	 */
	public ISMValue read(byte[] bytes, int position, int index, 
									 ISMValueFactory valueFactory) throws ConversionException {		
		return converter_.convert(
			bytes, position + precomputedOffsets_[index], length_, valueFactory);
	}
	

	/**
	 * Creates an array of datatypes from a byte array.
	 */		
	public ISMValue[] read(byte[] bytes, int position, int start, int end, 
 								   ISMValueFactory valueFactory) throws ConversionException {
		
		// end is included: start 1 and end 3 give 3 elements.
		ISMValue[] elements = new ISMValue[end - start + 1];
		for (int i = start; i <= end; i++) {
			elements[i - start] = converter_.convert(
				bytes, position + precomputedOffsets_[i], length_, valueFactory);
		}
		
		return elements;
	}
			

	/**
	 * Checks a byte array value to see if null. 
	 */
	public boolean isNull(byte[] bytes, int position, int index) throws ConversionException {	
		return converter_.isNull(bytes, position + precomputedOffsets_[index], length_);
	}
	
	
	/**
	 * Checks a byte array value to see if valid. 
	 */
	public boolean isValid(byte[] bytes, int position, int index) {	
		return converter_.isValid(bytes, position + precomputedOffsets_[index], length_);
	}	
	
	
	/**
	 * Simple getter.
	 */
	public IRuntimeCharacteristic getCharacteristic() {
		return characteristic_;
	}
	
	
	/**
	 * Simple getter.
	 */	
	public int getOffset() {
		return offset_;
	}
	

	/**
	 * Simple getter.
	 */	
	public int getLength() {
		return length_;
	}
	
	
	/**
	 * Simple getter.
	 */		
	public long getPrecisionMultiplier() {
		return this.precisionMultiplier_;
	}

	
	/**
	 * Simple getter.
	 */		
	public IConverter getConverter() {
		return converter_;
	}	
	
	/**
	 * @see java.lang.Object#toString()
	 */		
	public String toString() {		
		return characteristic_.getName();
	}

	
    /**
     * The serialisation script.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	// Version 1 streams hold precomputedOffsets_; version 0 streams do not.
    	out.writeInt(1);	// Version number. 
    	out.defaultWriteObject();
 	}	 
 	
 	
    /**
     * The de-serialisation script.
     */		 	 	
    private void readObject(ObjectInputStream in) throws IOException,
    		                                  			 ClassNotFoundException {
    	int vn = in.readInt();
    	in.defaultReadObject();
    	
    	// Compatibility with old instances...
    	if (vn == 0) {
    		// defaultReadObject leaves fields absent from an old stream null, so the offsets are
    		// rebuilt here.
    		initialisePrecomputedOffsets();
    	}
    }   
    
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}        	
}
