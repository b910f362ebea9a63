/*
 * Collects the names of the INamed items in a collection, keeping iteration order and skipping
 * every other item.
 */
package com.zalmeto.stratman.components.business;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class NameUtils
{
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	private NameUtils()
	{
		super();
	}

	public static Collection getNameList(Collection sourceList)
	{
		// A null source returns the shared Constants.EMPTY_COLLECTION rather than a new list.
		if (sourceList != null)
		{
			Collection nameList = new ArrayList(sourceList.size());

			INamed namedObj = null;
			Object currentItem;

			for (Iterator j = sourceList.iterator(); j.hasNext();)
			{
				currentItem = j.next();

				// Items that are not INamed, nulls included, are dropped, so the result can be
				// shorter than the source; a null name is still added.
				if (currentItem instanceof INamed)
				{
					namedObj = (INamed) currentItem;
					nameList.add(namedObj.getName());
				}
			}
			return nameList;
		}
		return Constants.EMPTY_COLLECTION;
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
