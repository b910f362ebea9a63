/*
 * Builds runtime script expressions by hand, with Constant as the literal leaves, and runs them
 * against a TransactionState that setUp creates afresh for each test. setUp pushes three stack
 * values, and the SCORES, SORTED and LIMIT characteristics point at them by offsets 0, 1 and 2, so
 * the push order and the offsets must agree. run turns a result into a double, and assertFails
 * expects a RuntimeScriptException carrying a given code. The tests cover conditionals,
 * statistics, sorting, month counting, reflective Java calls, external calls through a value
 * store, decimal remainders and error codes.
 */
package com.zalmeto.stratman.script.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDataUniverse;
import com.zalmeto.stratman.datauniverse.threads.StackArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.StackAtomicCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.decisionagent.threads.TransactionState;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ISMValueStore;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactoryCreator;
import com.zalmeto.stratman.values.business.ValueException;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Scripts built from the runtime expressions, run against the transaction state of a small data
 * universe: SCORES[5] = 4 8 6 5 2, SORTED[5] and LIMIT = 7 (user-function locals on the stack).
 */
public class ScriptExpressionTest {

    private final ISMValueFactory factory_ = SMValueFactory.getFactory();
    private ITransactionState state_;
    private IRuntimeArrayCharacteristic scores_;
    private IRuntimeArrayCharacteristic sorted_;
    /**
     * Static because raiseLimit is a static method called by the runtime; it leaves the store here
     * for the test to inspect.
     */
    private static ISMValueStore heldStore_;

    /** A literal of the script: the parser's leaf, which the runtime does not hold. */
    private static class Constant implements IRuntimeExpression {
        private final ISMValue value_;
        Constant(ISMValue value) { value_ = value; }
        /**
         * The state is ignored; the same value comes back on every execute.
         */
        public ISMValue execute(ITransactionState state) { return value_; }
        public String toString() { return value_.getValueAsString(); }
    }

    private Constant number(long value) { return new Constant(factory_.makeNumber(value)); }

    private Constant date(int year, int month, int day) {
        // GregorianCalendar months start at 0, so date(2024, 3, 15) passes calendar month 2, which
        // is March.
        return new Constant(factory_.makeDate(new GregorianCalendar(year, month - 1, day).getTime()));
    }

