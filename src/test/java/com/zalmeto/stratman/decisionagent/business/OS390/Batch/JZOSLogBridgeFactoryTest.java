/*
 * Checks that selecting either JZOS log-bridge factory sends trace, exception and plain log lines
 * to the files DATRACE, DAEXEPTN and DASTDOUT under the folder named by jzos.dd.dir. The first
 * test drives the bridges directly. The second test runs main in its own JVM, where a Batch call
 * writes through the same files. Each factory gets a fresh folder, and all system properties and
 * streams are restored after use.
 */
package com.zalmeto.stratman.decisionagent.business.OS390.Batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmeto.stratman.decisionagent.business.JSEMByteInterfaceTest;
import com.zalmeto.stratman.decisionagent.business.SampleStrategies;
import com.zalmeto.stratman.exceptions.business.AThreadedExceptionManager;
import com.zalmeto.stratman.trace.business.DefaultTrace;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.grlea.logBridge.LogBridge;
import org.grlea.logBridge.LogBridgeFactory;
import org.grlea.logBridge.LogBridgeManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * With a JZOS factory selected, a Batch run's trace, exceptions and standard output go to the
 * job's DD datasets (the ZFile stand-in's files), appended to what they already hold.
 */
public class JZOSLogBridgeFactoryTest {

    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    @Test
    public void traceAndExceptionsGoToTheDDFiles() throws Exception {
        Class[] factories = {JZOSLogBridgeFactory.class, IBMJZOSLogBridgeFactory.class};
        PrintStream out = System.out;
        PrintStream err = System.err;
        for (int i = 0; i < factories.length; i++) {
            File dd = folder_.newFolder();
            // DATRACE already holds a line, so the check below shows that new trace lines are
            // appended rather than overwriting the file.
            Files.write(new File(dd, "DATRACE").toPath(), "earlier\n".getBytes());
            System.setProperty("jzos.dd.dir", dd.getPath());
            // Both properties must be set before getFactory, which picks the factory class and the
            // file folder from them.
            System.setProperty(LogBridgeManager.FACTORY_PROPERTY, factories[i].getName());
            try {
                LogBridgeFactory factory = LogBridgeManager.getFactory();
                factory.getLogBridge(DefaultTrace.class).info("rule fired");
                LogBridge exceptions = factory.getLogBridge(AThreadedExceptionManager.class);
                exceptions.error("Error MS0005");
                exceptions.error(new IllegalStateException("lost"));
                factory.getLogBridge(JZOSLogBridgeFactoryTest.class).info("plain line");
            } finally {
                // The factory can redirect System.out and System.err, so the original streams are
                // put back before the next factory or test runs.
                System.setOut(out);
                System.setErr(err);
                System.clearProperty("jzos.dd.dir");
                System.clearProperty(LogBridgeManager.FACTORY_PROPERTY);
            }
            // \s+ accepts any line separator between and after the two trace lines.
            assertTrue(read(dd, "DATRACE").matches("earlier\\s+rule fired\\s+"));
            String exceptionLog = read(dd, "DAEXEPTN");
            assertTrue(exceptionLog.contains("Error MS0005") && exceptionLog.contains("IllegalStateException: lost"));
            assertTrue(read(dd, "DASTDOUT").contains("plain line"));
        }
    }

    /**
     * A Batch run in its own JVM (the factory redirects its streams): args[0] is the DD folder, args[1] the factory.
     * ULENDING runs with call trace, then with a wrong signature; the return codes are printed.
     */
    public static void main(String[] args) throws Exception {
        // Set before the first call so the factory created during it writes to this folder.
        System.setProperty("jzos.dd.dir", args[0]);
        System.setProperty(LogBridgeManager.FACTORY_PROPERTY, args[1]);
        // EXPERIAN succeeds with return code 0, and OTHER fails with 7, which also puts an
        // exception line in DAEXEPTN.
        String[] signatures = {"EXPERIAN", "OTHER"};
        for (int i = 0; i < signatures.length; i++) {
            byte[] data = JSEMByteInterfaceTest.request("ULENDING", signatures[i], "Cp037");
            int rc = BatchJSEMByteInterface.instance().execute(data, "Cp037".getBytes(), 1, "J" + i);
            System.out.println("rc " + rc); // after the call: the factory's first use redirects System.out
        }
    }

    @Test
    public void aBatchRunWritesItsTraceAndExceptionsToTheDDFiles() throws Exception {
        Class[] factories = {JZOSLogBridgeFactory.class, IBMJZOSLogBridgeFactory.class};
        for (int i = 0; i < factories.length; i++) {
            File dd = folder_.newFolder();
            // The child JVM's own output is expected to be empty because its standard output goes
            // to DASTDOUT instead.
            assertEquals("", SampleStrategies.run(dd, getClass().getName(), new String[] {dd.getPath(), factories[i].getName()}));
            assertTrue(read(dd, "DATRACE").contains("J0:main:  Start Scorecard Lending Scorecard"));
            assertTrue(read(dd, "DAEXEPTN").contains("Error \tJS0007"));
            // DASTDOUT holds exactly the two printed return codes, with "\n" separators.
            assertEquals("rc 0\nrc 7\n", read(dd, "DASTDOUT"));
        }
    }

    private static String read(File folder, String dd) throws Exception {
        // Decoded with the platform default charset, as the files were written.
        return new String(Files.readAllBytes(new File(folder, dd).toPath()));
    }
}
