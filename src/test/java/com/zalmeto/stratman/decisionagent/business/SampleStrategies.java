package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.businessobjective.runtime.RuntimeBusinessObjective;
import com.zalmeto.stratman.classset.runtime.RuntimeClassSet;
import com.zalmeto.stratman.classset.runtime.RuntimeClassSplit;
import com.zalmeto.stratman.datasources.converters.*;
import com.zalmeto.stratman.datasources.threads.*;
import com.zalmeto.stratman.datauniverse.threads.*;
import com.zalmeto.stratman.deriveddata.runtime.*;
import com.zalmeto.stratman.encryption.business.EncryptionManager;
import com.zalmeto.stratman.policyrules.runtime.*;
import com.zalmeto.stratman.processflow.threads.*;
import com.zalmeto.stratman.scorecard.runtime.*;
import com.zalmeto.stratman.script.runtime.*;
import com.zalmeto.stratman.segmentation.runtime.*;
import com.zalmeto.stratman.strategytables.runtime.*;
import com.zalmeto.stratman.userscriptfunction.runtime.RuntimeUserScriptFunction;
import com.zalmeto.stratman.valuesetting.runtime.*;
import com.zalmeto.stratman.values.business.*;

import java.io.*;
import java.util.*;

/**
 * Builds the sample strategies from the runtime's own constructors and writes the files the loaders read
 * (run main from the project root: they go to src/main/resources, the classpath root).
 * <p>
 * ULENDING and SLENDING are the lending strategy (edition 1 and 2): logical data source 0 "App Data Gen"
 * (inputs and outputs, {@link #APP}) from the byte layout AppGenMF or the Java object APPUL; logical data
 * source 1 "Work" is working storage. Its flow: derived data "Sort Balances" (Sort script), the
 * "Lending Scorecard" (class splits on age and residential status, a dynamic rule Max/Mean of the
 * balances, graded by score), the policy rule set "Lending Policy", the segmented process "Limit Setting"
 * (a value setting per residential status) and the strategy table "Decision Grid". An APPUL without
 * balances divides by a zero mean: the call fails (JS0043).
 * ELENDING (DES-encrypted, key ELENDING.KEY) sets OCONTROL's ALIAS to ULENDING, so a call chains on to
 * ULENDING; XLENDING is the same encrypted with another key than its XLENDING.KEY (JS0047).
 * REASONS describes the reason codes the lending strategy returns.
 */
public final class SampleStrategies {

    public static final String SIGNATURE = "EXPERIAN";
    public static final String RESOURCES = "src/main/resources";
    /**
     * Eight bytes, the DES key size. ELENDING.KEY ships these same bytes.
     */
    public static final byte[] KEY = { 'Z', 'A', 'L', 'M', 'E', 'T', 'O', '1' };

    /** Main.* of "App Data Gen": name, APPUL field, type, array size, converter, length; AppGenMF holds them in this order. */
    public static final Object[][] APP = {
        { "Age of Applicant", "AGE", DataType.NUMERIC, 0, "AZDU", 3 },
        { "Income", "INCOME", DataType.NUMERIC, 0, "PD", 5 },
        { "Balances", "BALANCES", DataType.NUMERIC, 3, "EZDT", 7 },
        { "Name", "NAME", DataType.STRING, 0, "CA", 20 },
        { "Residential Status", "STATUS", DataType.STRING, 0, "CE", 1 },
        { "Years at Address", "YEARS", DataType.NUMERIC, 0, "EDNL", 3 },
        { "Score", "SCORE", DataType.NUMERIC, 0, "ADNL", 5 },
        { "Grade", "GRADE", DataType.NUMERIC, 0, "ZDU", 1 },
        { "Scorecard", "SCORECARD", DataType.STRING, 0, "CA", 20 },
        { "Reason Codes", "REASONS", DataType.STRING, 3, "CA", 4 },
        { "Policy Category", "CATEGORY", DataType.STRING, 0, "CE", 8 },
        { "Policy Reasons", "POLICYRC", DataType.STRING, 2, "CA", 4 },
        { "Segment", "SEGMENT", DataType.STRING, 0, "CA", 8 },
        { "Decision", "DECISION", DataType.STRING, 0, "CA", 8 },
        { "Credit Limit", "LIMIT", DataType.NUMERIC, 0, "BEF", 8 },
        { "Sorted Balances", "SORTED", DataType.NUMERIC, 3, "ZDS", 7 } };