    @Before
    public void setUp() {
        scores_ = new StackArrayCharacteristic("SCORES", DataType.NUMERIC, 0, 5, null);
        sorted_ = new StackArrayCharacteristic("SORTED", DataType.NUMERIC, 1, 5, null);
        Map characteristics = new HashMap();
        characteristics.put("SCORES", scores_);
        characteristics.put("SORTED", sorted_);
        characteristics.put("LIMIT", new StackAtomicCharacteristic("LIMIT", DataType.NUMERIC, 2, null));
        // The map lets findCharacteristic("LIMIT") resolve by name; the expressions themselves use
        // the characteristic objects.
        state_ = new TransactionState(new RuntimeDataUniverse(characteristics, 0), factory_);
        // The push order fixes the offsets: 0 holds SCORES, 1 holds SORTED (all zeros) and 2 holds
        // LIMIT, which is 7.
        state_.stackPush(factory_.makeNumberArray(Arrays.asList(new Double[] { 4.0, 8.0, 6.0, 5.0, 2.0 })));
        state_.stackPush(factory_.makeNumberArray(Arrays.asList(new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0 })));
        state_.stackPush(factory_.makeNumber(7));
    }

    private double run(IRuntimeExpression expression) throws Exception {
        return factory_.convertNumber(expression.execute(state_)).doubleValue();
    }

    private void assertFails(String code, IRuntimeExpression expression) {
        try {
            expression.execute(state_);
            // fail throws an AssertionError, which the catch below does not take, so a run that
            // throws nothing fails the test.
            fail("expected " + code);
        } catch (RuntimeScriptException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    @Test
    public void ifTakesTheBranchOfItsComparison() throws Exception {
        // The maximum of the first three scores (4, 8 and 6) is 8; since 8 > 7, the if yields its
        // first branch, 1.
        IRuntimeExpression max3 = new RuntimeMaxExpression(scores_, number(3));
        assertEquals(1.0, run(new RuntimeIfExpression(new RuntimeGreaterThanExpression(max3, number(7)),
                number(1), number(2))), 0);
        // With a count of 1 the maximum is 4, which is not above 7, so the second branch, 2, is
        // taken.
        assertEquals(2.0, run(new RuntimeIfExpression(new RuntimeGreaterThanExpression(
                new RuntimeMaxExpression(scores_, number(1)), number(7)), number(1), number(2))), 0);
        assertFalse(new RuntimeIsNullExpression(state_.findCharacteristic("LIMIT").getAtomicVersion()).execute(state_));
    }

    @Test
    public void statisticsAndSortOverAnArrayCharacteristic() throws Exception {
        // The five scores sum to 25, so the mean is 5. The squared deviations 1, 9, 1, 0 and 9 sum
        // to 20, and 20 / 4 = 5, so the expected std is sqrt(5), the n - 1 form.
        assertEquals(5.0, run(new RuntimeMeanExpression(scores_, number(5))), 1e-9);
        assertEquals(Math.sqrt(5.0), run(new RuntimeStdExpression(scores_, number(5))), 1e-9);
        // The first four scores sort to 4, 5, 6 and 8, so the median is (5 + 6) / 2 = 5.5.
        assertEquals(5.5, run(new RuntimeMedianExpression(scores_, number(4))), 1e-9);
        assertEquals(5.0, run(new RuntimeMeanTT1Expression(scores_, number(5), number(1), number(1))), 1e-9);

        assertEquals(5.0, run(new RuntimeSortExpression(scores_, new Constant(factory_.makeString("descending")), sorted_)), 0);
        assertEquals("8 6 5 4 2", join(sorted_));
        assertEquals("4 8 6 5 2", join(scores_));
        // The ascending sort overwrites the descending result in the same SORTED array.
        run(new RuntimeSortExpression(scores_, new Constant(factory_.makeString("ascending")), sorted_));
        assertEquals("2 4 5 6 8", join(sorted_));
    }

    private String join(IRuntimeArrayCharacteristic array) throws Exception {
        StringBuffer text = new StringBuffer();
        // Array elements are numbered from 1 up to the array size.
        for (int i = 1; i <= array.getArraySize(); i++) {
            // getValueAsLong prints whole numbers without a decimal part, matching the expected
            // strings.
            text.append(i > 1 ? " " : "").append(array.getValue(state_, i).getValueAsLong());
        }
        return text.toString();
    }

    @Test
    public void monthsCountsWholeMonthsBetweenDates() throws Exception {
        assertEquals(2.0, run(new RuntimeMonthsExpression(date(2024, 1, 15), date(2024, 3, 15))), 0);
        // Day 30 falls short of day 31, so the second month is not complete and the count is 1.
        assertEquals(1.0, run(new RuntimeMonthsExpression(date(2024, 1, 31), date(2024, 3, 30))), 0);
        // When the end date comes first, the count is negative.
        assertEquals(-2.0, run(new RuntimeMonthsExpression(date(2024, 3, 15), date(2024, 1, 15))), 0);
        // 2024 is a leap year, so February 29 is the last day of its month; it is expected to
        // complete the month even though 29 < 31.
        assertEquals(1.0, run(new RuntimeMonthsExpression(date(2024, 1, 31), date(2024, 2, 29))), 0);
    }

    @Test
    public void javaFunctionCastsScriptValuesToTheMethodsParameters() throws Exception {
        // The Class array selects Math.max(int, int), and the numeric constants are converted to
        // int, giving 9.
        assertEquals(9.0, run(new RuntimeJavaFunctionExpression("java.lang.Math", "max",
                new Class[] { Integer.TYPE, Integer.TYPE }, new IRuntimeExpression[] { number(3), number(9) })), 0);
        assertEquals(42.0, run(new RuntimeJavaFunctionExpression("java.lang.Integer", "parseInt",
                new Class[] { String.class }, new IRuntimeExpression[] { new Constant(factory_.makeString("42")) })), 0);
    }

    /** The user method of the external call: LIMIT = LIMIT * 2 + SCORES[2]. */
    public static void raiseLimit(ISMValueStore store) throws ValueException {
        heldStore_ = store;
        // With LIMIT 7 and SCORES[2] = 8 (1-based), the new LIMIT is 7 * 2 + 8 = 22.
        store.setNumber("LIMIT", store.getNumber("LIMIT") * 2 + store.getNumber("SCORES", 2));
    }

    @Test
    public void externalCallReachesTheTransactionThroughAValueStore() throws Exception {
        // The name given is the class name, a dot and the method name.
        new RuntimeExternalCallExpression(getClass().getName() + ".raiseLimit").execute(state_);
        assertEquals(22.0, factory_.convertNumber(
                state_.findCharacteristic("LIMIT").getAtomicVersion().getValue(state_)).doubleValue(), 0);
        // Once the call has returned, the store it was given no longer accepts LIMIT as a valid
        // name.
        assertFalse(heldStore_.isNameValid("LIMIT"));
        try {
            // A name that the universe does not hold is expected to fail with DU0031.
            new TransactionStateValueStore(state_).getNumber("NO_SUCH_NAME");
            fail();
        } catch (ValueException e) {
            assertEquals("DU0031", e.getErrorCode());
        }
    }

    @Test
    public void remainderOfDecimalNumbersIsExact() throws Exception {
        ISMValueFactory decimals = SMValueFactoryCreator.createFactory(1);
        assertEquals("0", new RuntimeRemainderExpression(new Constant(decimals.makeNumber(0.3)),
                new Constant(decimals.makeNumber(0.1))).execute(state_).getValueAsString());
        // A remainder by zero is expected to fail with SS0001.
        assertFails("SS0001", new RuntimeRemainderExpression(new Constant(decimals.makeNumber(5)),
                new Constant(decimals.makeNumber(0))));
    }

    @Test
    public void scriptErrorsCarryTheirCodes() {
        // Asking for 6 elements of a 5-element array, and for a standard deviation over a single
        // element, are both expected to fail with SS0044.
        assertFails("SS0044", new RuntimeMaxExpression(scores_, number(6)));
        assertFails("SS0044", new RuntimeStdExpression(scores_, number(1)));
        // When reflection finds no method of that name and signature, the expected code is SS0024.
        assertFails("SS0024", new RuntimeJavaFunctionExpression("java.lang.Math", "noSuchMethod",
                new Class[0], new IRuntimeExpression[0]));
        // A number in the place of a date is expected to fail with SS0038.
        assertFails("SS0038", new RuntimeMonthsExpression(number(3), date(2024, 1, 15)));
    }
}
