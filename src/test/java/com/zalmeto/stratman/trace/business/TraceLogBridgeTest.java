/*
 * Points LogBridgeManager at RecordingFactory through a system property, then writes a start trace
 * line, an inner line, an end line and a logger error, and compares the exact text collected in
 * one shared buffer. After the property is cleared, it checks that the default configuration hands
 * out LogBridgeInfoToStdout for DefaultTrace and LogBridgeErrorToStderr for
 * AThreadedExceptionManager.
 */
package com.zalmeto.stratman.trace.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmeto.stratman.exceptions.business.AThreadedExceptionManager;
import com.zalmeto.stratman.exceptions.business.LogBridgeErrorToStderr;
import com.zalmeto.stratman.logging.DefaultLogBridgeILogger;
import com.zalmeto.stratman.logging.LogBridgeToFile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.grlea.logBridge.LogBridge;
import org.grlea.logBridge.LogBridgeFactory;
import org.grlea.logBridge.LogBridgeManager;
import org.junit.Test;

/**
 * Trace lines, formatted from traceformatdefs, reach the LogBridge that the factory named by the
 * setting org.grlea.logBridge.factory hands out.
 */
public class TraceLogBridgeTest {

    /** A factory named by the setting in the test; every log it hands out writes to LINES. */
    public static class RecordingFactory implements LogBridgeFactory {
        /**
         * Static so that output from every bridge the named factory creates ends up in one buffer
         * that the test can read.
         */
        static final ByteArrayOutputStream LINES = new ByteArrayOutputStream();

        public LogBridge getLogBridge(Class loggerClass) {
            // Each bridge gets its own autoflushing PrintStream, but all of them write into LINES.
            return new LogBridgeToFile(new PrintStream(LINES, true));
        }
    }

    @Test
    public void traceLinesReachTheLogBridgeOfTheFactoryNamedBySetting() {
        // Saved so the earlier setting can be put back at the end.
        String previous = System.getProperty(LogBridgeManager.FACTORY_PROPERTY);
        System.setProperty(LogBridgeManager.FACTORY_PROPERTY, RecordingFactory.class.getName());
        try {
            // The bridge must be created while the property still names RecordingFactory.
            DefaultTrace trace = new DefaultTrace(LogBridgeManager.createLogBridge(DefaultTrace.class));
            trace.setRecordTraceID("R1");
            // true writes the Start line and false writes the End line; both carry the record id
            // set just above.
            trace.logStandardTrace(true, "Seg1", "Segmentation");
            trace.logTrace("inside");
            trace.logStandardTrace(false, "Seg1", "Segmentation");
            // This line reaches the same buffer as bare message text, with no trace prefix.
            DefaultLogBridgeILogger.instance().error(getClass(), "logged");
        } finally {
            System.clearProperty(LogBridgeManager.FACTORY_PROPERTY);
        }

        String nl = System.getProperty("line.separator");
        // Each trace line starts with the record id and the thread name; the inner line is
        // indented by two spaces.
        String line = "R1:" + Thread.currentThread().getName() + ":";
        assertEquals(line + "Start Segmentation Seg1" + nl + line + "  inside" + nl + line + "End Segmentation Seg1" + nl
                + "logged" + nl, RecordingFactory.LINES.toString());
        // Without the system property, logBridge.properties names the Decision Agent factory.
        assertTrue(LogBridgeManager.createLogBridge(DefaultTrace.class) instanceof LogBridgeInfoToStdout);
        assertTrue(LogBridgeManager.createLogBridge(AThreadedExceptionManager.class) instanceof LogBridgeErrorToStderr);
        // Puts back the setting that was in force before the test, if there was one.
        if (previous != null) {
            System.setProperty(LogBridgeManager.FACTORY_PROPERTY, previous);
        }
    }
}