    /** Characteristics of the working storage "Work": name, type. */
    private static final Object[][] WORK = {
        { "Scorecard ID", DataType.NUMERIC }, { "Policy Text", DataType.STRING }, { "Last Script", DataType.STRING } };

    /**
     * Shared by every numeric characteristic; string characteristics get none.
     */
    private static final RuntimeCharacteristicLogicalDefinition LOGDEF = new RuntimeCharacteristicLogicalDefinition(9, 0, null);

    private SampleStrategies() {
    }

    /** Writes every shipped file into the resources folder. */
    public static void main(String[] args) throws Exception {
        // A TreeMap, so the files are written in name order.
        for (Iterator i = files().entrySet().iterator(); i.hasNext();) {
            Map.Entry file = (Map.Entry) i.next();
            write(new File(RESOURCES), (String) file.getKey(), (byte[]) file.getValue());
        }
    }

    /** Writes a file into a folder, making the folder when missing. */
    public static void write(File folder, String name, byte[] bytes) throws IOException {
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        out.write(bytes);
        out.close();
    }

    /** The shipped files by name. */
    public static Map files() throws Exception {
        Map files = new TreeMap();
        files.put("ULENDING.ser", serialise(lending("ULENDING", 1)));
        files.put("SLENDING.ser", serialise(lending("SLENDING", 2)));
        files.put("REASONS.ser", serialise(reasons()));
        // ELENDING.KEY holds the key ELENDING was encrypted with. XLENDING uses the same KEY, but
        // its key file holds other bytes, so loading it fails (JS0047).
        files.put("ELENDING.ser", encrypt(serialise(router("ELENDING", "ULENDING")), KEY));
        files.put("ELENDING.KEY", KEY);
        files.put("XLENDING.ser", encrypt(serialise(router("XLENDING", "ULENDING")), KEY));
        files.put("XLENDING.KEY", "WRONGKEY".getBytes("ASCII"));
        return files;
    }

