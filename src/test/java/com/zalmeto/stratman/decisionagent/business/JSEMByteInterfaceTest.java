package com.zalmeto.stratman.decisionagent.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.decisionagent.business.NT.NTJSEMByteInterface;
import com.zalmeto.stratman.decisionagent.business.NT.NTJSEMSemiByteInterface;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.BatchJSEMByteInterface;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.BatchJSEMSemiByteInterface;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.SyncBatchJSEMByteInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The lending strategy over bytes: BCONTROL and the AppGenMF record in containers, called as the bus agent calls
 * (instance() of the class of a process id "&lt;class&gt; &lt;codepage&gt;") on NT, Batch and SyncBatch; the
 * semi-byte interfaces over a ByteArrayHolder slice; the trace lines of each trace flag.
 */
public class JSEMByteInterfaceTest {

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    /** AppGenMF inputs: AGE 30 (AZDU), INCOME 30000 (PD), BALANCES 3000 1500 1500 (EZDT), NAME Ann, STATUS O (CE), YEARS +5 (EDNL). */
    private static final String INPUTS = "303330" + "000030000C" + "F0F0F0F3F0F0C0F0F0F0F1F5F0C0F0F0F0F1F5F0C0"
        + "416E6E2020202020202020202020202020202020" + "D6" + "4EF0F5";

    /** The outputs written after them: SCORE +0050 (ADNL), GRADE 2 (ZDU), SCORECARD, REASONS A006 A003 (the empty
     * third as low values), CATEGORY CLEAR... (CE), POLICYRC, SEGMENT Owner, DECISION ACCEPT, LIMIT 5000 (BEF),
     * SORTED 3000 1500 1500 (ZDS). */
    private static final String OUTPUTS = "2B30303530" + "F2" + "4C656E64696E672053636F726563617264202020"
        + "413030364130303300000000" + "0000000000000000" + "0000000000000000" + "4F776E6572202020"
        + "4143434550542020" + "40B3880000000000" + "F0F0F0F3F0F0C0F0F0F0F1F5F0C0F0F0F0F1F5F0C0";

    private static final byte[] CP1252 = "Cp1252".getBytes();

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The AppGenMF record: the inputs, then spaces. */
    private static byte[] record() {
        // copyOf pads with zero bytes; the fill turns bytes 53 to 151 into spaces.
        byte[] record = Arrays.copyOf(hex(INPUTS), 152);
        Arrays.fill(record, INPUTS.length() / 2, 152, (byte) ' ');
        return record;
    }

