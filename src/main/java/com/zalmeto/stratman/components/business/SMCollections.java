package com.zalmeto.stratman.components.business;

import java.util.Iterator;

/**
 * A utility class that creates Iterators that iterate over Collections.
 */
public class SMCollections
{
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Prevents anything from constructing an instance of this class.
	 */
	private SMCollections()
	{
		super();
	}

	/**
	 * Constructs an iterator that iterates over the first iterator
	 * and then over the second one.
	 *
	 * @param iterator1 The first iterator.
	 * @param iterator2 The second iterator.
	 */
	public final static Iterator makeIterator(Iterator iterator1, Iterator iterator2)
	{
		// Neither argument may be null; the first is exhausted before the second is read.
		return (new JavaMultiIterator(iterator1, iterator2));
	}

	/**
	 * Provides an iterator that applies the filter to every object in
	 * the iteration. Objects that are filtered out will not appear by
	 * using this iterator.
	 */
	public static final Iterator makeIterator(Iterator iterator, IFilter filter)
	{
		// Objects for which filter returns true are skipped.
		return (new JavaFilteredIterator(iterator, filter));
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Iterates over two iterators in turn.
	 */
	private static class JavaMultiIterator implements Iterator
	{
		private Iterator iterator1_;
		private Iterator iterator2_;
		/**
		 * Switched off only by next, not by hasNext, so remove still reaches iterator1 right after
		 * its last element.
		 */
		private boolean inFirstIterator_ = true;

		/**
		 * Constructs an iterator for the two provided iterators.
		 */
		private JavaMultiIterator(Iterator iterator1, Iterator iterator2)
		{
			super();

			iterator1_ = iterator1;
			iterator2_ = iterator2;
		}

		/**
		 * Determines if the iterator has any more items to iterator over.
		 *
		 * @return true if the iterator has another value
		 */
		public boolean hasNext()
		{
			if (inFirstIterator_)
			{
				if (iterator1_.hasNext())
				{
					return true;
				}
				else
				{
					// Looks ahead into the second iterator without switching to it.
					return iterator2_.hasNext();
				}
			}
			else
			{
				return iterator2_.hasNext();
			}
		}

		/**
		 * Gets the next value until there are no more.
		 *
		 * @return The next item in the iterator.
		 */
		public Object next()
		{
			if (inFirstIterator_)
			{
				if (iterator1_.hasNext())
				{
					return iterator1_.next();
				}
				else
				{
					// Once the first iterator runs dry, all later calls go straight to the second.
					inFirstIterator_ = false;
					return iterator2_.next();
				}
			}
			else
			{
				return iterator2_.next();
			}
		}

		/**
		 * Removes the current value from the iterator
		 */
		public void remove()
		{
			// Delegates to whichever iterator produced the last element returned.
			if (inFirstIterator_)
			{
				iterator1_.remove();
			}
			else
			{
				iterator2_.remove();
			}
		}
	}

	private static class JavaFilteredIterator implements Iterator
	{
		/**
		 * Holds an element already taken from the underlying iterator and accepted, but not yet
		 * returned; valid only while loaded_ is true.
		 */
		private Object current_;
		private boolean loaded_ = false;
		private Iterator iterator_;
		private IFilter filter_;

		/**
		 * Constructs an iterator for the provided iterator.
		 *
		 * @param iterator the iterator
		 * @param filter to filter the iterator
		 */
		private JavaFilteredIterator(Iterator iterator, IFilter filter)
		{
			super();

			iterator_ = iterator;
			filter_ = filter;
		}

		private void loadNext()
		{
			// Pulls elements until one passes the filter or the source ends; rejected elements are
			// consumed and lost.
			while (!loaded_ && iterator_.hasNext())
			{
				current_ = iterator_.next();
				if (!filter_.filter(current_))
				{
					loaded_ = true;
				}
			}
		}

		/**
		 * Gets the next value until there are no more.
		 */
		public Object next()
		{
			if (!loaded_)
			{
				loadNext();
			}

			if (loaded_)
			{
				loaded_ = false;
				return current_;
			}
			else
			{
				// Running past the end throws IllegalStateException.
				throw new IllegalStateException("Iterator is at end");
			}
		}

		public void remove()
		{
			// After a look-ahead the underlying iterator already sits past the element last
			// returned, so removing there would delete the wrong element.
			if (!loaded_)
			{
				iterator_.remove();
			}
			else
			{
				throw new IllegalStateException("Cannot support remove() after a hasNext() call");
			}
		}

		/**
		 * Determines if the iterator has any more items to iterator over.
		 */
		public boolean hasNext()
		{
			// Calling hasNext repeatedly loads at most one element.
			if (!loaded_)
			{
				loadNext();
			}
			return loaded_;
		}
	}
}
