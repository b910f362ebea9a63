package com.zalmeto.stratman.decisionagent.business.OS390.Batch;

import static org.junit.Assert.assertTrue;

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
            Files.write(new File(dd, "DATRACE").toPath(), "earlier\n".getBytes());
            System.setProperty("jzos.dd.dir", dd.getPath());
            System.setProperty(LogBridgeManager.FACTORY_PROPERTY, factories[i].getName());
            try {
                LogBridgeFactory factory = LogBridgeManager.getFactory();
                factory.getLogBridge(DefaultTrace.class).info("rule fired");
                LogBridge exceptions = factory.getLogBridge(AThreadedExceptionManager.class);
                exceptions.error("Error MS0005");
                exceptions.error(new IllegalStateException("lost"));
                factory.getLogBridge(JZOSLogBridgeFactoryTest.class).info("plain line");
            } finally {
                System.setOut(out);
                System.setErr(err);
                System.clearProperty("jzos.dd.dir");
                System.clearProperty(LogBridgeManager.FACTORY_PROPERTY);
            }
            assertTrue(read(dd, "DATRACE").matches("earlier\\s+rule fired\\s+"));
            String exceptionLog = read(dd, "DAEXEPTN");
            assertTrue(exceptionLog.contains("Error MS0005") && exceptionLog.contains("IllegalStateException: lost"));
            assertTrue(read(dd, "DASTDOUT").contains("plain line"));
        }
    }

    private static String read(File folder, String dd) throws Exception {
        return new String(Files.readAllBytes(new File(folder, dd).toPath()));
    }
}
