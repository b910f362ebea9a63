/*
 * Profiles three batch runs of the lending strategies, two of them on separate threads, and checks
 * the CSV and text reports written from their timings. It then checks the report numbering, that a
 * report can be repeated from the same data, and that clearing empties it. Finally it checks that
 * trace and profiler refuse each other with one stderr warning apiece. Profiler and trace settings
 * are global, so the finally block resets both and deletes the report files.
 */
package com.zalmeto.stratman.decisionagent.profiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmeto.stratman.decisionagent.business.DAManagementInterface;
import com.zalmeto.stratman.decisionagent.business.JSEMByteInterfaceTest;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.BatchJSEMByteInterface;
import com.zalmeto.stratman.trace.business.Trace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Profiled runs reported through DAManagementInterface: DAprofile&lt;N&gt;.csv and .txt in the report directory
 * (the setting profiler.directory, shipped as the working directory) hold the strategy, flow and process
 * timings; trace and profiler exclude each other.
 */
public class ProfilerTest {

    /**
     * The report files the test expects to exist, deleted again in the finally block.
     */
    private static final String[] REPORTS = {"DAprofile1.csv", "DAprofile1.txt", "DAprofile2.csv", "DAprofile2.txt"};

    private static void run(String alias, int traceFlags) throws Exception {
        // Runs one request through the batch byte interface with the given trace flags and
        // requires a return code of 0.
        assertEquals(0, BatchJSEMByteInterface.instance().execute(JSEMByteInterfaceTest.request(alias, "EXPERIAN", "Cp1252"),
            "Cp1252".getBytes(), traceFlags, ""));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(name).toPath()));
    }

    @Test
    public void reportsHoldTheStrategyAndFlowTimingsOfTheProfiledRuns() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream warnings = new ByteArrayOutputStream();
        try {
            // Clearing first keeps timings left by earlier runs out of the counts asserted below.
            DAManagementInterface.clearProfiler();
            assertTrue(DAManagementInterface.enableProfiler());
            run("ULENDING", 0);
            // A second thread runs ULENDING again; its timings are merged with the main thread's,
            // which is why the report counts 2 calls to Limit Setting for ULENDING.
            Thread other = new Thread() {
                public void run() {
                    try {
                        ProfilerTest.run("ULENDING", 1); // profiled, its trace is turned off
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            other.start();
            // Joining makes sure the thread's run is recorded before the report is built.
            other.join();
            run("SLENDING", 0);
            // A report is refused while the profiler is still enabled.
            assertFalse(DAManagementInterface.createProfilerReport()); // not while profiling
            DAManagementInterface.disableProfiler();
            assertTrue(DAManagementInterface.createProfilerReport());
            // The first report after the profiler starts is numbered 1.
            String csv = read("DAprofile1.csv");
            assertTrue(csv, csv.startsWith("Strategy,Flow,Process,Call Count,%Strategy,%Total,Time(ns)")
                && csv.contains("\nULENDING,Business Objective Flow,Limit Setting,2,100.00,")
                && csv.contains("\nSLENDING,Business Objective Flow,Limit Setting,1,100.00,"));
            String text = read("DAprofile1.txt");
            assertTrue(text, text.contains("Strategy summary") && text.contains("Strategy: SLENDING\n")
                && text.matches("(?s).*\n *[0-9.]+ +100.00 +2 ULENDING Business Objective Flow : Limit Setting\n.*"));
            // Building a report does not reset the data, so the second report is DAprofile2 and
            // its CSV matches the first.
            assertTrue(DAManagementInterface.createProfilerReport()); // the same timings again, for both threads
            assertEquals(csv, read("DAprofile2.csv"));
            assertTrue(DAManagementInterface.clearProfiler());
            // With the data cleared a report still succeeds, but, as checked below, writes no
            // DAprofile3.csv.
            assertTrue(DAManagementInterface.createProfilerReport()); // nothing left to report
            for (int i = 0; i < REPORTS.length; i++) {
                assertTrue(REPORTS[i], new File(REPORTS[i]).isFile());
            }
            assertFalse(new File("DAprofile3.csv").exists());

            // Stderr is captured with autoflush so the two warnings can be compared exactly.
            System.setErr(new PrintStream(warnings, true));
            assertTrue(Trace.setTraceLevel(1));
            // Enabling the profiler while trace is on fails and prints the "profiler disabled"
            // warning.
            assertFalse(DAManagementInterface.enableProfiler());
            Trace.setTraceLevel(0);
            assertTrue(DAManagementInterface.enableProfiler());
            // Setting a trace level while profiling fails, prints the "trace disabled" warning and
            // leaves the level at 0.
            assertFalse(Trace.setTraceLevel(1));
            assertEquals(0, Trace.getTraceLevel());
            assertEquals("Warning: trace and profiling can not both be enabled, profiler disabled.\n"
                + "Warning: trace and profiling can not both be enabled, trace disabled.\n", warnings.toString());
        } finally {
            // Restores stderr and turns off profiler and trace, since both are global and would
            // affect later tests.
            System.setErr(err);
            DAManagementInterface.disableProfiler();
            DAManagementInterface.clearProfiler();
            Trace.setTraceLevel(0);
            for (int i = 0; i < REPORTS.length; i++) {
                new File(REPORTS[i]).delete();
            }
        }
    }
}
