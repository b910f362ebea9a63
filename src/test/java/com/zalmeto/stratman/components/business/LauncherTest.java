/*
 * Runs Launcher.main with a class name that does not exist, inside
 * ErrorLoggingTest.onDefaultPlatform, while standard output is captured in memory. It then checks
 * that nothing escaped the call, that the missing class was printed, and that the
 * ClassNotFoundException was appended to ExceptionLog.txt.
 */
package com.zalmeto.stratman.components.business;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmeto.stratman.exceptions.business.ErrorLoggingTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The Launcher reports a class it cannot find instead of failing.
 */
public class LauncherTest {

    @Test
    public void missingClassIsReportedAndLogged() throws Exception {
        File log = new File("ExceptionLog.txt");
        // File.length gives 0 when the log does not exist yet, so tail reads only what this run
        // appends after this point.
        long before = log.length();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        Throwable thrown;
        try {
            thrown = ErrorLoggingTest.onDefaultPlatform(new Callable() {
                public Object call() {
                    Launcher.main(new String[] {"no.such.Program"});
                    return null;
                }
            });
        } finally {
            // Restored in finally so later tests print to the console even if the call throws.
            System.setOut(out);
        }

        assertNull(thrown);
        assertTrue(printed.toString().contains("The class no.such.Program can not be found"));
        assertTrue(ErrorLoggingTest.tail(log, before).contains("java.lang.ClassNotFoundException: no.such.Program"));
    }
}
