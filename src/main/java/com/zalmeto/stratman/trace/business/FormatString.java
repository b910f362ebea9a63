package com.zalmeto.stratman.trace.business;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * class definition The local implementation of IFormatString this is a private data class, not
 * intended to be reused.
 */

public class FormatString implements IFormatString
{
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	private ArrayList sortedData_;

	/** data structures */
	private HashMap dataMap_ = new HashMap();

	/**
	 * private inner class definition aggregates data located in the FormatString
	 */
	private class DataItem
	{
		/** internal data fields */
		private String value_;
		private String text_;
		private int position_; // position in map

		/**
		 * method definition constructors.
		 */
		public DataItem(int position)
		{
			position_ = position;
			text_ = "";
			value_ = "";
		}

		public DataItem(int position, String text, String value)
		{
			position_ = position;
			text_ = text;
			value_ = value;
		}

		/**
		 * method definition getters and setters
		 */
		public void setText(String text)
		{
			text_ = text;
		}

		public String getText()
		{
			return text_;
		}

		public void setValue(String value)
		{
			value_ = value;
		}

		public String getValue()
		{
			return value_;
		}

		public int getPosition()
		{
			return position_;
		}
	}

	/**
	 * method definition constructor. Parse the format description given the formatString and the
	 * tag delimiters
	 */
	FormatString(String formatString, String tagStart, String tagEnd)
	{

		// do some work with the string provided
		int tagStartLength = tagStart.length();
		// Splits the format into sections, each made of literal text followed by an optional tag
		// key. With tags "<" and ">", "a<x>b" gives section 0 with text "a" and key "x", and
		// section 1 with text "b" and key "". An unterminated tag makes indexOf return -1, and
		// substring then throws.
		int tagEndLength = tagEnd.length();
		int sectionCounter = 0;
		int currentIndex = 0;
		int nextIndex = -1; // marks the end of the previous point
		boolean finished = false;

		while (!finished)
		{
			// create a new DataItem for the text to be inserted
			DataItem dataItem = new DataItem(sectionCounter);

			nextIndex = formatString.indexOf(tagStart, currentIndex);

			// Equal indexes mean a tag starts right here, so this section keeps empty text.
			if (nextIndex > currentIndex)
			{
				// text found sets the index found to the text
				dataItem.setText(formatString.substring(currentIndex, nextIndex));
			}
			else if (nextIndex < currentIndex)
			{
				// No further tag, so the rest of the string becomes the last section, under key
				// "".
				dataItem.setText(formatString.substring(currentIndex));
				nextIndex = -1;
			}
			String dataKey = "";
			if (nextIndex > -1)
			{
				// grab the data key
				int endIndex = formatString.indexOf(tagEnd, nextIndex + tagStartLength);
				dataKey = formatString.substring(nextIndex + tagStartLength, endIndex);
				// reset the next index
				nextIndex = endIndex + tagEndLength;
			}
			// store the dataKey and item somewhere
			dataMap_.put(dataKey, dataItem);
			// increment section counter
			++sectionCounter;
			// reset the current index
			currentIndex = nextIndex;

			if (currentIndex == -1)
				finished = true;
		}

	}

	/** interface implementations - inherited from IFormatString */
	public String getString()
	{

		/** sort the data values once they have been added */
		if (sortedData_ == null)
			sortedData_ = assembleSortedData(dataMap_);

		/** data stored in a StringBuffer */
		StringBuffer result = new StringBuffer();

		Iterator i = sortedData_.iterator();
		DataItem dataItem = new DataItem(0);

		while (i.hasNext())
		{
			dataItem = (DataItem) i.next();
			result.append(dataItem.getText());
			// A null value is skipped. Values start as "".
			if (dataItem.getValue() != null)
				result.append(dataItem.getValue());
		}

		return result.toString();
	}

	public Collection getLabels()
	{
		return dataMap_.keySet();
	}

	public void setValue(String label, String value)
	{
		DataItem dataItem = new DataItem(0);
		dataItem = (DataItem) dataMap_.get(label);
		// Labels that are not in the format are ignored.
		if (dataItem != null)
		{
			dataItem.setValue(value);
			dataMap_.put(label, dataItem);
		}
	}

	/** implement the local Comparator interface to set up sort of map values */
	private final static Comparator listComparator = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			int i = 0;
			DataItem d1 = (DataItem) o1;
			DataItem d2 = (DataItem) o2;
			// Positions are small non-negative section counters, so the subtraction cannot
			// overflow.
			i = d1.getPosition() - d2.getPosition();
			return i;
		}
	};

	/** helper methods */
	private static ArrayList assembleSortedData(HashMap hm)
	{
		ArrayList result = null;

		// reduce the set of data to a list
		result = new ArrayList(hm.values());
		// sort using custom comparator
		Collections.sort(result, listComparator);
		// return it
		return result;
	}

	/** pvcs version number methods */
	public static String getPVCSVerNumber()
	{
		return (pvcsVerNum_.replace('$', ' ').trim());
	}
}
