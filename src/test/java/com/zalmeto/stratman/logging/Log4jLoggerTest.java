/*
 * Checks that the logger from Log4jPlatform writes through log4j's root logger. A WriterAppender
 * captures the output, and only the error line appears, because debug is below the configured
 * level.
 */
package com.zalmeto.stratman.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalmeto.stratman.platform.business.Log4jPlatform;

import java.io.StringWriter;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * The Log4j platform logs through log4j, configured from the Log4jLogger bundle.
 */
public class Log4jLoggerTest {

    @Test
    public void logsThroughLog4jAtTheConfiguredLevel() {
        ILogger logger = new Log4jPlatform().getLogger();
        org.apache.log4j.Logger root = org.apache.log4j.Logger.getRootLogger();
        // The console appender shows that creating the platform loaded the log4j configuration.
        assertNotNull(root.getAppender("console"));
        StringWriter written = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), written);
        root.addAppender(appender);
        try {
            logger.error(getClass(), "log4j error");
            logger.debug(getClass(), "log4j debug");
        } finally {
            // Removed in finally so the capturing appender cannot affect later tests.
            root.removeAppender(appender);
        }

        assertEquals("ERROR - log4j error" + System.getProperty("line.separator"), written.toString());
    }
}
