package com.zalmeto.stratman.decisionagent.business;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * DAManagementInterfaceTester, run from its own start over ULENDING and REASONS: every value it prints is the one
 * in brackets before it, but for the second line of unloadAllReasonCodes, whose bracket says true after the
 * reason codes were unloaded.
 */
public class DAManagementInterfaceTesterTest {

    @Test
    public void printsTheBracketedValues() throws Exception {
        String out = SampleStrategies.run(new File("target"), DAManagementInterfaceTester.class.getName(), new String[0]);
        // Group 1 is the expected value in brackets and group 2 the value printed after it.
        // Trailing blanks are trimmed before comparing.
        Matcher line = Pattern.compile("(?m)^.*\\((.*)\\) (.*)$").matcher(out);
        List differing = new ArrayList();
        int count = 0;
        for (; line.find(); count++) {
            if (!line.group(1).equals(line.group(2).trim())) {
                differing.add(line.group().trim());
            }
        }
        // The output is the failure message, and the line count guards against lines that go
        // missing and so never differ.
        assertEquals(out, 35, count);
        assertEquals(Arrays.asList(new String[] { "REASONS (true) false" }), differing);
    }
}
