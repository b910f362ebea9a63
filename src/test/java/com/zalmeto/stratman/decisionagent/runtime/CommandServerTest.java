/*
 * Starts CommandServer on a free loopback port in a daemon thread and connects one socket shared
 * by every test in the class. send writes a command with writeUTF and collects readUTF lines until
 * a SUCCESS: or FAILED: line. The tests check the exact replies to help, bad commands, strategy
 * and reason-code commands, profiler and trace, autoload and monitor. Server state such as loaded
 * strategies and trace flags persists across tests, so the sample-strategy test clears what it
 * loads.
 */
package com.zalmeto.stratman.decisionagent.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The operator commands answer a socket client of the started CommandServer.
 */
public class CommandServerTest {

    /**
     * One connection for the whole class, opened in start and closed in stop.
     */
    private static Socket socket;
    private static DataOutputStream out;
    private static DataInputStream in;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is closed again so
        // CommandServer.main can bind the same number.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final String port = String.valueOf(free.getLocalPort());
        free.close();
        // The server runs on its own thread so this thread can go on to connect; as a daemon it
        // does not keep the JVM alive after the tests.
        Thread server = new Thread() {
            public void run() {
                try {
                    CommandServer.main(new String[] {port});
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        server.setDaemon(true);
        server.start();
        // The server may not be listening yet, so a refused connection is retried every 50 ms;
        // after 101 attempts (about 5 s) the last IOException is thrown.
        for (int tries = 0; socket == null; tries++) {
            try {
                socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port));
            } catch (IOException e) {
                if (tries == 100) throw e;
                Thread.sleep(50);
            }
        }
        // A 10 s read timeout makes a missing reply fail the test instead of blocking readUTF
        // forever.
        socket.setSoTimeout(10000);
        // Both directions frame each string with writeUTF/readUTF, a two-byte length followed by
        // modified UTF-8.
        out = new DataOutputStream(socket.getOutputStream());
        in = new DataInputStream(socket.getInputStream());
    }

    @AfterClass
    public static void stop() throws IOException {
        // Only the client side is closed; the daemon server thread ends with the JVM.
        socket.close();
    }

    /** Sends one command line; returns its reply lines up to the SUCCESS: or FAILED: line. */
    static String send(String command) throws IOException {
        // The reply may span several lines, such as a MESSAGE: line and indented entries, before
        // the final status line.
        out.writeUTF(command);
        StringBuffer reply = new StringBuffer();
        String line;
        do {
            line = in.readUTF();
            reply.append(line).append('\n');
        } while (!line.startsWith("SUCCESS:") && !line.startsWith("FAILED:"));
        // trim drops the newline appended after the final line.
        return reply.toString().trim();
    }

    @Test
    public void helpListsTheCommandsAndWrongOnesFail() throws IOException {
        // help lists the 11 commands alphabetically, with the count on the SUCCESS line.
        assertEquals("Available commands:\n  autoload\n  clear\n  clearrc\n  load\n  loadrc\n  monitor\n"
                + "  profiler\n  release\n  status\n  suspend\n  trace\nSUCCESS: Total commands: 11", send("help"));
        assertEquals("FAILED: Invalid command", send("nosuch"));
        // clear needs an alias, and status takes at most one argument.
        assertEquals("FAILED: Invalid number of parameters", send("clear"));
        assertEquals("FAILED: Invalid number of parameters", send("status a b"));
        // An option other than on or off makes monitor an invalid command, not a parameter count
        // error.
        assertEquals("FAILED: Invalid command", send("monitor System.out maybe"));
    }

    @Test
    public void strategyAndReasonCodeCommandsOnAMissingAlias() throws IOException {
        // With nothing loaded and no calls made, status ends with zero totals; only the end is
        // compared because earlier lines may vary.
        assertTrue(send("status").endsWith("Total reason codes: 0\nTotal calls: 0\nSUCCESS: status successful!"));
        assertEquals("FAILED: No such strategy: NOSUCH", send("status NOSUCH"));
        // Unknown aliases get different messages from suspend and release than from status and
        // clear.
        assertEquals("FAILED: Strategy is not loaded: NOSUCH", send("suspend NOSUCH"));
        assertEquals("FAILED: Strategy is not suspended: NOSUCH", send("release NOSUCH"));
        assertEquals("FAILED: No such strategy: NOSUCH", send("clear NOSUCH"));
        assertEquals("FAILED: Failed to load strategy: Strategy NOSUCH cannot be loaded.", send("load NOSUCH"));
        assertEquals("FAILED: Failed to load reason code: Reason code table NOSUCH cannot be found.", send("loadrc NOSUCH"));
        assertEquals("FAILED: No such reason code: NOSUCH", send("clearrc NOSUCH"));
        // loadrc rejects the all option that load accepts.
        assertEquals("FAILED: 'all' option not supported", send("loadrc all"));
    }

