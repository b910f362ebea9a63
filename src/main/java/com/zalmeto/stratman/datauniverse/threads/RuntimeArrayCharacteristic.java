package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * The runtime representation of a characteristic that is array based.
 * Such a characteristic contains all elements in an internal array and
 * can be indexed from 1.
 */
public class RuntimeArrayCharacteristic extends AbstractArrayCharacteristic implements IndexedCharacteristic {
	
	private static String pvcsVerNum_ = "$Revision:   1.25  $";

	/**
     * Serialization version of this class.
     */
     private static final long serialVersionUID = 1L;

    /**
     * Returns the PVCS version number of this class.
     * @return The PVCS version number of this class.
     */
    public static String getPVCSVerNumber(){
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    /**
     * One shared instance for all numeric characteristics. NumericRoundingStrategy has no fields,
     * so sharing carries no state between them.
     */
    private static final ILogicalRoundingStrategy NUMERIC_ROUNDING_STRATEGY = new NumericRoundingStrategy();

    /**
     * The size of the internal array.
     */
    private int size_;

    /**
     * The data type of the values.
     */
    private DataType type_;

    /**
     * The index of the logical data source in which this field is located.
     */
    private int lds_;

    /**
     * The index of the characteristic in the lds.
     */
    private int characteristic_;

    /**
     * Null means values pass through unrounded. Because it is transient it is not written out, and
     * readObject restores it.
     */
    protected transient ILogicalRoundingStrategy roundingStrategy_;

    /**
     * Create a new RuntimeArrayCharacteristic.
     * @param name The name of this characteristic.
     * @param lds The index of the lds in the data universe.
     * @param characteristic The index of the characteristic within the lds.
     * @param size The size of the internal array.
     * @param type The type of the values in this array.
     * @param logDef The Logical Definition for this characteristic.
     */
    public RuntimeArrayCharacteristic(String name, int lds, int characteristic, int size, DataType type, RuntimeCharacteristicLogicalDefinition logDef) {
    	super(name, logDef);
        lds_ = lds;
        characteristic_ = characteristic;
        size_ = size;
        type_ = type;
        // Only NUMERIC characteristics round. The constructor does not require a logical
        // definition, though rounding reads one.
        if(type_== DataType.NUMERIC) {
            roundingStrategy_= NUMERIC_ROUNDING_STRATEGY;
        }
    }

    public int getArraySize() {
        return size_;
    }

    /**
     * @throws RuntimeDUException if index is outside 1..ArraySize or the value cannot be read.
     */
    public boolean isNull(ITransactionState context, int index) throws RuntimeDUException  {
        try {
            // Indices are 1-based and stored 0-based: with size 5, index 5 reads position 4, while
            // 0 or 6 raises DU0067 with the index and size.
            if(index >= FIRST_INDEX && index <= size_) {
            return context.isNull(lds_, characteristic_, index-1);
            } else { 
                throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(index), new Integer(size_)}));
            }
        }
        catch(ValueIOException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0031", Arrays.asList(new Object[]{getName()}));
        }
    }

    /**
     * @return false if index is outside 1..ArraySize.
     */
    public boolean isValid(ITransactionState context, int index) {
        // An out-of-range index yields false instead of an exception.
        if(index >= FIRST_INDEX && index <= size_) {
            return context.isValid(lds_, characteristic_, index-1);
        } else {
            return false;
        }
    }

    /**
     * @throws RuntimeDUException if index is outside 1..ArraySize or the value cannot be read.
     */
    public ISMValue getValue(ITransactionState context, int index) throws RuntimeDUException {
        try {
            if(index >= FIRST_INDEX && index <= size_) {
                ISMValue value = context.getValue(lds_, characteristic_, index-1);

                // Rounding also happens on read, so callers see the logical scale even for values
                // stored unrounded.
                if(roundingStrategy_ != null) {
                    value=roundingStrategy_.roundToLogical(logDef_,value);
                }

                return value;
            } else {
                // Thrown inside the try, this is caught below and replaced by DU0031. Callers of
                // getValue therefore see DU0031 for a bad index too, and the DU0067 only reaches
                // the log.
                throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(index), new Integer(size_)}));
            }
        }
        catch(ValueIOException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0031", Arrays.asList(new Object[]{getName()}));
        }
        catch (NullPointerException e) {
        	throw new RuntimeDUException("DU0031", Arrays.asList(new Object[]{getName()}));
        }
        catch (ValueException e) {
            // Raised by the rounding strategy.
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0031", Arrays.asList(new Object[]{getName()}));
        }
        catch (RuntimeDUException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0031", Arrays.asList(new Object[]{getName()}));
        }
    }

    /**
     * @throws RuntimeDUException if first or last is outside 1..ArraySize or the values cannot be read.
     */
    public ISMValue [] getValues(ITransactionState context, int first, int last) throws RuntimeDUException {
        try {
            if(first >= FIRST_INDEX && first <= size_) {
                if (last >= FIRST_INDEX && last <= size_) {
                    // Both bounds are inclusive: first=2, last=4 reads positions 1 to 3. A first
                    // above last passes these checks and goes to the context as is.
                    ISMValue [] values = context.getValues(lds_, characteristic_, first-1, last-1);
                    if(roundingStrategy_!= null) {
                        // Assumes the context returns at least last - first + 1 entries; the
                        // rounded values replace them in the returned array.
                        int valueCount = (last - first + 1);
                        for(int idx=0; idx < valueCount; idx++) {
                            values[idx] = roundingStrategy_.roundToLogical(logDef_, values[idx]);
                        }
                    }

                    return values;

                } else {
                    // As in getValue, both range errors are caught below and rethrown as DU0032.
                    throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(last), new Integer(size_)}));
                }

            } else {
                throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(first), new Integer(size_)}));
            }
        }
        catch(ValueIOException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (NullPointerException e) {
        	throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (ValueException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (RuntimeDUException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
     }

    /**
     * @throws RuntimeDUException if index is outside 1..ArraySize or the value cannot be written.
     */
    public void setValue(ITransactionState context, int index, ISMValue value)  throws RuntimeDUException{
        try {
            if(index >= FIRST_INDEX && index <= size_) {
                // Rounded before the write, so stored values are already at the logical scale.
                if(roundingStrategy_!=null) {
                    value=roundingStrategy_.roundToLogical(logDef_,value);
                }
                context.setValue(lds_, characteristic_, index-1, value);

            } else {
                throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(index), new Integer(size_)}));
            }
        }
        catch(ValueIOException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (NullPointerException e) {
        	throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (ValueException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (RuntimeDUException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
    }

    /**
     * Set a range of values in the array.
     * @param first Index of first value to set.
     * @param last Index of last value to set.
     * @param values The values to set - last value is set on index (last - first).
     * @throws RuntimeDUException If an index is out of range or an error occurs when writing the values.
     */
    public void setValues(ITransactionState context, int first, int last, ISMValue [] values) throws RuntimeDUException {
        try {
            if(first >= FIRST_INDEX && first <= size_) {
                if (last >= FIRST_INDEX && last <= size_) {
                    if(roundingStrategy_ != null) {
                        int valueCount = last - first + 1;
                        for(int idx=0; idx < valueCount; idx++) {
                            // Rounds in place, so the caller's array holds the rounded values
                            // afterwards. values[0] maps to first, and the array must hold at
                            // least last - first + 1 entries.
                            values[idx] = roundingStrategy_.roundToLogical(logDef_, values[idx]);
                        }
                    }

                    context.setValues(lds_, characteristic_, first-1, last-1, values);

                } else {
                     // Range errors from either check reach callers as DU0032 through the catch
                     // below.
                     throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(last), new Integer(size_)}));
                }

            } else {
                throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(first), new Integer(size_)}));
            }
        }
        catch(ValueIOException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (NullPointerException e) {
        	throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (ValueException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (RuntimeDUException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
    }

    /**
     * Set a range of values in the array.
     * @param first Index of first value to set.
     * @param last Index of last value to set.
     * @param value The value to set - stored at all indices specified by first and last.
     * @throws RuntimeDUException If an index is out of range or an error occurs when writing the value.
     */
    public void setValues(ITransactionState context, int first, int last, ISMValue value) throws RuntimeDUException {
        try {
            if(first >= FIRST_INDEX && first <= size_) {
                if (last >= FIRST_INDEX && last <= size_) {
                    if(roundingStrategy_ != null) {
                        // Rounded once, then the same value is written to every position from
                        // first-1 to last-1.
                        value = roundingStrategy_.roundToLogical(logDef_,value);
                    }
                    context.setValues(lds_, characteristic_, first-1, last-1, value);

                } else {
                    throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(last), new Integer(size_)}));
                }

            } else {
                throw new RuntimeDUException("DU0067", Arrays.asList(new Object[]{new Integer(first), new Integer(size_)}));
            }
        }
        catch(ValueIOException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (NullPointerException e) {
        	throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (ValueException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
        catch (RuntimeDUException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeDUException("DU0032", Arrays.asList(new Object[]{getName()}));
        }
    }

    public int hashCode() {
        // Consistent with equals: lds 2, characteristic 5 gives 2 + 983*5 = 4917.
        return (lds_ + 983 * characteristic_);
    }

    public boolean equals(Object o) {
        if (o instanceof RuntimeArrayCharacteristic) {
            RuntimeArrayCharacteristic rac = (RuntimeArrayCharacteristic)o;
            // Name, size, type and logical definition take no part in equality.
            return (rac.lds_ == lds_ && rac.characteristic_ == characteristic_);
        } else {
            return false;
        }
    }

	/**
	 * @see IRuntimeCharacteristic#getDataType()
	 */
	public DataType getDataType() {
		return type_;
	}

    /**
     * @return The lds index of this characteristic.
     */
    public int getLDSIndex() {
        return lds_;
    }

    /**
     * @return The characteristic index within its lds.
     */
    public int getCharacteristicIndex() {
        return characteristic_;
    }

    /**
     * Throw in a version number to stop readObject falling over.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Leading int for this class's fields; the base class writes its own separately.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Consume the version number.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.readInt();
        in.defaultReadObject();
        // Restored only when a logical definition is present, whereas the constructor sets it for
        // NUMERIC regardless. The == test matches only if DataType deserializes to the NUMERIC
        // constant itself.
        if(logDef_!=null) {
            if(type_== DataType.NUMERIC) {
                roundingStrategy_= NUMERIC_ROUNDING_STRATEGY;
            }
        }
    }
}