    /** A request of the containers BCONTROL (alias, signature, then spaces: 540 bytes) and AppGenMF, names and BCONTROL in the codepage. */
    public static byte[] request(String alias, String signature, String codepage) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 8 + 8 + 524 = 540 bytes for BCONTROL.
        byte[][] bodies = { String.format("%-8s%-8s%524s", alias, signature, "").getBytes(codepage), record() };
        String[] names = { "BCONTROL", "AppGenMF" };
        for (int i = 0; i < names.length; i++) {
            byte[] length = new byte[4];
            ByteArrayConvertor.write(bodies[i].length, length, 0, 4);
            out.write(names[i].getBytes(codepage));
            out.write(length);
            out.write(bodies[i]);
        }
        return out.toByteArray();
    }

    /** The bus agent's part: instance() of the class a process id names. */
    private static ISocketRunnable agent(String processId) throws Exception {
        String[] id = processId.split(String.valueOf(DecisionAgentConstants.PROCESSID_CODEPAGE_DELIM));
        // The process id is split on the codepage delimiter, and the class part must have a static
        // instance() method.
        return (ISocketRunnable) Class.forName(id[DecisionAgentConstants.CLASS_REF_INDEX])
            .getMethod(DecisionAgentConstants.METHOD_CALL, DecisionAgentConstants.METHOD_ARGS).invoke(null, new Object[0]);
    }

    /** BCONTROL read back: alias to objective, edition, date and time, error count and first error. */
    private static String control(byte[] data, String codepage) throws Exception {
        // BCONTROL's body starts at 12, after its 8-byte name and 4-byte length. Edition is at 128
        // (4 bytes), date and time at 132 (16), error count at 148 (4), first error at 152 (4).
        return new String(data, 12, 116, codepage).trim() + "|" + ByteArrayViewer.toHexString(data, 128, 4) + "|"
            + new String(data, 132, 16, codepage) + "|" + ByteArrayViewer.toHexString(data, 148, 4) + "|"
            + new String(data, 152, 4, codepage);
    }

    @Test
    public void outputsAndBControlAreWrittenIntoTheCallersBytesOnEveryPlatform() throws Exception {
        String[] processIds = { NTJSEMByteInterface.class.getName() + " Cp1252", BatchJSEMByteInterface.class.getName() + " Cp037",
            SyncBatchJSEMByteInterface.class.getName() + " " + DecisionAgentConstants.IBM_EBCIDIC_GB_ENC };
        // The same 16-character pattern as control's date plus time, so both follow the JVM's
        // default time zone.
        String created = new SimpleDateFormat("ddMMyyyyHH.mm:ss").format(new Date(1091707200000L));
        for (int i = 0; i < processIds.length; i++) {
            String codepage = processIds[i].split(" ")[1];
            byte[] data = request("ULENDING", "EXPERIAN", codepage);
            assertEquals(0, agent(processIds[i]).execute(data, codepage.getBytes(), 0, "B" + i));
            // 564 = 8 + 4 + 540 for BCONTROL, plus the 8-byte name and 4-byte length of AppGenMF.
            // The trace's offset 552 is where that header starts.
            assertEquals(INPUTS + OUTPUTS, ByteArrayViewer.toHexString(data, 564, 152));
            assertEquals("ULENDINGEXPERIANLending.Application Decision|00000001|" + created + "|00000000|    ", control(data, codepage));
        }
        byte[] data = request("ULENDING", "OTHER", "Cp1252");
        assertEquals(7, BatchJSEMByteInterface.instance().execute(data, CP1252, 0, ""));
        // On failure the edition and date keep the request's padding spaces, and one error is
        // recorded.
        assertEquals("ULENDINGOTHER|20202020|                |00000001|JS07", control(data, "Cp1252"));
        data = request("ZLENDING", "EXPERIAN", "Cp1252");
        assertEquals(3, NTJSEMByteInterface.instance().execute(data, CP1252, 0, ""));
        assertEquals("ZLENDINGEXPERIAN|20202020|                |00000001|JS03", control(data, "Cp1252"));
    }

    /** SLENDING's record as a slice of a larger array. */
    private static SemiByteData semi(byte[] buffer, String signature) {
        System.arraycopy(record(), 0, buffer, 2, 152);
        return new SemiByteData("SLENDING", signature, new ByteArrayHolder[] { new ByteArrayHolder(buffer, 2, 152, "AppGenMF") });
    }

    @Test
    public void semiByteCallsWriteTheSliceAndAnswerInTheControlArea() {
        JSEMSemiByteInterface[] interfaces = { new NTJSEMSemiByteInterface(), new BatchJSEMSemiByteInterface() };
        for (int i = 0; i < interfaces.length; i++) {
            byte[] buffer = new byte[156];
            SemiByteData data = semi(buffer, "EXPERIAN");
            interfaces[i].execute(data, "AppGenMF", 0, "S" + i);
            assertEquals("0000" + INPUTS + OUTPUTS + "0000", ByteArrayViewer.toHexString(buffer, 0, 156));
            SemiByteControlArea control = data.getControlArea();
            assertEquals("2 Lending.Application Decision 0", control.getEdition() + " " + control.getBusinessObjective() + " "
                + control.getErrors().length);
            assertEquals(new SimpleDateFormat("ddMMyyyyHH.mm:ss").format(new Date(1091707200000L)), control.getDate() + control.getTime());
        }
        SemiByteData wrong = semi(new byte[156], "OTHER");
        new BatchJSEMSemiByteInterface().execute(wrong, "AppGenMF", 0);
        assertEquals("0 [JS07]", wrong.getControlArea().getEdition() + " " + Arrays.asList(wrong.getControlArea().getErrors()));
    }

    /**
     * Runs ULENDING through NTJSEMByteInterface once for each trace flag in args[0] (-1: executeWithTrace), each after a
     * line "== flag", then SLENDING through NTJSEMSemiByteInterface with flags 6; args[1] and args[2], when given, are
     * the STDOUT and STDERR files. The return codes go to stderr.
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            System.setProperty("STDOUT", args[1]);
            // args[2] is read whenever args[1] is, so both file names must be given together.
            System.setProperty("STDERR", args[2]);
        }
        JSEMByteInterface nt = NTJSEMByteInterface.instance();
        String[] flags = args[0].split(",");
        for (int i = 0; i < flags.length; i++) {
            int flag = Integer.parseInt(flags[i]);
            byte[] data = request("ULENDING", "EXPERIAN", "Cp1252");
            System.out.println("== " + flag);
            if (flag < 0) {
                nt.executeWithTrace(data, CP1252);
            } else {
                // Return codes go to stderr, so err.txt holds only them while stdout holds the
                // trace.
                System.err.println("rc " + nt.execute(data, CP1252, flag, "T" + flag));
            }
        }
        System.out.println("== semi");
        new NTJSEMSemiByteInterface().execute(semi(new byte[156], "EXPERIAN"), "AppGenMF", 6, "S6");
    }

    @Test
    public void ntByteInterfaceSendsStdoutAndStderrToTheNamedFiles() throws Exception {
        File dir = folder_.newFolder();
        // Nothing reaches the console, since both streams went to the named files.
        assertEquals("", SampleStrategies.run(dir, getClass().getName(), new String[] { "1", "out.txt", "err.txt" }));
        assertTrue(new String(Files.readAllBytes(new File(dir, "out.txt").toPath())).contains("T1:main:Exiting strategy : ULENDING"));
        assertEquals("rc 0", new String(Files.readAllBytes(new File(dir, "err.txt").toPath())).trim());
    }

    @Test
    public void eachTraceFlagWritesItsLinesTaggedWithTheTraceId() throws Exception {
        // runs[0] is the text before the first "== "; the last entry is the semi run, so the loop
        // skips both.
        String[] runs = SampleStrategies.run(folder_.getRoot(), getClass().getName(), new String[] { "0,1,2,4,8,16,-1" }).split("== ");
        // by flag bit: calls, the record dump (titled with the codepage), data-source build, gets, sets
        String[] markers = { "Start Scorecard Lending Scorecard", "Cp1252", "Layout Name AppGenMF detected, offset is 552 length is 152",
            "* Getting App Data Gen.Main.Age of Applicant", "* Setting App Data Gen.Main.Score" };
        for (int i = 1; i < runs.length - 1; i++) {
            int flag = Integer.parseInt(runs[i].substring(0, runs[i].indexOf('\n')).trim());
            // executeWithTrace takes no trace id, so its lines carry only "main:".
            String tag = flag < 0 ? "main:" : "T" + flag + ":main:";
            for (int bit = 0; bit < markers.length; bit++) {
                // executeWithTrace is checked as flags 7: calls, dump and data-source build on,
                // gets and sets off.
                boolean on = ((flag < 0 ? 7 : flag) & (1 << bit)) != 0;
                assertEquals(runs[i], on, Pattern.compile("(?m)^" + Pattern.quote(tag) + " *" + Pattern.quote(markers[bit])).matcher(runs[i]).find());
            }
        }
        // Flags run 0, 1, 2, so runs[3] is flag 2, the record dump.
        assertTrue(runs[3], runs[3].contains("T2:main:Cp1252 (T2)\n000000 BCONTROL....ULENDINGEXPERIANLending.Application De\n"));
        String semi = runs[runs.length - 1];
        // Flags 6 are the dump and the data-source build. The slice's layout line gives no offset.
        assertTrue(semi, semi.contains("S6:main:Layout Name AppGenMF detected, length is 152") && semi.contains("S6:main:AppGenMF (S6)\n000000 030"));
    }
}
