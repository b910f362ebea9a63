/*
 * Maps five named object fields to four atomic characteristics and a three-entry array through an
 * ObjectDefinition, fills a SimpleIData with java values, and joins it to a transaction with
 * AObjectDataSourceFactory. Reads check how java types become values and how unset or
 * unconvertible entries appear; writes check the java types stored back into the IData. Last, a
 * field holding a plain Object is read through the physical source to get the value factory's
 * error code.
 */
package com.zalmeto.stratman.datasources.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datasources.runtime.SimpleIData;
import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.*;
import com.zalmeto.stratman.decisionagent.business.AObjectDataSourceFactory;
import com.zalmeto.stratman.decisionagent.threads.TransactionState;
import com.zalmeto.stratman.values.business.*;

import java.util.*;

import org.junit.Test;

/**
 * An object data source (ObjectDefinition) over the fields of a caller's IData, joined to a transaction the way
 * AObjectDataSourceFactory joins it: atomic fields by name, array elements as NAME[1], NAME[2], ...
 */
public class ObjectDataSourceTest {

    private static final ISMValueFactory VF = SMValueFactoryCreator.createFactory(1);

    @Test
    public void readsAndWritesTheCallersFieldsIncludingArrays() throws Exception {
        RuntimeCharacteristicLogicalDefinition logDef = new RuntimeCharacteristicLogicalDefinition(9, 2, null);
        IRuntimeCharacteristic[] characs = {
            new RuntimeAtomicCharacteristic("App.Name", 0, 0, DataType.STRING, logDef),
            new RuntimeAtomicCharacteristic("App.Income", 0, 1, DataType.NUMERIC, logDef),
            new RuntimeAtomicCharacteristic("App.Born", 0, 2, DataType.DATE, logDef),
            new RuntimeAtomicCharacteristic("App.Owner", 0, 3, DataType.BOOLEAN, logDef),
            new RuntimeArrayCharacteristic("App.Scores", 0, 4, 3, DataType.NUMERIC, logDef) };
        DataDefinitionContainer container = new DataDefinitionContainer();
        container.setPDSMap(2, Collections.singletonMap("APPOBJ", new ObjectDefinition("APPOBJ", 0,
            new String[] { "NAME", "INCOME", "BORN", "OWNER", "SCORES" }, characs)));
        // Calendar months count from 0, so 4 is May.
        Date born = new GregorianCalendar(1980, 4, 17).getTime();
        IData data = new SimpleIData("APPOBJ");
        data.setValue("NAME", "Ann");
        data.setValue("INCOME", new Integer(52000));
        data.setValue("BORN", born);
        data.setValue("SCORES[1]", new Double(1.5));
        // A StringBuffer is set where a number is expected; the isValid check below shows this
        // entry counts as not valid.
        data.setValue("SCORES[2]", new StringBuffer("2"));
        // The universe map is empty; the test reaches the characteristics directly rather than by
        // name.
        TransactionState state = new TransactionState(new RuntimeDataUniverse(new HashMap(), 1), VF);
        new AObjectDataSourceFactory().setUpDataUniverse(state, new IData[] { data }, container);

        assertTrue(VF.makeString("Ann").equal(characs[0].getAtomicVersion().getValue(state)));
        assertTrue(VF.makeNumber("52000").equal(characs[1].getAtomicVersion().getValue(state)));
        assertTrue(VF.makeDate(born).equal(characs[2].getAtomicVersion().getValue(state)));
        // OWNER was never set, so it reads as null, and its value then gives false.
        assertTrue(characs[3].getAtomicVersion().isNull(state));
        assertFalse(characs[3].getAtomicVersion().getValue(state).getValueAsBoolean());
        IRuntimeArrayCharacteristic scores = characs[4].getArrayVersion();
        assertTrue(VF.makeNumber("1.5").equal(scores.getValue(state, 1)));
        // SCORES[3] was never set either.
        assertTrue(scores.isNull(state, 3));
        assertTrue(scores.isValid(state, 1));
        assertFalse(scores.isValid(state, 2));

        characs[0].getAtomicVersion().setValue(state, VF.makeString("Bob"));
        characs[1].getAtomicVersion().setValue(state, VF.makeNumber("60000.5"));
        characs[2].getAtomicVersion().setValue(state, VF.makeDate(new Date(0)));
        characs[3].getAtomicVersion().setValue(state, VF.makeBoolean(true));
        // Writes entries 2 and 3 only, so entry 1 keeps 1.5.
        scores.setValues(state, 2, 3, new ISMValue[] { VF.makeNumber("7"), VF.makeNumber("8") });
        assertEquals("Bob", data.getValue("NAME"));
        // The Integer read earlier is replaced by a Double, the type a written number is stored
        // as.
        assertEquals(new Double(60000.5), data.getValue("INCOME"));
        assertEquals(new Date(0), data.getValue("BORN"));
        assertEquals(Boolean.TRUE, data.getValue("OWNER"));
        assertEquals(Arrays.asList(new Object[] { new Double(1.5), new Double(7), new Double(8) }),
            Arrays.asList(new Object[] { data.getValue("SCORES[1]"), data.getValue("SCORES[2]"), data.getValue("SCORES[3]") }));

        // A field the value factory cannot take is passed on with the factory's error code.
        Map map = new HashMap();
        // The physical source is asked for directly, with the IData under the OBJECT key.
        map.put("OBJECT", data);
        data.setValue("INCOME", new Object());
        try {
            // Field index 1 is INCOME, the second name given to the ObjectDefinition.
            container.getPDS(2, "APPOBJ").getPhysicalDataSource(map).getValue(1, 0, VF);
            fail("VL0005 expected");
        } catch (ValueIOException e) {
            assertEquals("VL0005", e.getErrorCode());
        }
    }
}
