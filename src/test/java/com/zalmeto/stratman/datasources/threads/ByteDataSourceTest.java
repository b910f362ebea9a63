/*
 * Builds a byte layout of fifteen converter fields plus a three-entry numeric array, serialises
 * it, and joins it to a transaction through AByteDataSourceFactory over a caller buffer with a
 * header. Each atomic characteristic is read, checked valid and written, and the caller's bytes
 * are compared after each write to show it landed in place; the array is then read and written by
 * entry and by range. The same layout is run over separate records built from the invalid and null
 * columns, then two converter error codes, a trace string and the offsets seen by discovery are
 * checked.
 */
package com.zalmeto.stratman.datasources.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmeto.stratman.components.runtime.utils.ByteArrayViewer;
import com.zalmeto.stratman.datasources.converters.*;
import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.*;
import com.zalmeto.stratman.decisionagent.business.AByteDataSourceFactory;
import com.zalmeto.stratman.decisionagent.business.ExecutableStrategy;
import com.zalmeto.stratman.decisionagent.discovery.ByteDataSource;
import com.zalmeto.stratman.decisionagent.discovery.LogicalDataSource;
import com.zalmeto.stratman.decisionagent.threads.TransactionState;
import com.zalmeto.stratman.values.business.*;

import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;

/**
 * A byte layout (ByteArrayDefinition of DefaultCharacteristicDefs) read and written through every converter family,
 * joined to a transaction the way AByteDataSourceFactory joins a caller's containers.
 */
public class ByteDataSourceTest {

    private static final ISMValueFactory VF = SMValueFactoryCreator.createFactory(1);

    private static ISMValue num(String s) throws ValueException {
        return VF.makeNumber(s);
    }

    private static ISMValue date(int y, int m, int d) {
        return VF.makeDate(new GregorianCalendar(y, m - 1, d).getTime());
    }

    /**
     * Parses two hex digits per byte, so "0AFF" gives {10, -1} after the byte cast; an odd last
     * digit is dropped.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** converter, data type, bytes read, value read, value written, bytes written, invalid bytes, null bytes. */
    private static Object[][] fields() throws Exception {
        // Non-lenient, so a text date with an out-of-range month or day is rejected rather than
        // rolled forward into another date.
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        ymd.setLenient(false);
        // Row order fixes the field index used by the checks below, so row 5, the PDConverter row,
        // is the field the error-code and trace checks use; a null in the invalid or null column
        // makes record() use that row's read bytes instead.
        return new Object[][] {
            { new AZDUConverter(2, null), DataType.NUMERIC, "303132333435", num("123.45"), num("678.9"), "303637383930", "3031324133", null },
            { new AZDTConverter(0, null), DataType.NUMERIC, "30303172", num("-12"), num("-305"), "30333075", "30303142", null },
            { new ADNLConverter(0, null), DataType.NUMERIC, "2D30303432", num("-42"), num("7"), "2B30303037", "2030303432", null },
            { new EZDTConverter(0, null), DataType.NUMERIC, "F0F1D5", num("-15"), num("204"), "F2F0C4", "F0F1A5", null },
            { new EDNLConverter(1, null), DataType.NUMERIC, "4EF1F2F3", num("12.3"), num("-0.5"), "60F0F0F5", "F1F2F3F4", null },
            { new PDConverter(2, null), DataType.NUMERIC, "12345D", num("-123.45"), num("99.99"), "09999C", "1A345C", "000000" },
            { new BEFConverter(null, null), DataType.NUMERIC, "4004000000000000", num("2.5"), num("-0.25"), "BFD0000000000000", null, null },
            { new CAConverter(null, null), DataType.STRING, "4142432020", VF.makeString("ABC"), VF.makeString("XY"), "5859202020", null, null },
            { new CEConverter(null, null), DataType.STRING, "C1C2C34040", VF.makeString("ABC"), VF.makeString("XY"), "E7E8404040", null, null },
            { new TEXTConverter("ISO-8859-1", null), DataType.STRING, "636166E9", VF.makeString("caf\u00e9"), VF.makeString("n\u00e9"), "6EE92020", null, null },
            { new UTF16BEConverter(null, null), DataType.STRING, "004800690020", VF.makeString("Hi"), VF.makeString("Yo"), "0059006F0020", null, null },
            { new UTF16LEConverter(null, null), DataType.STRING, "480069002000", VF.makeString("Hi"), VF.makeString("Yo"), "59006F002000", null, null },
            { new SJISConverter(null, null), DataType.STRING, "93FA967B", VF.makeString("\u65e5\u672c"), VF.makeString("\u672c"), "967B2020", null, null },
            { new TEXTConverter("ASCII", ymd), DataType.DATE, "3230323430313331", date(2024, 1, 31), date(2023, 12, 25), "3230323331323235", "3230323431333331", "2020202020202020" },
            { new EZDUConverter(0, ymd), DataType.DATE, "F2F0F2F4F0F1F3F1", date(2024, 1, 31), date(2023, 12, 25), "F2F0F2F3F1F2F2F5", "F2F0F2F4F1F3F3F1", "4040404040404040" },
        };
    }

