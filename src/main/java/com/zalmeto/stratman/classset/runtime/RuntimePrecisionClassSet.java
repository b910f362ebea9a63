package com.zalmeto.stratman.classset.runtime;

import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Precision class set, used to find the definition element
 * a given value falls within.
 */
public class RuntimePrecisionClassSet extends RuntimeAbstractClassSet
		implements Serializable
{

	/**
	 * Stores the current version of this class.
	 */
	private static final long serialVersionUID =  1L;

	// pvcs version template
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * This method is used to retrieve the class set definition
	 * for which this class was built.
	 *
	 * @return the class set definition for which this class was created.
	 */
	protected Element[] getCsDefs()
	{
		// This is the array passed to the constructor, not a copy.
		return csDef_;
	}

	/**
	 * <p>
	 * This method is used to return a class set definition
	 * by the index of the definition.
	 * </p>
	 *
	 * @param i the index of the definition to retrieve.
	 *
	 * @return the <code>Element</code> associated with the index.
	 */
	protected Element getCsDef(int i)
	{
		return csDef_[i];
	}
	
	/**
	 * Returns the outcome to use with non-contiguous values that appear
	 * in the middle of the classset.
	 * @return the outcome to the use with unmapped values.
	 */
	public IRuntimeOutcome getOthers()
	{
		return others_;
	}
		
	/**
	 * This method is used to retrieve the <code>DataType</code> for which
	 * this class set is built.
	 *
	 * @return the type of <code>ISMValue</code> for which this class set is for.
	 */
	public DataType getDataType()
	{
		return type_;
	}

	/**
	 * Standard constructor, the class set definition, unknown outcome
	 * and data type for which this class set is for are requested.<br>
	 * <br>
	 * @param csdef the class set definition to use.
	 * @param others the <code>Outcome</code> to use when the passed
	 *               value does not fall within a known definition.
	 * @param type the data type for which this class set is for.
	 * @throws <code>IllegalArgumentException</code> if any of the passed
	 *         parameters are <code>null</code> or if the passed <code>Element</code>
	 *         array contains an invalid entry.
	 */
	public RuntimePrecisionClassSet(Element csdef[], IRuntimeOutcome others, DataType type)
	{
		// Only null arguments are rejected here; an empty definition array is accepted.
		if(csdef == null || others == null)
		{
			throw new IllegalArgumentException("null parameter passed into constructor");
		}
		
		// Null entries are rejected before the type loop, which then reads low_ of every entry
		// without a null check.
		for(int idx = 0; idx < csdef.length; idx++)
		{
			if(csdef[idx] == null)
			{
				throw new IllegalArgumentException("null element found in definiton");
			}
		}
		
		// make sure the defitions match the specified type
		for(int idx = 0; idx < csdef.length; idx++)
		{
			// High and low marker values are exempt from the type check. Any other bound must have
			// exactly the class set's type. A null high_ is skipped, but low_ must be set.
			if(! (csdef[idx].low_.isHigh() || csdef[idx].low_.isLow())
					&& ! csdef[idx].low_.getDataType().equals(type))
			{
				throw new IllegalArgumentException("definition does not match specified type");
			}
			if(csdef[idx].high_ != null && ! (csdef[idx].high_.isHigh() || csdef[idx].high_.isLow())
					&& ! csdef[idx].high_.getDataType().equals(type))
			{
				throw new IllegalArgumentException("definition does not match specified type");
			}
		}
		
		type_ = type;
		// The caller's array is kept, so later changes to it change this class set.
		csDef_ = csdef;
		others_ = others;
	}

	/**
	 * This method determines if the given value falls within the provided
	 * range. The difference is where the precision class set considers values
	 * to the right of the low value to be considered a match versus a contiguous
	 * class set.<br>
	 * <br>
	 * @param element the element to be used in for determining a match.
	 * @param check the value to be used to check for a match.
	 * @return true if the passed value is a match, false otherwise.
	 * @throws ValueException if the provided values are incompatible.
	 */
	protected boolean fallsWithinRange(Element element, ISMValue check) throws ValueException
	{
		// number values exclude the upper bound, all other data types
		// include it
		if(check.isNumber())
		{
			// Number values match only strictly between the bounds. With bounds 10 and 20, 15
			// matches but 10 and 20 do not. A high marker upper bound accepts anything above low.
			return (element.low_.compareTo(check) < 0 && (element.high_.compareTo(check) > 0 || element.high_.isHigh()));
		}
		
		// Other types exclude the low bound and include the high one. With bounds "b" and "d", "d"
		// matches and "b" does not.
		return (element.low_.compareTo(check) < 0 && (element.high_.compareTo(check) >= 0 || element.high_.isHigh()));
	}

	/**
	 * Custom read serialization method.
	 * Reads in the version ID written by <code>writeObject</code>,
	 * then the default fields.
	 *
	 * @param ois The object input stream to read from.
	 * @exception java.io.IOException Thrown during the stream read.
	 * @exception ClassNotFoundException Unexpected ClassNotFoundException, unknown
	 *            class passed into stream.
	 */
	private void readObject(ObjectInputStream ois)
			throws IOException,  ClassNotFoundException
	{
		// The int written by writeObject must be read before the default fields, or they would be
		// read from the wrong position.
		int version = ois.readInt();
		ois.defaultReadObject();
	}

	/**
	 * Custom writeObject method.
	 * Writes out the version ID, then the default fields.
	 *
	 * @param oos The object output stream to write to.
	 * @exception java.io.IOException Thrown during the stream write.
	 */
	private void writeObject(ObjectOutputStream oos)
			throws IOException
	{
		oos.writeInt(0);
		oos.defaultWriteObject();
	}
	
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
