/*
 * Runs the lending strategies through the object and bean interfaces of NT, Batch and SyncBatch.
 * Inputs go in, and outputs come back, as an OCONTROL/APPUL IData pair built by application() and
 * read back by values(). The tests cover success on each platform, the return code and
 * control-area errors of failing calls, alias chaining and the alternate strategy loader.
 * Suspension and loader settings are global, so those tests restore them in finally blocks.
 */
package com.zalmeto.stratman.decisionagent.business;

import static org.junit.Assert.assertEquals;

import com.zalmeto.stratman.datasources.runtime.IBean;
import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datasources.runtime.SimpleIData;
import com.zalmeto.stratman.decisionagent.business.NT.NTJSEMBeanInterface;
import com.zalmeto.stratman.decisionagent.business.NT.NTJSEMObjectInterface;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.BatchJSEMBeanInterface;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.BatchJSEMObjectInterface;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.SyncBatchJSEMObjectInterface;
import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The lending strategy run through the object interfaces of NT, Batch and SyncBatch and the bean interfaces: the
 * caller's OCONTROL and APPUL get the strategy's outputs, and the control area's errors say why a call failed.
 */
public class JSEMObjectInterfaceTest {

    /** OCONTROL and APPUL of an application; Ann (30, owner) is accepted, Tom (17, tenant) declined by policy. */
    static IData[] application(String alias, String signature, int age, String status, int balance) {
        SimpleIData control = new SimpleIData("OCONTROL");
        control.setValue("ALIAS", alias);
        control.setValue("SIGNATURE", signature);
        SimpleIData app = new SimpleIData("APPUL");
        // Pairs of name and value, walked two at a time; array elements are addressed by 1-based
        // bracketed names such as "BALANCES[1]".
        Object[] fields = { "AGE", new Integer(age), "INCOME", new Integer(30000), "BALANCES[1]", new Integer(balance),
            "BALANCES[2]", new Integer(1500), "BALANCES[3]", new Integer(1500), "NAME", "Ann", "STATUS", status };
        for (int i = 0; i < fields.length; i += 2) {
            app.setValue((String) fields[i], fields[i + 1]);
        }
        return new IData[] { control, app };
    }

    /** The values of the named fields, in order. */
    private static String values(IData data, String names) {
        StringBuffer values = new StringBuffer();
        String[] fields = names.split(",");
        for (int i = 0; i < fields.length; i++) {
            // StringBuffer.append(Object) writes a null value as "null", so absent fields show up
            // as that word in the joined string.
            values.append(i > 0 ? "," : "").append(data.getValue(fields[i]));
        }
        return values.toString();
    }

    /**
     * Only the first and third SORTED entries are checked, which is enough to see the order 3000,
     * 1500, 1500.
     */
    private static final String OUTPUTS = "SCORE,GRADE,REASONS[1],REASONS[2],REASONS[3],CATEGORY,POLICYRC[1],SEGMENT,DECISION,LIMIT,SORTED[1],SORTED[3]";

    @Test
    public void outputsComeBackInTheCallersDataOnEveryPlatform() {
        JSEMObjectInterface[] interfaces = { NTJSEMObjectInterface.instance(), BatchJSEMObjectInterface.instance(),
            SyncBatchJSEMObjectInterface.instance() };
        // A fresh application is built on each pass because execute writes its outputs into the
        // same IData objects.
        for (int i = 0; i < interfaces.length; i++) {
            IData[] data = application("ULENDING", "EXPERIAN", 30, "O", 3000);
            assertEquals(0, interfaces[i].execute(data, 0, "T" + i));
            assertEquals("50.0,2.0,A006,A003,,,,Owner,ACCEPT,5000.0,3000.0,1500.0", values(data[1], OUTPUTS));
            assertEquals("1,Lending.Application Decision,0", values(data[0], "EDITION,OBJECTIVE,ERRORCOUNT"));
            // Compared as epoch milliseconds, so the time zone of the run does not change the
            // result.
            assertEquals(1091707200000L, ((java.util.Date) data[0].getValue("EDITIONDATE")).getTime());
        }
        // SLENDING with a 17-year-old tenant is declined by policy (P001) and reports edition 2,
        // unlike ULENDING's edition 1.
        IData[] minor = application("SLENDING", "EXPERIAN", 17, "T", 1500);
        assertEquals(0, NTJSEMObjectInterface.instance().execute(minor, 0));
        assertEquals("0.0,3.0,A001,A005,A006,DECLINE,P001,Tenant,DECLINE,2500.0,1500.0,1500.0", values(minor[1], OUTPUTS));
        assertEquals("2", values(minor[0], "EDITION"));
    }

