package com.zalmeto.stratman.components.business.comparators;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Locale;

/**
 * Instantiates a suitable {@link java.text.Collator Collator} for the current
 * locale.
 *
 * <p>
 * The subclasses are private so that users are forced to use the
 * CollatorFactory.
 * </p>
 *
 * @see ObjectCollator
 * @see ForeignCollator
 */
public class CollatorFactory
{

  private CollatorFactory()
  {
  }

  /** Can pass to {@link #makeCollator(int)}. */
  public static final int NO_OPTIONS = 0;

  /** Can pass to {@link #makeCollator(int)}. */
  public static final int IGNORES_CASE = 1;

  /** Can pass to {@link #makeCollator(int)}. */
  public static final int REVERSE_ORDER = 2;

  /**
   * Full decomposition option flag.
   */
  public static final int FULL_DECOMPOSITION = 4;

  /**
   * English locale?
   */
  public static final boolean ENGLISH = Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());

  /**
   * Japanese locale?
   */
  public static final boolean JAPANESE = Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage());

  /**
   * Makes a new Collator with default options.
   *
   * @see #makeCollator(int)
   */
  public static Collator makeCollator()
  {
    return makeCollator(NO_OPTIONS);
  }

  /**
   * Makes a new Collator with the specified options.
   *
   * @param options
   * Any combination of {@link #IGNORES_CASE} or {@link #REVERSE_ORDER}
   */
  public static Collator makeCollator(final int options)
  {
    final ObjectCollator collator = makeDefaultCollator();

    if (options != NO_OPTIONS)
    {
      // Options are bit flags, so passing 3 turns on both case-insensitivity and reverse order.
      if ((options & IGNORES_CASE) > 0)
      {
        collator.setIgnoresCase(true);
      }

      if ((options & REVERSE_ORDER) > 0)
      {
        collator.setReverseOrder(true);
      }
    }

    // Runs after the option flags are applied. JAPANESE and ENGLISH cannot both be true, so this
    // only ever reaches a ForeignCollator, which passes the setting on to collator_.
    setFullDecomposition(collator);
    return collator;
  }

  /**
   * Sets Collator.FULL_DECOMPOSITION on the collator, for Japanese locales only.
   */
  private static void setFullDecomposition(final Collator collator)
  {
    if (JAPANESE)
    {
      collator.setDecomposition(Collator.FULL_DECOMPOSITION);
    }
  }

  /**
   * Returns an appropriate instance of Collator for the current locale.
   *
   * @see #makeCollator()
   * @see #makeCollator(int)
   */
  public static RuleBasedCollator makeRuleBasedCollator()
  {
    // The cast throws ClassCastException if the default locale's collator is not rule-based.
    return (RuleBasedCollator) Collator.getInstance();
  }

  private static ObjectCollator makeDefaultCollator()
  {
    ObjectCollator collator = null;

    // ENGLISH is fixed from the default locale when the class loads, so later locale changes are
    // not seen. Non-English locales get the locale-aware ForeignCollator.
    if (ENGLISH)
    {
      collator = new ObjectCollator();
    } else
    {
      collator = new ForeignCollator();
    }

    return collator;
  }

  /**
   * Collator that compares arbitrary objects by their string representations,
   * with optional case-insensitivity and reversed order.
   */
  private static class ObjectCollator extends Collator
  {
    protected boolean ignoresCase_ = false;

    protected boolean reverseOrder_ = false;

    protected Collator collator_;
    {
      collator_ = null;
    }

    /**
     * Created on the first collation-key request; the compare methods of ObjectCollator never use
     * it.
     */
    private Collator getCollator()
    {
      if (collator_ == null)
      {
        collator_ = Collator.getInstance();
      }
      return collator_;
    }

    /**
     * @param elem1
     * @param elem2
     * @see Collator#compare(Object, Object)
     */
    public int compare(final Object elem1, final Object elem2)
    {
      int result = 0;

      // Calling toString() on a null argument throws NullPointerException, which the catch below
      // turns into a null-first ordering.
      try
      {
        // use Collator.compare(String, String):
        result = compare(elem1.toString(), elem2.toString());
      } catch (NullPointerException e)
      {
        // null sorts before non-null; two nulls are equal
        if (elem1 == null)
        {
          result = (elem2 == null ? 0 : -1);
        } else
        {
          result = 1;
        }
      }

      // Reversal is applied after null handling, so nulls sort last in reverse order.
      return (reverseOrder_ ? -result : result);
    }

    /** @see java.text.Collator#compare(java.lang.String,java.lang.String) */
    public int compare(final String source, final String target)
    {
      // Uses UTF-16 code-unit order, not locale collation, so "Z" sorts before "a".
      return (ignoresCase_ ? source.compareToIgnoreCase(target) : source.compareTo(target));
    }

    /** @see java.text.Collator#getCollationKey(java.lang.String) */
    public CollationKey getCollationKey(final String source)
    {
      return getCollator().getCollationKey(source);
    }

    /** @see java.text.Collator#hashCode() */
    public int hashCode()
    {
      // With strength 2 and decomposition 0, this gives (629 + 2) * 37 + 0 = 23347.
      return // 17 = result; 37 = multiplier
      (((17 * 37) + getStrength()) * 37) + getDecomposition();
    }

    protected void setIgnoresCase(final boolean ignoresCase)
    {
      ignoresCase_ = ignoresCase;
    }

    protected void setReverseOrder(final boolean reverseOrder)
    {
      reverseOrder_ = reverseOrder;
    }
  }

  private static class ForeignCollator extends ObjectCollator
  {
    ForeignCollator()
    {
      super();
      // Replaces the null set by the instance initializer, so every ForeignCollator delegates to a
      // locale collator from construction on.
      collator_ = Collator.getInstance();
    }

    /**
     * @see ObjectCollator#compare(Object, Object)
     */
    public int compare(final Object elem1, final Object elem2)
    {
      int result = 0;

      try
      {
        // use Collator.compare(String, String):
        result = collator_.compare(elem1.toString(), elem2.toString());
      } catch (NullPointerException e)
      {
        // null sorts before non-null; two nulls are equal
        if (elem1 == null)
        {
          result = (elem2 == null ? 0 : -1);
        } else
        {
          result = 1;
        }
      }

      return (reverseOrder_ ? -result : result);
    }

    /** @see java.text.Collator#compare(java.lang.String,java.lang.String) */
    public int compare(final String source, final String target)
    {
      return collator_.compare(source, target);
    }

    /** @see java.text.Collator#getCollationKey(java.lang.String) */
    public CollationKey getCollationKey(final String source)
    {
      return collator_.getCollationKey(source);
    }

    /** @see Collator#setDecomposition(int) */
    public synchronized void setDecomposition(final int decomposition)
    {
      collator_.setDecomposition(decomposition);
    }

    /** @see Collator#setStrength(int) */
    public synchronized void setStrength(final int strength)
    {
      collator_.setStrength(strength);
    }

    /** @see Collator#getDecomposition() */
    public synchronized int getDecomposition()
    {
      return collator_.getDecomposition();
    }

    /** @see Collator#getStrength() */
    public synchronized int getStrength()
    {
      return collator_.getStrength();
    }

    /**
     * Case-insensitivity is approximated through the collator strength:
     * Collator.PRIMARY when ignoring case, Collator.SECONDARY otherwise.
     */
    protected void setIgnoresCase(final boolean ignoresCase)
    {
      // makeCollator only ever passes true; if this is never called, collator_ keeps the strength
      // it got from Collator.getInstance().
      if (ignoresCase)
      {
        collator_.setStrength(Collator.PRIMARY);
      } else
      {
        collator_.setStrength(Collator.SECONDARY);
      }
    }
  }
}
