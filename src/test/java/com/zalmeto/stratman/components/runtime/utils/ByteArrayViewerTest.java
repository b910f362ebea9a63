package com.zalmeto.stratman.components.runtime.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The vertical hex dump of a record trace and the hex text of the converters' error messages.
 */
public class ByteArrayViewerTest {

    @Test
    public void dumpsEachBlockAsPrintableCharactersAboveItsHighAndLowDigits() {
        // The bytes mix printable, control, high and 0x7F values; only printable ones show as
        // characters.
        byte[] data = { 0x41, 0x42, 0x01, (byte) 0xC1, 0x7F };

        // A block size of 3 splits five bytes into two rows, each with the character, the high
        // digit and the low digit.
        assertEquals("BCONTROL (T1)\n"
            + "000000 AB.\n"
            + "       440\n"
            + "       121\n"
            + "000003 ..\n"
            + "       C7\n"
            + "       1F", new ByteArrayViewer(data, "T1").toVerticalPrintableHex(3, "BCONTROL"));
        assertEquals("title", new ByteArrayViewer(new byte[0], "").toVerticalPrintableHex(50, "title"));
        // Offset 1 and length 3 select 0x42, 0x01 and 0xC1.
        assertEquals("4201C1", ByteArrayViewer.toHexString(data, 1, 3));
    }
}
