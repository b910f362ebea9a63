package com.zalmeto.stratman.exceptions.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmeto.stratman.decisionagent.business.JSEMException;
import com.zalmeto.stratman.logging.LogBridgeILogger;
import com.zalmeto.stratman.logging.LogBridgeToFile;
import com.zalmeto.stratman.platform.business.DefaultPlatform;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Errors raised at run time reach the exception log of the platform with their code and the text
 * of the message bundles that ExceptionSrcs names.
 */
public class ErrorLoggingTest {

    private static final String NL = System.getProperty("line.separator");

    @Test
    public void errorRaisedIsLoggedWithItsCodeAndFormattedMessage() throws Exception {
        File log = new File("ExceptionLog.txt");
        long before = log.length();
        Throwable thrown = onDefaultPlatform(new Callable() {
            public Object call() {
                try {
                    SMValueFactory.makeDate("20241399", "yyyyMMdd");
                } catch (ValueException e) {
                    AExceptionManager.instance().logError(e);
                }
                AExceptionManager.instance().logWarning(new StratmanException("ZZ0001"));
                return null;
            }
        });

        assertNull(thrown);
        String logged = tail(log, before);
        assertTrue(logged, logged.contains("Error \tVL0008 \t"));
        assertTrue(logged, logged.contains("Message \tThe value 20241399 does not match the format yyyyMMdd."));
        assertTrue(logged, logged.contains("Warning \tZZ0001 \t"));
        assertTrue(logged, logged.contains("Message \tUnknown error code - ZZ0001"));
        assertEquals("No error code was given.", DefaultExceptionTable.instance().getExceptionDetails(null));

        // The NT and Decision Agent platforms log through a LogBridgeILogger, with the alias of the request.
        ByteArrayOutputStream bridged = new ByteArrayOutputStream();
        LogBridgeILogger logger = new LogBridgeILogger(new LogBridgeToFile(new PrintStream(bridged, true)));
        logger.enableUserLogging("USER1"); // LogBridge keeps no user details: logging goes on as before
        AThreadedExceptionManager manager = new AThreadedExceptionManager(logger);
        manager.setAlias("STRAT1");
        manager.logError(new JSEMException("JS0003", Arrays.asList(new String[] {"STRAT1"})));
        assertTrue(bridged.toString().startsWith("Error \tJS0003 \t"));
        assertTrue(bridged.toString(), bridged.toString().contains("Message \tStrategy STRAT1 cannot be loaded." + NL + "Thread \t"));
        assertTrue(bridged.toString().contains("\tAlias \tSTRAT1"));
    }

    @Test
    public void everyErrorCodeInTheSourcesHasAMessage() throws IOException {
        List missing = new ArrayList();
        collectUnknownCodes(new File("src/main/java"), missing);
        assertEquals("[CP1252]", missing.toString()); // a code page name, not an error code
    }

    private static void collectUnknownCodes(File file, List missing) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                collectUnknownCodes(files[i], missing);
            }
        } else if (file.getName().endsWith(".java")) {
            Matcher code = Pattern.compile("\"([A-Z]{2}[0-9]{4})\"").matcher(new String(Files.readAllBytes(file.toPath())));
            while (code.find()) {
                String text = DefaultExceptionTable.instance().getExceptionDetails(code.group(1));
                if (text.startsWith("Unknown error code") && !missing.contains(code.group(1))) {
                    missing.add(code.group(1));
                }
            }
        }
    }

    /**
     * Runs the body on its own thread with the default platform installed, whatever platform other
     * tests made the default; returns what the body threw, or null.
     */
    public static Throwable onDefaultPlatform(final Callable body) throws InterruptedException {
        final Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread() {
            public void run() {
                DefaultPlatform.INSTANCE.installPlatform();
                try {
                    body.call();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        };
        thread.start();
        thread.join();
        return thrown[0];
    }

    /** The text written to the file after its first <code>from</code> bytes. */
    public static String tail(File file, long from) throws IOException {
        byte[] all = Files.readAllBytes(file.toPath());
        return new String(all, (int) from, all.length - (int) from);
    }
}
