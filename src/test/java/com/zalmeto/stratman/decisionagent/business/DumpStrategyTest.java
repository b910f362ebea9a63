/*
 * Captures what DumpStrategy.main prints for SLENDING and checks it. The characteristics and
 * data-source sections are compared with fixed text, and the byte layout is compared with a layout
 * rebuilt from SampleStrategies.APP. Standard output points at an in-memory buffer only while main
 * runs.
 */
package com.zalmeto.stratman.decisionagent.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * DumpStrategy SLENDING prints the characteristics by data source and index, the byte and Java data sources and
 * the byte layout AppGenMF in offset order: converter, characteristic and length of each field.
 */
public class DumpStrategyTest {

    @Test
    public void printsCharacteristicsDataSourcesAndTheByteLayout() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(bytes, true));
        try {
            DumpStrategy.main(new String[] { "SLENDING" });
        } finally {
            // Restored in finally, so a failure inside main cannot leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
        StringBuffer layout = new StringBuffer("AppGenMF:\n");
        int offset = 0;
        // Each APP row supplies name (0), element count (3), converter (4) and length (5); a count
        // above zero marks an array field with "[]".
        for (int i = 0; i < SampleStrategies.APP.length; i++) {
            Object[] field = SampleStrategies.APP[i];
            int length = ((Integer) field[5]).intValue();
            layout.append("  " + offset + ": " + field[4] + " App Data Gen.Main." + field[0]
                + (((Integer) field[3]).intValue() > 0 ? "[]" : "") + ", len=" + length + "\n");
            // The offset advances by length times count, with the count taken as at least 1: a
            // length-4 field with count 3 moves the next offset by 12, a scalar of length 4 by 4.
            offset += length * Math.max(((Integer) field[3]).intValue(), 1);
        }
        // Line separators are folded to "\n" so the expected strings match on any platform.
        String dump = bytes.toString().replace(System.getProperty("line.separator"), "\n");
        assertTrue(dump, dump.startsWith("Characteristics:\n  (0:0): App Data Gen.Main.Age of Applicant\n"));
        assertTrue(dump, dump.contains("  (0:15): App Data Gen.Main.Sorted Balances\n  (1:0): Work.Scorecard ID\n"));
        assertTrue(dump, dump.contains("\nByte data sources:\n  AppGenMF: lds 0\n\nJava data sources:\n  APPUL: lds 0\n\n"));
        // The "Byte data sources" entry reads "AppGenMF: lds", not "AppGenMF:\n", so indexOf finds
        // the layout header, and the layout must run to the end of the dump.
        assertEquals(layout.toString(), dump.substring(dump.indexOf("AppGenMF:\n")));
    }
}
