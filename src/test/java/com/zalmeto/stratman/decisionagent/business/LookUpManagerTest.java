/*
 * Looks up reason-code descriptions for REASONS in two ways. LookUpManager.getInstance is called
 * inside an exception-manager execution so the error codes it logs can be read. ByteArrayLookUp
 * works on a caller-built byte request and writes the count, codes and descriptions back into it.
 * Both reject a wrong signature, even for a lookup already cached.
 */
package com.zalmeto.stratman.decisionagent.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalmeto.stratman.exceptions.business.IRuntimeExceptionManager;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Reason-code descriptions from REASONS: through LookUpManager (which checks the signature, also of a cached
 * lookup) and through ByteArrayLookUp's byte request: alias(8) signature(8) count(4) codes(4 each) descriptions(32 each).
 */
public class LookUpManagerTest {

    /** The error codes logged while getting a LookUpManager, and the manager, or null. */
    private static Object[] instance(String alias, String signature) {
        DefaultPlatform.INSTANCE.installPlatform();
        IRuntimeExceptionManager errors = DefaultPlatform.INSTANCE.getExceptionManager();
        // Errors are only collected between startExecuting and executionFinished, hence the
        // try/finally around getInstance.
        errors.startExecuting();
        try {
            LookUpManager manager = LookUpManager.getInstance(alias, signature);
            return new Object[] { errors.getErrorCodes().toString(), manager };
        } finally {
            errors.executionFinished();
        }
    }

    @Test
    public void descriptionsOfOneSeveralAndAllCodes() {
        // A wrong signature gives RC03 and an unknown alias RC01.
        assertEquals("[RC03]", instance("REASONS", "OTHER")[0]);
        assertEquals("[RC01]", instance("REASONZ", "EXPERIAN")[0]);
        LookUpManager manager = (LookUpManager) instance("REASONS", "EXPERIAN")[1];
        assertEquals("Applicant is a tenant", manager.getSingleReasonCodeDesc("A005"));
        assertEquals("{A003=Applicant aged 26 to 40, P009=null}",
            new TreeMap(manager.getMultipleReasonCodeDescs(Arrays.asList(new String[] { "A003", "P009" }))).toString());
        assertEquals("[A001, A002, A003, A004, A005, A006, P001, P002]", manager.getAllReasonCodes().toString());
        assertEquals(8, ((Map) manager.getAllReasonCodeDescs()).size());
        // The lookup is cached by the earlier call, yet the wrong signature is still refused and
        // no manager is returned.
        Object[] cached = instance("REASONS", "OTHER");
        assertEquals("[RC03]", cached[0]);
        assertNull(cached[1]);
    }

    private static byte[] request(String signature, String codes, int count) throws Exception {
        // 20 header bytes plus 4 for each code and 32 for each description: for count 2 that is 92
        // bytes, codes at 20 to 27 and descriptions at 28 and 60.
        byte[] request = new byte[20 + 36 * count];
        // Alias and signature take 8 bytes each; the count is a 4-byte field with the value in its
        // last byte, offset 19.
        System.arraycopy(("REASONS " + signature + "\0\0\0" + (char) count + codes).getBytes("Cp1252"), 0, request, 0, 20 + codes.length());
        return request;
    }

    private static String text(byte[] bytes, int offset, int length) throws Exception {
        return new String(bytes, offset, length, "Cp1252").trim();
    }

    @Test
    public void byteRequestGetsTheDescriptions() throws Exception {
        byte[] request = request("EXPERIAN", "A006P002", 2);
        assertEquals(0, ByteArrayLookUp.instance().execute(request, "Cp1252".getBytes(), request.length));
        assertEquals(2, request[19]);
        assertEquals("Balances held on one account", text(request, 28, 32));
        assertEquals("Income of 15000 or less", text(request, 60, 32));
        byte[] all = request("EXPERIAN", "*", 3);
        assertEquals(0, ByteArrayLookUp.instance().execute(all, "Cp1252".getBytes(), all.length));
        // With "*" the count becomes 8 although only 3 slots were sized; descriptions start after
        // the three codes at 32, so offset 64 is the second slot.
        assertEquals("8 A001A002A003 Applicant aged 18 to 25", all[19] + " " + text(all, 20, 12) + " " + text(all, 64, 32));
        byte[] wrong = request("EXPERIAX", "A006", 1);
        assertEquals(-1, ByteArrayLookUp.instance().execute(wrong, "Cp1252".getBytes(), wrong.length));
        // A 10-byte request, shorter than the header, answers -45, while a wrong signature answers
        // -1.
        assertEquals(-45, ByteArrayLookUp.instance().execute(new byte[10], "Cp1252".getBytes(), 10));
    }
}
