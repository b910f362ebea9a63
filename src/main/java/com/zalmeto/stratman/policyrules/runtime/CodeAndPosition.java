package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

/**
 * This class allows an ISMValue (representing a reason code) and its original 
 * index into an array to be compared without changing any of the data within
 * the entries of the array. This is used to sort the reason codes so that duplicates
 * can be found. 
 */
final class CodeAndPosition implements Comparable
{
	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * The reason code
	 */
	private ISMValue reasonCode_;
	
	/**
	 * The original position of the reason code in an array.
	 */
	private int position_;
	
	/**
	 * Constructor for this class, accepting an ISMValue and its original
	 * position in an array.
	 *  
	 * @param ISMValue reasonCode
	 * @param int position
	 */
	public CodeAndPosition(ISMValue reasonCode, int position)
	{
		if (reasonCode == null)
			throw new IllegalArgumentException("parameter is null");
		
		reasonCode_ = reasonCode;
		position_ = position;
	}

	/**
	 * Compare the reason code of this entry with the reason code of another entry.
	 */
	public int compareTo(Object object)
	{
		CodeAndPosition codeAndPosition = (CodeAndPosition) object;
		int result;
		try
		{
			// Throws ValueException when the two codes cannot be compared with each other.
			result = reasonCode_.compareTo(codeAndPosition.reasonCode_);
		}
		catch (ValueException e)
		{
			// If the values can't be compared, then it must be because one
			// of the values is numeric and the other is not a number.
			// In which case, this value is greater (in the sort order) if
			// the other value is numeric.
			result = codeAndPosition.reasonCode_.isNumber() ? 1 : -1;
		}
		
		/** If the reason codes are the same, compare their original positions.*/
		if(result == 0)
			return position_ - codeAndPosition.position_;
		else
			return result;
	}
	
	/**
	 * This method is similar to compareTo(), except that it simply determines
	 * whether two reason codes are the same, without ordering them.
	 * 
	 * @param CodeAndPosition
	 * @return boolean
	 */
	public boolean isSameCode(CodeAndPosition codeAndPosition)
	{
		try
		{
			// Codes that cannot be compared count as different, matching compareTo, which never
			// returns 0 for them.
			return reasonCode_.compareTo(codeAndPosition.reasonCode_) == 0;
		}
		catch (ValueException e)
		{
			return false;
		}
	}

	/**
	 * Provides the position of the reason code in the original array when this object was
	 * created. 
	 * 
	 * @return int position
	 */
	public int getPosition()
	{
		return position_;
	}

	/**
	 * Provides the PVCS Version Number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