    /** Serialises and reads back, as the strategy loader does: the converters set themselves up when read. */
    private static Object reload(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /** The record made of column <code>column</code> of the fields, or of the bytes read where that column is empty. */
    private static byte[] record(Object[][] fields, int column) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            // Column 2 is taken where the chosen column is null, so an invalid or null record
            // differs from the good one only in the rows that have such a pattern.
            sb.append(fields[i][fields[i][column] == null ? 2 : column]);
        }
        return hex(sb.append("303130323033").toString()); // then the array field: 1, 2, 3
    }

    @Test
    public void everyConverterFamilyReadsAndWritesTheCallersBytesInPlace() throws Exception {
        Object[][] fields = fields();
        IRuntimeCharacteristic[] characs = new IRuntimeCharacteristic[fields.length + 1];
        ByteArrayDefinition.CharacteristicDef[] defs = new ByteArrayDefinition.CharacteristicDef[characs.length];
        RuntimeCharacteristicLogicalDefinition logDef = new RuntimeCharacteristicLogicalDefinition(9, 2, null);
        Map universeMap = new HashMap();
        int offset = 0;
        // The last pass, where i equals fields.length, adds the array; every other pass pairs
        // characteristic i with the converter of row i, so field index i of the data source is row
        // i of fields.
        for (int i = 0; i < characs.length; i++) {
            boolean array = i == fields.length;
            // Each atomic field is as long as its read bytes, half the length of the hex string,
            // so six hex digits give 3 bytes.
            int length = array ? 2 : fields[i][2].toString().length() / 2;
            characs[i] = array ? new RuntimeArrayCharacteristic("App.Scores", 0, i, 3, DataType.NUMERIC, logDef)
                : new RuntimeAtomicCharacteristic("App.F" + i, 0, i, (DataType) fields[i][1], logDef);
            defs[i] = new DefaultCharacteristicDef(offset, length, 0, characs[i],
                array ? new AZDUConverter(0, null) : (IConverter) fields[i][0]);
            universeMap.put(characs[i].getName(), characs[i]);
            // The array's def has length 2 per entry but takes 6 bytes for its three entries;
            // after the loop offset is 85, 79 for the atomic fields and 6 for the array.
            offset += array ? 6 : length;
        }
        DataDefinitionContainer container = new DataDefinitionContainer();
        // The key 1 given here is the one getPDS is called with for the trace and error checks.
        container.setPDSMap(1, Collections.singletonMap("APPL", new ByteArrayDefinition("APPL", 0, offset, defs)));
        // From here the test uses the deserialised copy, so every read and write goes through
        // converters rebuilt by serialisation.
        container = (DataDefinitionContainer) reload(container);
        RuntimeDataUniverse universe = new RuntimeDataUniverse(universeMap, 1);
        ExecutableStrategy strategy = new ExecutableStrategy(universe, container, new WorkingStorageDefinition[1], null, null);

        // The caller's containers: [8-byte name][4-byte length][record]
        byte[] record = record(fields, 2);
        // A 12-byte header, 8 bytes of space-padded name and 4 of length, of which only the last
        // byte is set since the record is 85 bytes.
        byte[] callerData = new byte[12 + record.length];
        System.arraycopy("APPL    ".getBytes("ASCII"), 0, callerData, 0, 8);
        callerData[11] = (byte) record.length;
        System.arraycopy(record, 0, callerData, 12, record.length);
        TransactionState state = new TransactionState(universe, VF);
        new AByteDataSourceFactory().setUpDataUniverse(state, callerData, strategy, "ASCII", false);

        // Fields start right after the 12-byte header; a write that went to a copy of the bytes
        // would leave callerData unchanged and fail the comparison.
        offset = 12;
        for (int i = 0; i < fields.length; i++) {
            IRuntimeAtomicCharacteristic c = characs[i].getAtomicVersion();
            int length = fields[i][2].toString().length() / 2;
            // Compared with ISMValue.equal; the message shows the value actually read.
            assertTrue(i + ": " + c.getValue(state), ((ISMValue) fields[i][3]).equal(c.getValue(state)));
            assertTrue(i + " is valid", c.isValid(state));
            c.setValue(state, (ISMValue) fields[i][4]);
            assertEquals("field " + i, fields[i][5], ByteArrayViewer.toHexString(callerData, offset, length));
            offset += length;
        }
        IRuntimeArrayCharacteristic scores = characs[fields.length].getArrayVersion();
        // Array entries are indexed from 1, so entry 3 is the last of the three.
        assertTrue(num("3").equal(scores.getValue(state, 3)));
        scores.setValue(state, 2, num("9"));
        assertEquals("303130393033", ByteArrayViewer.toHexString(callerData, offset, 6));
        // Entries 1 to 3 are all set to 7, then entries 2 and 3 get 5 and 6, leaving 7, 5, 6; both
        // ends of a range are included.
        scores.setValues(state, 1, 3, num("7"));
        scores.setValues(state, 2, 3, new ISMValue[] { num("5"), num("6") });
        assertEquals("303730353036", ByteArrayViewer.toHexString(callerData, offset, 6));
        // getValues(2, 3) starts at entry 2, so its first element is entry 2.
        assertTrue(num("5").equal(scores.getValues(state, 2, 3)[0]));

        // Invalid and null fields, the error codes of the converters, and the trace of a field
        ByteArrayDefinition definition = (ByteArrayDefinition) container.getPDS(1, "APPL");
        // These sources read byte arrays of their own; record still holds the bytes before any
        // write, because the transaction wrote into callerData, which was copied from it.
        IRuntimePhysicalDataSource invalid = physical(definition, record(fields, 6));
        IRuntimePhysicalDataSource nulls = physical(definition, record(fields, 7));
        IRuntimePhysicalDataSource good = physical(definition, record);
        for (int i = 0; i < fields.length; i++) {
            // A row without an invalid pattern got its good bytes and must stay valid, while a row
            // with one must read invalid; likewise only rows with a null pattern may read as null.
            assertEquals("field " + i + " invalid", fields[i][6] == null, invalid.isValid(i, 0));
            assertEquals("field " + i + " null", fields[i][7] != null, nulls.isNull(i, 0));
            assertEquals("field " + i + " not null", false, good.isNull(i, 0));
        }
        // Reading field 5 from its invalid bytes must fail with CX0018.
        assertErrorCode("CX0018", invalid, 5, null);
        // Offset 22 is the sum of the lengths of fields 0 to 4: 6 + 4 + 5 + 3 + 4.
        assertEquals("APPL offset 22, length 3: X'12345D'", good.getTraceString(5, 0));
        // Writing 12345.67 to that 3-byte field must fail with CX0020.
        assertErrorCode("CX0020", good, 5, num("12345.67"));

        // Discovery reads the layout's definitions by reflection.
        ByteDataSource discovered = new ByteDataSource(definition, new LogicalDataSource(characs, 0));
        // Discovery must report the same offset 22 for field 5 as the trace.
        assertEquals(22, discovered.getCharacteristic(5).getOffset());
        // offset is 91 here, the 12 header bytes plus 79 of atomic fields, so the expected size is
        // 91 - 12 + 6 = 85, the whole record with the array.
        assertEquals(offset - 12 + 6, discovered.getSize());
    }

    private static IRuntimePhysicalDataSource physical(ByteArrayDefinition definition, byte[] record) {
        Map map = new HashMap();
        map.put("ARRAY", record);
        // OFFSET is 0 because these records have no header in front.
        map.put("OFFSET", new Integer(0));
        return definition.getPhysicalDataSource(map);
    }

    /** Reads (value null) or writes a field and expects the converter's error code. */
    private static void assertErrorCode(String code, IRuntimePhysicalDataSource pds, int field, ISMValue value) {
        // fail sits inside the try, but its AssertionError is not a ValueIOException, so it is not
        // caught and the test fails when no error is raised.
        try {
            if (value == null) {
                pds.getValue(field, 0, VF);
            } else {
                pds.setValue(field, 0, value, VF);
            }
            fail(code + " expected");
        } catch (ValueIOException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
