package com.zalmeto.stratman.policyrules.runtime;

import java.util.Arrays;

/**
 * Container for categories and decisions.
 * 
 */
public class CategoryAndReasonCodeList
{
	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	/**
	 * Array of Category and Reason Code pairs
	 */
	private AbstractCategoryAndReasonCode[] array_ = new AbstractCategoryAndReasonCode[20];
	
	/**
	 * Number of categories in the array
	 */
	private int count_ = 0;
	
	/**
	 * Constructor
	 */
	public CategoryAndReasonCodeList()
	{	
	}
	
	/**
	 * Add entry to list
	 * 
	 * @param categoryAndreasonCode
	 */
	public void add(AbstractCategoryAndReasonCode categoryAndreasonCode)
	{
		// The post-increment happens before the store throws, so inside the catch count_ already
		// counts the new entry and its slot is count_ - 1.
		try
		{
			// Attempt to set the Category this will throw an exception if
			// the array is full
			array_[count_++] = categoryAndreasonCode;
		}
		catch (ArrayIndexOutOfBoundsException ex)
		{
			// Create a new array twice the size of the existing one
			AbstractCategoryAndReasonCode[] newArray = new AbstractCategoryAndReasonCode[array_.length * 2];

			// Copy the existing Category and Reason Code pairs and discard the old one
			System.arraycopy(array_, 0, newArray, 0, array_.length);
			// Capacity doubles each time it fills: 20, 40, 80.
			array_ = newArray;

			// Add the new entry to the new array
			array_[count_ - 1] = categoryAndreasonCode;
		}
	}

	/**
	 * Clears the contents of the list ready for reuse.
	 */
	public void clear()
	{
		// The array is replaced rather than emptied, so an array returned earlier by getArray
		// keeps its old contents.
		array_ = new AbstractCategoryAndReasonCode[20];
		count_ = 0;
	}
	
	/**
	 * Sorts the list using the natural CategoryAndReasonCode sort order.
	 * 
	 */
	public void sort()
	{
		// Only the first count_ slots are sorted. The remaining slots hold null and must stay out
		// of the sort.
		Arrays.sort(array_, 0, count_);
	}

	/**
	 * Returns the array.
	 * N.B. with this method, you have to use the size() method to interrogate the array. 
	 * 
	 * @return array
	 */
	public AbstractCategoryAndReasonCode[] getArray()
	{
		// Returns the backing array itself. Only indices below size() hold entries; the rest are
		// null.
		return array_;
	}
	
	/**
	 * Returns the size of the list.
	 * 
	 * @return int size
	 */
	public int size()
	{
		return count_;
	}
	
	/**
	 * Return a sorted array of CodeAndPositions that relate to the Category and Reason Codes
	 * in the array, sorted on Reason Code.
	 * @return CodeAndPosition sorted array
	 */
	public CodeAndPosition[] getSortedCodeAndPositionArray()
	{
		// Create and populate an array that will contain the reason codes and their
		// original positions.
		CodeAndPosition[] arrayReasonCode = new CodeAndPosition[count_];
		// Each position is an index into array_ as it stands now. A later sort changes which entry
		// that index refers to.
		for(int i = 0; i < count_; ++i)
		{
			arrayReasonCode[i] = new CodeAndPosition(array_[i].getReasonCode(), i);
		}
		
		// Sort the Array of Code and Positions
		if(count_ > 1)		
			Arrays.sort(arrayReasonCode, 0, count_);
		
		// Return the sorted array
		return arrayReasonCode;
	}
	
	/**
	 * Provides the PVCS Version Number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
