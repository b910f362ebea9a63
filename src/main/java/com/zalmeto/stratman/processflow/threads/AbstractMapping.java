package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

/**
 * This is the base class for local mapping objects in the process flow.
 */
public abstract class AbstractMapping
{	
    private static String pvcsVerNum_ = "$Revision:   1.1  $";
    public static String getPVCSVerNumber()
    {
      // Turns "$Revision:   1.1  $" into "Revision:   1.1" by blanking both dollar signs and
      // trimming the spaces left at the ends.
      return pvcsVerNum_.replace('$', ' ').trim();
    }
	
	/**
	 * An empty character token.
	 */
	protected static final ISMValue PAD_STRING = SMValueFactory.makeCharToken("");
	
	/**
	 * @return The mappings that are actually used in the mapping.
	 */
	protected abstract Object[] getImportant();
	
	/**
	 * Sum the hash codes of the mappings, treating unset
	 * mappings as 0.
	 */
	public int hashCode()
	{
		// The sum does not depend on slot order, and a null slot adds 0. Two mappings with the
		// same values in different slots hash alike, but equals still tells them apart by
		// position.
		int hashCode = 0;
		Object[] vals = getImportant();
		for (int i = 0; i < vals.length; i++)
		{
			hashCode += hash(vals[i]);
		}
		return hashCode;
	}
	
	/**
	 * If the objects are the same class, then check that
	 * the objects defined are all the same.
	 */
	public boolean equals(Object obj)
	{
		// The classes must match exactly, not by instanceof, so a subclass never equals its parent
		// even with the same values. This keeps equals symmetric.
		if (obj != null && obj.getClass() == this.getClass())
		{
			Object[] myVals = getImportant();
			Object[] objVals = ((AbstractMapping) obj).getImportant();
			if (myVals.length == objVals.length)
			{
				for (int i = 0; i < myVals.length; i++)
				{
					if (!equal(myVals[i], objVals[i]))
					{
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @param val
	 * @return The hashcode of the value, or 0 if it's null.
	 */
	private int hash(Object val)
	{
		if (val == null)
		{
			return 0;
		}
		else
		{
			return val.hashCode();
		}
	}
	
	/**
	 * @param val1
	 * @param val2
	 * @return True if both are null, or if they are non-null and are equal.
	 */
	private boolean equal(Object val1, Object val2)
	{
		if (val1 == null)
		{
			return val2 == null;
		}
		else
		{
			return val1.equals(val2);
		}
	}
}
