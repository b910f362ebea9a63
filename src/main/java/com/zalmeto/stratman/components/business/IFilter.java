package com.zalmeto.stratman.components.business;

/**
 * The filter interface that must be implemented by all filters used in
 * conjunction with iterators.
 *
 */
public interface IFilter
{
	/**
	 * Returning true excludes the object; JavaFilteredIterator yields only objects for which this
	 * returns false.
	 */
	public boolean filter(Object object);
}