    /** A caller's bean: its data go in as OCONTROL and APPUL and its decision comes back. */
    private static class Application implements IBean {
        /**
         * Status "P" instead of "O" is what leads to the Parents segment and the 2000 limit
         * asserted below.
         */
        private final IData[] data_ = application("ULENDING", "EXPERIAN", 30, "P", 3000);
        private String decision_;

        public IData[] toIDataArray() {
            return data_;
        }

        /**
         * Called with the data after execution; only the three fields the test compares are kept.
         */
        public void fromIDataArray(IData[] data) {
            decision_ = values(data[1], "SEGMENT,DECISION,LIMIT");
        }
    }

    @Test
    public void beansGetTheirDecision() {
        JSEMBeanInterface[] interfaces = { NTJSEMBeanInterface.instance(), BatchJSEMBeanInterface.instance() };
        for (int i = 0; i < interfaces.length; i++) {
            Application bean = new Application();
            assertEquals(0, interfaces[i].execute(bean, 0));
            assertEquals("Parents,ACCEPT,2000.0", bean.decision_);
        }
    }

    /** Runs a call and answers its return code and the last error of OCONTROL. */
    private static String fails(String alias, String signature) {
        IData[] data = application(alias, signature, 30, "O", 3000);
        // Batch is used for all failure cases; the return code equals the number in the last error
        // code, e.g. 7 with JS07.
        int rc = BatchJSEMObjectInterface.instance().execute(data, 0);
        // ERRORCOUNT indexes the last error; with no errors this reads ERROR[0], which yields
        // "null", as in "0 null" below.
        return rc + " " + data[0].getValue("ERROR[" + data[0].getValue("ERRORCOUNT") + "]");
    }

    @Test
    public void failedCallsReportTheirErrorInTheControlArea() {
        assertEquals("7 JS07", fails("ULENDING", "OTHER"));
        assertEquals("3 JS03", fails("ZLENDING", "EXPERIAN"));
        assertEquals("47 JS47", fails("XLENDING", "EXPERIAN"));
        // Suspension is global, so it is undone in finally even if the assertion fails.
        DAManagementInterface.suspendStrategy("ULENDING");
        try {
            assertEquals("36 JS36", fails("ULENDING", "EXPERIAN"));
        } finally {
            DAManagementInterface.unsuspendStrategy("ULENDING");
        }
        IData[] empty = application("ULENDING", "EXPERIAN", 30, "O", 3000);
        // An empty APPUL gives return code 43 with four errors, the first SS40 and the last JS43.
        empty[1] = new SimpleIData("APPUL");
        assertEquals(43, BatchJSEMObjectInterface.instance().execute(empty, 0));
        assertEquals("4,SS40,JS43", values(empty[0], "ERRORCOUNT,ERROR[1],ERROR[4]"));
    }

    @Test
    public void aStrategyThatRewritesTheAliasChainsToThatStrategy() {
        // ELENDING rewrites the alias in OCONTROL, so the call finishes as ULENDING edition 1 and
        // writes that alias back.
        IData[] data = application("ELENDING", "EXPERIAN", 30, "O", 3000);
        assertEquals(0, NTJSEMObjectInterface.instance().execute(data, 0));
        assertEquals("ULENDING,1,Lending.Application Decision", values(data[0], "ALIAS,EDITION,OBJECTIVE"));
        assertEquals("ACCEPT", data[1].getValue("DECISION"));
    }

    @Test
    public void alternateStrategyLoaderSearchesItsPathsInTurn() throws Exception {
        File folder = new File("target/alternate");
        // Only ULENDING.ser is copied, so SLENDING below cannot be found and fails with JS03.
        SampleStrategies.write(folder, "ULENDING.ser", (byte[]) SampleStrategies.files().get("ULENDING.ser"));
        String[] settings = { "strategy.loader.class", AlternateStrategyLoader.class.getName(),
            "alternate.path1", "target/none", "alternate.path2", folder.getPath() };
        Field loader = StrategyLoaderFactory.class.getDeclaredField("STRAT_LOAD_CACHE");
        loader.setAccessible(true);
        try {
            for (int i = 0; i < settings.length; i += 2) {
                DecisionAgentConfig.instance().setProperty(settings[i], settings[i + 1]);
            }
            // The loader cache and strategy cache are emptied so the next call builds a loader
            // from the new settings and loads afresh.
            loader.set(null, null);
            StrategyCache.clear();
            assertEquals("0 null", fails("ULENDING", "EXPERIAN"));
            assertEquals("3 JS03", fails("SLENDING", "EXPERIAN"));
        } finally {
            // Restores the default loader and empties both caches again so later tests load
            // strategies as before.
            DecisionAgentConfig.instance().setProperty("strategy.loader.class", DefaultStrategyLoader.class.getName());
            loader.set(null, null);
            StrategyCache.clear();
        }
    }
}
