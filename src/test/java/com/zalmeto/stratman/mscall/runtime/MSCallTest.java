package com.zalmeto.stratman.mscall.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDataUniverse;
import com.zalmeto.stratman.datauniverse.threads.StackArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.StackAtomicCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.TransactionState;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * An MS Call maps the strategy's inputs into the Rollout parameters and its actions, metrics and
 * eligibility back (the RuntimeMSCallFP process around it needs the traceformatdefs bundle).
 */
public class MSCallTest {

    @Test
    public void callMapsOutputsBackAndAnUninitialisedModelIsAnMSError() throws Exception {
        ISMValueFactory values = SMValueFactory.getFactory();
        TransactionState state = new TransactionState(new RuntimeDataUniverse(new HashMap(), 0), values);
        state.stackPush(values.makeNumber(3));                 // 0, 1: numeric inputs
        state.stackPush(values.makeNumber(-2));
        state.stackPush(SMValueFactory.makeString("gold"));    // 2: string input
        state.stackPush(null);                                  // 3, 4: actions
        state.stackPush(null);
        state.stackPush(values.makeNumberArray(Arrays.asList(new Double[] {Double.valueOf(0), Double.valueOf(0)}))); // 5: metric
        state.stackPush(null);                                  // 6: eligibility
        StackAtomicCharacteristic in1 = atomic(0), offer = atomic(3), retain = atomic(4), eligible = atomic(6);
        StackArrayCharacteristic value = new StackArrayCharacteristic("value", DataType.NUMERIC, 5, 2, null);
        RuntimeMSCall call = new RuntimeMSCall("Offers", "RetentionModel", "v1", new InternalMSCallMappings(
            new IRuntimeAtomicCharacteristic[] {in1, atomic(1)}, new IRuntimeAtomicCharacteristic[] {atomic(2)},
            new IRuntimeAtomicCharacteristic[] {offer, retain}, new IRuntimeArrayCharacteristic[] {value}));
        MSCallMappings mappings = new MSCallMappings(null, eligible, null, null);

        call.execute(state, mappings, false);
        assertEquals("1 0", offer.getValue(state).getValueAsString() + " " + retain.getValue(state).getValueAsString());
        assertEquals("3 -2", value.getValue(state, 1).getValueAsString() + " " + value.getValue(state, 2).getValueAsString());
        assertEquals("1", eligible.getValue(state).getValueAsString());

        in1.setValue(state, values.makeNumber(-1));             // no action taken: not eligible
        call.execute(state, mappings, false);
        assertEquals("0 0", offer.getValue(state).getValueAsString() + " " + eligible.getValue(state).getValueAsString());

        RolloutProxy.instance().terminateSchema("RetentionModel", "v1", true);
        try {
            call.execute(state, mappings, false);
            fail("evaluated a model that is not initialised");
        } catch (RuntimeMSCallException e) {
            assertEquals("MS0005", e.getErrorCode());
        }
    }

    private static StackAtomicCharacteristic atomic(int offset) {
        return new StackAtomicCharacteristic("c" + offset, DataType.NUMERIC, offset, null);
    }
}