    /** Runs a main class in a new JVM on the test classpath, in <code>dir</code>; returns what it prints on stdout. */
    public static String run(File dir, String mainClass, String[] args) throws Exception {
        // Uses the running JRE's java and classpath, so the child sees the test classes.
        List command = new ArrayList(Arrays.asList(new String[] {
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), mainClass }));
        command.addAll(Arrays.asList(args));
        // Stderr is discarded and the exit code ignored; only stdout is returned.
        Process process = new ProcessBuilder(command).directory(dir).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Stdout is read to its end before waitFor, so a full pipe cannot block the child.
        for (int b = process.getInputStream().read(); b != -1; b = process.getInputStream().read()) {
            out.write(b);
        }
        process.waitFor();
        return out.toString();
    }

    public static byte[] serialise(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        // Closing flushes the object stream's buffered data. Calling toByteArray before this could
        // return a truncated stream.
        out.close();
        return bytes.toByteArray();
    }

    public static byte[] encrypt(byte[] plain, byte[] key) throws Exception {
        EncryptionManager manager = new EncryptionManager();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        manager.encrypt(new ByteArrayInputStream(plain), manager.generateKey(key), out);
        return out.toByteArray();
    }

    /** The reason-code lookup REASONS: the codes of the lending scorecard (Axxx) and policy rules (Pxxx). */
    public static JavaLookUp reasons() {
        JavaLookUp lookup = new JavaLookUp();
        lookup.setSignature(SIGNATURE);
        String[] codes = { "A001", "Applicant under 18", "A002", "Applicant aged 18 to 25", "A003", "Applicant aged 26 to 40",
            "A004", "Applicant lives with parents", "A005", "Applicant is a tenant", "A006", "Balances held on one account",
            "P001", "Applicant under the minimum age", "P002", "Income of 15000 or less" };
        // codes holds code-description pairs, hence the step of two.
        for (int i = 0; i < codes.length; i += 2) {
            lookup.put(codes[i], codes[i + 1]);
        }
        return lookup;
    }

    /** The lending strategy (see the class comment). */
    public static ExecutableStrategy lending(String alias, int edition) throws Exception {
        Map universe = new HashMap();
        IRuntimeCharacteristic[] app = new IRuntimeCharacteristic[APP.length];
        String[] fields = new String[APP.length];
        ByteArrayDefinition.CharacteristicDef[] layout = new ByteArrayDefinition.CharacteristicDef[APP.length];
        int offset = 0;
        for (int i = 0; i < APP.length; i++) {
            int size = ((Integer) APP[i][3]).intValue();
            int length = ((Integer) APP[i][5]).intValue();
            // A characteristic's index is its APP row, so the app[n] references below (app[2]
            // Balances, app[6] Score and so on) depend on APP's order.
            app[i] = charac(universe, "App Data Gen.Main." + APP[i][0], 0, i, (DataType) APP[i][2], size);
            fields[i] = (String) APP[i][1];
            layout[i] = new DefaultCharacteristicDef(offset, length, 0, app[i], converter((String) APP[i][4]));
            // Arrays take size slots and atomic values take one. Balances takes 3 × 7 = 21 bytes
            // at offset 8. The final offset, 152, is AppGenMF's record length.
            offset += length * Math.max(size, 1);
        }
        IRuntimeCharacteristic[] work = new IRuntimeCharacteristic[WORK.length];
        for (int i = 0; i < WORK.length; i++) {
            work[i] = charac(universe, "Work." + WORK[i][0], 1, i, (DataType) WORK[i][1], 0);
        }
        DataDefinitionContainer container = new DataDefinitionContainer();
        // Map 1 holds the byte layout and map 2 the object definition, both over the same
        // characteristics of LDS 0.
        container.setPDSMap(1, Collections.singletonMap("AppGenMF", new ByteArrayDefinition("AppGenMF", 0, offset, layout)));
        container.setPDSMap(2, Collections.singletonMap("APPUL", new ObjectDefinition("APPUL", 0, fields, app)));

        IRuntimeArrayCharacteristic balances = app[2].getArrayVersion();
        // Bands are low, high, name. Outcomes number Under 18 as 0, 18-25 as 1, 26-40 as 2, Over
        // 40 as 3, and the others' Unknown as 4.
        RuntimeClassSplit age = split("Age", app[0], "Unknown",
            new Object[] { 0, 17, "Under 18", 18, 25, "18-25", 26, 40, "26-40", 41, 150, "Over 40" });
        // A null high matches the single value, so "P" alone gives Parents. Outcomes: Owner 0,
        // Parents 1, Tenant 2, Other 3.
        RuntimeClassSplit status = split("Residential Status", app[4], "Other",
            new Object[] { "O", null, "Owner", "P", null, "Parents", "T", null, "Tenant" });
        RuntimeClassSplit income = split("Income", app[1], "Unknown", new Object[] { 0, 15000, "Low", 15001, 999999999, "High" });
        // The others' name is Low, already used, so values outside every band share outcome 0 with
        // the first band.
        RuntimeClassSplit score = split("Score", app[6], "Low", new Object[] { -9999, 30, "Low", 31, 60, "Medium", 61, 9999, "High" });
        RuntimeClassSplit category = split("Policy Category", app[10], "Clear",
            new Object[] { "DECLINE", null, "Declined", "REFER", null, "Referred" });

        // Max over Mean, the true flag marking the divisor, times -10: a max of 300 over a mean of
        // 100 gives -30. A zero mean fails the call.
        IRuntimeExpression concentration = new RuntimeMultiplicationExpression(new IRuntimeExpression[] {
            new RuntimeMaxExpression(balances, constant(3)), new RuntimeMeanExpression(balances, constant(3)) },
            new boolean[] { false, true }, num(-10));
        // Points come in outcome order. Age: Under 18 scores 0 with A001, Over 40 scores 40 with
        // no code. Status: Owner scores 30, Parents 15 with A004, Tenant 10 with A005. Grade: a
        // score up to 40 gives 3, 41 to 70 gives 2, 71 and over gives 1, and a score outside every
        // band gives 0.
        RtSCard card = new RtSCard("Lending Scorecard", num(101), null, new com.zalmeto.stratman.scorecard.runtime.Element[] {
            element(age, 40, new Object[] { 0, "A001", 20, "A002", 35, "A003", 40, "", 0, "A001" }),
            element(status, 30, new Object[] { 30, "", 15, "A004", 10, "A005", 0, "A005" }),
            new com.zalmeto.stratman.scorecard.runtime.Element(com.zalmeto.stratman.scorecard.runtime.Element.NP_ELEMENT_TYPE,
                new RuntimeNumericPredictorElement("Balance Concentration"), new IRule[] { new DynamicRule("Balance Concentration",
                new RuntimeUserScriptFunction("Concentration Weight", new String[0], concentration), num(0), "A006") }, null, null) },
            null, classSet("Grade", DataType.NUMERIC, "0", new Object[] { -9999, 40, "3", 41, 70, "2", 71, 9999, "1" }));

        // decline is built over refer, so refer comes first. Under 18 declines with P001, then a
        // low income refers with P002.
        SequenceNode refer = new SequenceNode(new RuntimeDecisionCategory("REFER", "Refer to an underwriter", 2), null, null,
            new RuntimePolicyRule[] { policy("Low Income", income, "Low", "P002") });
        SequenceNode decline = new SequenceNode(new RuntimeDecisionCategory("DECLINE", "Decline the application", 1), null, refer,
            new RuntimePolicyRule[] { policy("Under Age", age, "Under 18", "P001") });

        IRuntimeOutcome[] decisions = { new RuntimeBasicOutcome(1, "ACCEPT", 0), new RuntimeBasicOutcome(2, "REFER", 1),
            new RuntimeBasicOutcome(3, "DECLINE", 2) };
        RuntimeStrategyTableEntry[] entries = new RuntimeStrategyTableEntry[decisions.length];
        for (int i = 0; i < entries.length; i++) {
            // Entry i pairs constant i with the name of outcome i.
            entries[i] = new RuntimeStrategyTableEntry(constant(i), decisions[i].getName());
        }
        // A low score with no policy hit is referred, a medium or high one is accepted, and a
        // decline always declines.
        IRuntimeOutcome[][] grid = { // score band by policy category: Declined, Referred, Clear
            { decisions[2], decisions[2], decisions[1] }, { decisions[2], decisions[1], decisions[0] },
            { decisions[2], decisions[1], decisions[0] } };
        IProcess flow = new RuntimeStrategyGridFP(new RuntimeStrategyGrid("Decision Grid", grid, entries, score, category),
            new StrategyTableMappings(app[13].getAtomicVersion(), null, null, null), null);

        // One limit per status outcome index: Owner 5000, Parents 2000, Tenant 2500, Other 1000.
        int[] limits = { 5000, 2000, 2500, 1000 };
        IProcess[] branches = new IProcess[limits.length];
        for (int i = 0; i < limits.length; i++) {
            branches[i] = setting("Limit " + limits[i], app[14], num(limits[i]));
        }
        // Each process is built over the one made before it, so the flow is assembled back to
        // front. It runs Sort Balances, the scorecard, the policy rules, limit setting, then the
        // grid.
        flow = new SegmentedProcess(status, branches, flow, "Limit Setting",
            new SegmentedProcessMappings(app[12].getAtomicVersion(), null, null, null, null, null, null));
        flow = new RuntimePolicyRuleSetFP(new RuntimePolicyRuleSet("Lending Policy", decline), new PolicyRuleSetMappings(
            app[10].getAtomicVersion(), work[1].getAtomicVersion(), app[11].getArrayVersion(), null, null), flow);
        flow = new RtScardFP(card, new ScorecardMappings(app[6].getAtomicVersion(), work[0].getAtomicVersion(),
            app[8].getAtomicVersion(), app[9].getArrayVersion(), null, null, app[7].getAtomicVersion(), true, false, false), flow);
        // Writes the balances, largest first, to Sorted Balances.
        flow = new RuntimeDerivedDataFP(new RuntimeDerivedData(new RuntimeSortExpression(balances, text("descending"),
            app[15].getArrayVersion()), "Sort Balances"), new DerivedDataMappings(work[2].getAtomicVersion()), flow);

        // Two LDSs: storage slot 0 stays null for the application data, and slot 1 is WORK.
        return strategy(alias, edition, "Lending.Application Decision", universe, 2, container,
            new WorkingStorageDefinition[] { null, new WorkingStorageDefinition("WORK", 1, work, 1L) }, flow);
    }

    /** A strategy over OCONTROL alone that sets its ALIAS to <code>target</code>. */
    public static ExecutableStrategy router(String alias, String target) throws Exception {
        Map universe = new HashMap();
        IRuntimeCharacteristic control = charac(universe, "Control.Alias", 0, 0, DataType.STRING, 0);
        DataDefinitionContainer container = new DataDefinitionContainer();
        container.setPDSMap(1, new HashMap());
        container.setPDSMap(2, Collections.singletonMap("OCONTROL",
            new ObjectDefinition("OCONTROL", 0, new String[] { ObjectData.ALIAS_NAME }, new IRuntimeCharacteristic[] { control })));
        // One LDS and no working storage.
        return strategy(alias, 1, "Lending.Route", universe, 1, container, new WorkingStorageDefinition[1],
            setting("Route to " + target, control, SMValueFactory.makeString(target)));
    }

    /** A value setting process that sets a characteristic to a value. */
    private static IProcess setting(String name, IRuntimeCharacteristic c, ISMValue value) {
        return new RuntimeValueSettingFP(null, new RuntimeValueSetting(new IRuntimeValueSettingObject[][] {
            { new RuntimeVSCharacteristic(c.getAtomicVersion()), new RuntimeVSSMValue(value) } }, name));
    }

    private static ExecutableStrategy strategy(String alias, int edition, String objective, Map universe, int ldsCount,
                                               DataDefinitionContainer container, WorkingStorageDefinition[] storage, IProcess flow) {
        RuntimeProperties properties = new RuntimeProperties(alias, edition, objective, "5.0", RuntimeDefinitions.SANCTIONED, 0);
        properties.setSignature(SIGNATURE);
        // Clearing the calendar zeroes the seconds and milliseconds, so the creation time is the
        // same on every run.
        Calendar created = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        created.clear();
        created.set(2004, Calendar.AUGUST, 5, 12, 0);
        properties.setCreationDate(created.getTime());
        return new ExecutableStrategy(new RuntimeDataUniverse(universe, ldsCount), container, storage, properties,
            new RuntimeBusinessObjective(objective, flow));
    }

    private static IRuntimeCharacteristic charac(Map universe, String name, int lds, int index, DataType type, int size) {
        RuntimeCharacteristicLogicalDefinition logDef = type == DataType.NUMERIC ? LOGDEF : null;
        // Size 0 makes an atomic characteristic; any other size makes an array of that many.
        IRuntimeCharacteristic c = size == 0 ? (IRuntimeCharacteristic) new RuntimeAtomicCharacteristic(name, lds, index, type, logDef)
            : new RuntimeArrayCharacteristic(name, lds, index, size, type, logDef);
        universe.put(name, c);
        return c;
    }

    private static IConverter converter(String name) throws Exception {
        // Converters named C… and BEF take a String (passed null), the others an int (passed 0).
        // Both also take a SimpleDateFormat (null).
        boolean text = name.startsWith("C") || name.equals("BEF");
        return (IConverter) Class.forName("com.zalmeto.stratman.datasources.converters." + name + "Converter")
            .getConstructor(new Class[] { text ? String.class : Integer.TYPE, java.text.SimpleDateFormat.class })
            .newInstance(new Object[] { text ? null : (Object) new Integer(0), null });
    }

    /** A class split over <code>c</code> by the class set of the bands (see {@link #classSet}). */
    private static RuntimeClassSplit split(String name, IRuntimeCharacteristic c, String others, Object[] bands) throws ValueException {
        return new RuntimeClassSplit(name, classSet(name, c.getDataType(), others, bands), c.getAtomicVersion());
    }

    /**
     * A class set of bands of low, high (null: the low value alone) and outcome name; values in no band give
     * <code>others</code>. Outcomes are numbered in the order their names first appear.
     */
    private static RuntimeClassSet classSet(String name, DataType type, String others, Object[] bands) throws ValueException {
        List names = new ArrayList();
        // Three entries per band; one or two trailing entries are ignored.
        com.zalmeto.stratman.classset.runtime.Element[] elements = new com.zalmeto.stratman.classset.runtime.Element[bands.length / 3];
        for (int i = 0; i < elements.length; i++) {
            IRuntimeOutcome outcome = outcome(name, names, (String) bands[3 * i + 2]);
            elements[i] = bands[3 * i + 1] == null ? new com.zalmeto.stratman.classset.runtime.Element(value(bands[3 * i]), outcome)
                : new com.zalmeto.stratman.classset.runtime.Element(value(bands[3 * i]), value(bands[3 * i + 1]), outcome);
        }
        // The others outcome is numbered last, unless its name is already a band's.
        return new RuntimeClassSet(elements, outcome(name, names, others), type);
    }

    private static IRuntimeOutcome outcome(String split, List names, String name) {
        if (!names.contains(name)) {
            names.add(name);
        }
        // Equal names in one split give equal ids and share the index of their first appearance.
        return new RuntimeBasicOutcome((split + '/' + name).hashCode(), name, names.indexOf(name));
    }

    /** A scorecard element over a split: points and reason code of each outcome, in outcome order. */
    private static com.zalmeto.stratman.scorecard.runtime.Element element(IRuntimeSegmentation split, int max, Object[] points)
        throws ValueException {
        IRuntimeOutcome[] outcomes = split.getRuntimeOutcomes();
        IRule[] rules = new IRule[outcomes.length];
        for (int i = 0; i < outcomes.length; i++) {
            int n = outcomes[i].getOutcomeIndex();
            // Rules land at their outcome's index, so points must list each index's pair in index
            // order.
            rules[n] = new StaticRule(outcomes[i].getName(), num(((Integer) points[2 * n]).intValue()), num(max), (String) points[2 * n + 1]);
        }
        return new com.zalmeto.stratman.scorecard.runtime.Element(com.zalmeto.stratman.scorecard.runtime.Element.CS_ELEMENT_TYPE,
            split, rules, null, null);
    }

    /** A policy rule that holds when the split gives the named outcome. */
    private static RuntimePolicyRule policy(String name, IRuntimeSegmentation split, String outcome, String code) {
        // Holds when the split's outcome name equals the given name.
        return new RuntimePolicyRule(name, true, new RuntimeEqualToExpression(new RuntimeSegmentationExpression(split), text(outcome)), code);
    }

    /** A script constant number: a product of no factors. */
    private static IRuntimeExpression constant(long value) {
        return new RuntimeMultiplicationExpression(new IRuntimeExpression[0], new boolean[0], num(value));
    }

    /** A script constant text: the name of a segmentation's single outcome. */
    private static IRuntimeExpression text(String value) {
        return new RuntimeSegmentationExpression(new SingleOutcomeSegmentation(new RuntimeBasicOutcome(0, value, 0)));
    }

    private static ISMValue num(long value) {
        return SMValueFactory.makeNumber(value);
    }

    private static ISMValue value(Object o) {
        // Only String and Integer are accepted; anything else fails the cast.
        return o instanceof String ? SMValueFactory.makeString((String) o) : num(((Integer) o).intValue());
    }
}
