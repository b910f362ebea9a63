/*
 * Sorts lists and string arrays by locale collation. When CollatorFactory.ENGLISH is true, each
 * public method hands the collator straight to Collections.sort or Arrays.sort. Otherwise each
 * element's text is turned once into a CollationKey, the keys are sorted, and the results are
 * written back by position. List methods that write back need a list that supports set.
 */
package com.zalmeto.stratman.components.business.comparators;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for language-sensitive collation.
 *
 * <p>English locales sort with the collator directly; other locales sort
 * via CollationKeys.</p>
 */
public class CollationKeySorter
{
  /**
   * Pairs an object with the key of its string form, so sorting moves the original object rather
   * than its text.
   */
  private static class Item implements Comparable
  {
    private CollationKey key_;
    private Object object_;

    private Item(final Object toWrap, final CollationKey key)
    {
      key_ = key;
      object_ = toWrap;
    }

    public int compareTo(final Object rhs)
    {
      return key_.compareTo(((Item) rhs).key_);
    }

    public Object getObject()
    {
      return object_;
    }
  }

  public static void sortStringList(final List list)
  {
    sortStringList(list, CollatorFactory.makeCollator());
  }

  public static void sortStringListIgnoresCase(final List list)
  {
    sortStringList(list, CollatorFactory.makeCollator(CollatorFactory.IGNORES_CASE));
  }

  /**
   * The non-English path writes back source strings, so each element becomes its toString text;
   * elements must be non-null because toString is called on each.
   */
  public static void sortStringList(final List list, final Collator collator)
  {
    if (CollatorFactory.ENGLISH)
    {
      Collections.sort(list, collator);
    } else
    {
      final String[] item = sortToArray(list, collator);
      for (int i = 0; i < item.length; i++)
      {
        list.set(i, item[i]);
      }
    }
  }

  public static String[] sortToArray(final List list, final Collator coll)
  {
    Object[] localArray = null;
    if (CollatorFactory.ENGLISH)
    {
      Collections.sort(list, coll);
      // Elements must be Strings here or toArray throws ArrayStoreException; this branch also
      // reorders the caller's list, while the other branch leaves the list's order unchanged.
      localArray = list.toArray(new String[list.size()]);
    } else
    {
      localArray = toStringArray(sortStrings(list, coll));
    }
    return (String[]) localArray;
  }

  private static CollationKey[] sortStrings(final List list, final Collator collator)
  {
    int i = 0;
    final CollationKey[] keyList = new CollationKey[list.size()];
    for (Object object : list)
    {
      // Example: the keys for "b" and "a" sort to the keys for "a" and "b", and toStringArray
      // recovers those texts through getSourceString.
      keyList[i++] = collator.getCollationKey(object.toString());
    }
    return sortKeys(keyList);
  }

  private static CollationKey[] sortKeys(final CollationKey[] in)
  {
    Arrays.sort(in);
    return in;
  }

  private static String[] toStringArray(final CollationKey[] in)
  {
    final String[] out = new String[in.length];
    for (int i = 0; i < in.length; i++)
    {
      out[i] = in[i].getSourceString();
    }
    return out;
  }

  /** @see Arrays#sort(Object[]) */
  public static void sort(final List list)
  {
    if (CollatorFactory.ENGLISH)
    {
      Collections.sort(list, CollatorFactory.makeCollator());
    } else
    {
      sort(list, CollatorFactory.makeCollator());
    }
  }

  /** @see Arrays#sort(Object[]) */
  public static void sort(final List list, final Collator collator)
  {
    if (CollatorFactory.ENGLISH)
    {
      Collections.sort(list, collator);
    } else
    {
      final List<Item> sortableList = new ArrayList<Item>(list.size());
      for (Object object : list)
      {
        // String.valueOf turns a null element into the text "null", so a null is sorted with the
        // strings instead of throwing.
        sortableList.add(new Item(object, collator.getCollationKey(String.valueOf(object))));
      }
      Collections.sort(sortableList);

      int i = 0;
      for (Item item : sortableList)
      {
        // Overwrites by index, so the list keeps its size and holds the same objects in the new
        // order.
        list.set(i++, item.getObject());
      }
    }
  }

  /** @see Arrays#sort(Object[]) */
  public static void sort(final String[] toBeSorted, final Collator collator)
  {
    if (CollatorFactory.ENGLISH)
    {
      Arrays.sort(toBeSorted, collator);
    } else
    {
      final int len = toBeSorted.length;
      final CollationKey[] collationKeys = new CollationKey[len];
      for (int i = 0; i < len; i++)
      {
        collationKeys[i] = collator.getCollationKey(toBeSorted[i]);
      }
      Arrays.sort(collationKeys);
      for (int i = 0; i < len; i++)
      {
        toBeSorted[i] = collationKeys[i].getSourceString();
      }
    }
  }
}
