/*
 * Tests the comparison methods of the value types, with and without a Collator. Strings compare
 * through the collator when one is given, so accents, case and trailing spaces can be ignored, and
 * they compare differently when it is null. Numbers give the same order with any collator and fall
 * between the low and high values. Comparing a string with a number, or converting the high value
 * to a number, throws a ValueException whose message carries VL0003 or VL0002.
 */
package com.zalmeto.stratman.values.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.Collator;
import java.util.Locale;

import org.junit.Test;

/**
 * The locale-aware comparisons of the value types (the Collator group built from 002_stratman).
 */
public class CollatorComparisonTest {

    @Test
    public void stringsCompareThroughTheCollatorAndIgnoreTrailingSpaces() throws ValueException {
        Collator collator = Collator.getInstance(Locale.FRENCH);
        // At primary strength the collator ignores differences of accent and case.
        collator.setStrength(Collator.PRIMARY);
        ISMValue plain = new SMString("cote");
        ISMValue accented = new SMString("c\u00f4te  ");

        assertTrue(plain.equal(accented, collator));
        // With no collator, cote and côte are not equal.
        assertFalse(plain.equal(accented, null));
        assertTrue(new SMString("apple").lessThan(new SMString("Banana"), collator));
        // With no collator, lowercase a (code 97) sorts after uppercase B (code 66), so apple is
        // not less than Banana.
        assertFalse(new SMString("apple").lessThan(new SMString("Banana"), null));
        assertTrue(SMValueFactory.makeString("abc").equal(SMValueFactory.makeString("abc   "), collator));
    }

    @Test
    public void numbersIgnoreTheCollatorAndOrderAgainstHighAndLow() throws ValueException {
        Collator collator = Collator.getInstance(Locale.ENGLISH);
        ISMValue two = SMValueFactory.makeNumber(2);
        ISMValue ten = SMValueFactory.makeNumber(10);

        assertTrue(two.lessThan(ten, collator));
        // 2 and 2.0 compare as equal numbers, with result 0.
        assertEquals(0, two.compareTo(SMValueFactory.makeNumber("2.0"), collator));
        assertTrue(two.lessThan(SMValueFactory.makeHigh(), collator));
        assertTrue(two.greaterThan(SMValueFactory.makeLow(), collator));
        // The high value is greater than a string as well as a number.
        assertTrue(SMValueFactory.makeString("z").lessThan(SMValueFactory.makeHigh(), collator));
        assertTrue(SMValueFactory.makeHigh().greaterThan(ten, collator));
        assertTrue(SMValueFactory.makeLow().lessThan(ten, collator));
    }

    @Test
    public void aStringAgainstANumberIsATypeError() {
        try {
            // A string against a number fails even with a collator present.
            SMValueFactory.makeString("2").compareTo(SMValueFactory.makeNumber(2), Collator.getInstance());
            fail("a string cannot be compared with a number");
        } catch (ValueException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("VL0003") >= 0);
        }
        try {
            SMValueFactory.convertNumber(SMValueFactory.makeHigh());
            fail("the high value has no numeric form");
        } catch (ValueException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("VL0002") >= 0);
        }
    }
}