    @Test
    public void strategyAndReasonCodeCommandsOnTheSampleStrategies() throws IOException {
        // ULENDING.ser is loaded from the shipped classpath resources.
        assertEquals("SUCCESS: Loaded strategy: ULENDING", send("load ULENDING"));
        // load all loads the auto-load list, which here holds ULENDING alone, so 1 of 1 loads.
        assertEquals("Loading all auto-loaded strategies:\n  ULENDING: Loaded successfully\nSUCCESS: Loaded strategies: 1/1",
                send("load all"));
        // The builder gives ULENDING edition 1 and this objective name.
        assertTrue(send("status ULENDING").contains("Business objective name: Lending.Application Decision\nEdition number: 1"));
        assertEquals("SUCCESS: Suspended strategy: ULENDING", send("suspend ULENDING"));
        // release with no alias lists the suspended strategies instead of releasing one.
        assertEquals("MESSAGE: Suspended strategies: \n  ULENDING\nSUCCESS: Total suspended strategies: 1", send("release"));
        assertEquals("SUCCESS: Released strategy: ULENDING", send("release ULENDING"));
        assertEquals("SUCCESS: Loaded reason code: REASONS", send("loadrc REASONS"));
        // status lists each loaded reason code on its own padded line.
        assertTrue(send("status").contains("\n  REASONS     \n"));
        assertEquals("SUCCESS: Cleared reason code: REASONS", send("clearrc REASONS"));
        // Clearing the reason code and the strategy returns the server to the empty state the
        // missing-alias test expects.
        assertEquals("SUCCESS: Cleared strategy: ULENDING", send("clear ULENDING"));
    }

    @Test
    public void profilerAndTraceExcludeEachOther() throws IOException {
        // While the profiler is enabled, reports and trace flags are refused.
        assertEquals("SUCCESS: Profiler enabled", send("profiler enable"));
        assertEquals("FAILED: Profiler is enabled, reports not created", send("profiler report"));
        assertEquals("FAILED: Profiler is enabled, trace has been disabled", send("trace flags call"));
        assertEquals("SUCCESS: Profiler disabled", send("profiler disable"));
        assertEquals("SUCCESS: Profiler data cleared", send("profiler clear"));
        assertEquals("SUCCESS: Reports created", send("profiler report"));
        // Setting the flags call and results gives trace bits 3 and turns trace on, so enabling
        // the profiler then fails.
        assertEquals("SUCCESS: Trace flags set: call results", send("trace flags call results"));
        assertEquals("SUCCESS: Trace bits are: 3", send("trace bits"));
        assertEquals("FAILED: Trace is enabled, profiler has been disabled", send("profiler enable"));
        assertEquals("FAILED: Unknown flag: bogus", send("trace flags bogus"));
        assertEquals("FAILED: Trace bits must be numeric: x", send("trace bits x"));
        // Turning trace on raises the bits from 3 to 7.
        assertEquals("SUCCESS: Trace enabled", send("trace on"));
        assertEquals("SUCCESS: Trace bits are: 7", send("trace bits"));
        assertEquals("SUCCESS: Trace disabled", send("trace off"));
        // trace with no argument reports whether trace is on.
        assertEquals("SUCCESS: Trace currently: false", send("trace"));
    }

    @Test
    public void autoloadListAndMonitoredStreams() throws IOException {
        // Records whether strategies.properties existed, so the finally block removes it only when
        // this test's commands created it.
        File saved = new File("strategies.properties");
        boolean existed = saved.exists();
        try {
            assertEquals("SUCCESS: Autoload list reloaded", send("autoload reload"));
            // An alias is added to the auto-load list even when no such strategy exists.
            assertEquals("SUCCESS: NOSUCH: autoload set to: true", send("autoload NOSUCH on"));
            String list = send("autoload");
            // The list now holds 2 entries: NOSUCH and the one already there.
            assertTrue(list, list.contains("\n    NOSUCH\n") && list.endsWith("\nSUCCESS: Number of auto-load entries: 2"));
            assertEquals("SUCCESS: NOSUCH: autoload set to: false", send("autoload NOSUCH off"));
        } finally {
            if (!existed) saved.delete();
        }
        // With no argument, monitor lists the available streams, System.out among them.
        assertTrue(send("monitor").contains("\n    System.out\n"));
        assertEquals("SUCCESS: Monitoring: System.out", send("monitor System.out on"));
        // Starting to monitor a stream already monitored fails.
        assertEquals("FAILED: Already monitoring: System.out", send("monitor System.out on"));
        assertEquals("SUCCESS: Stopped monitoring: System.out", send("monitor System.out off"));
        assertEquals("FAILED: No such stream: nosuch", send("monitor nosuch"));
    }
}
