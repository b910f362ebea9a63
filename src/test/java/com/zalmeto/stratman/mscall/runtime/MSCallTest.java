/*
 * Tests RuntimeMSCall against a Rollout model in two settings: run directly on a TransactionState
 * whose stack slots hold its inputs and outputs, and run as the RuntimeMSCallFP process of a
 * strategy that is serialised, loaded and executed through the batch interface. The first test
 * checks the values mapped back, that the RolloutProxy schema map returns to the call's own
 * version after another version was loaded, and that a terminated model makes execution throw
 * MS0005. The second test checks the record fields that the strategy run writes back. The helpers
 * app and atomic build the characteristics that both tests map.
 */
package com.zalmeto.stratman.mscall.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalmeto.stratman.businessobjective.runtime.RuntimeBusinessObjective;
import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datasources.runtime.SimpleIData;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDataUniverse;
import com.zalmeto.stratman.datauniverse.threads.StackArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.StackAtomicCharacteristic;
import com.zalmeto.stratman.decisionagent.business.AStrategyLoader;
import com.zalmeto.stratman.decisionagent.business.ExecutableStrategy;
import com.zalmeto.stratman.decisionagent.business.OS390.Batch.BatchJSEMObjectInterface;
import com.zalmeto.stratman.decisionagent.business.SampleStrategies;
import com.zalmeto.stratman.decisionagent.threads.TransactionState;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactory;

import com.marketswitch.scorex.Rollout;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * An MS Call maps the strategy's inputs into the Rollout parameters and its actions, metrics and
 * eligibility back, alone and as the RuntimeMSCallFP process of a strategy run.
 */
public class MSCallTest {

    @Test
    public void callMapsOutputsBackAndAnUninitialisedModelIsAnMSError() throws Exception {
        ISMValueFactory values = SMValueFactory.getFactory();
        // The data universe starts empty, so each stackPush below fills the next slot from 0
        // upwards, and the offsets given to atomic must follow this push order.
        TransactionState state = new TransactionState(new RuntimeDataUniverse(new HashMap(), 0), values);
        state.stackPush(values.makeNumber(3));                 // 0, 1: numeric inputs
        state.stackPush(values.makeNumber(-2));
        state.stackPush(SMValueFactory.makeString("gold"));    // 2: string input
        state.stackPush(null);                                  // 3, 4: actions
        state.stackPush(null);
        state.stackPush(values.makeNumberArray(Arrays.asList(new Double[] {Double.valueOf(0), Double.valueOf(0)}))); // 5: metric
        state.stackPush(null);                                  // 6: eligibility
        // Each StackAtomicCharacteristic reads and writes the stack slot at its offset, so offer
        // and retain share slots 3 and 4 with the nulls pushed there.
        StackAtomicCharacteristic in1 = atomic(0), offer = atomic(3), retain = atomic(4), eligible = atomic(6);
        // The metric array covers the two elements pushed at slot 5 and is read below with indices
        // 1 and 2.
        StackArrayCharacteristic value = new StackArrayCharacteristic("value", DataType.NUMERIC, 5, 2, null);
        // The arguments group numeric inputs, string inputs, actions and metric arrays, matching
        // the slot labels pushed above.
        InternalMSCallMappings internal = new InternalMSCallMappings(
            new IRuntimeAtomicCharacteristic[] {in1, atomic(1)}, new IRuntimeAtomicCharacteristic[] {atomic(2)},
            new IRuntimeAtomicCharacteristic[] {offer, retain}, new IRuntimeArrayCharacteristic[] {value});
        RuntimeMSCall call = new RuntimeMSCall("Offers", "RetentionModel", "v1", internal);
        // Only the eligibility target is set here; in the strategy test the first argument is set
        // as well and receives the call's name.
        MSCallMappings mappings = new MSCallMappings(null, eligible, null, null);

        call.execute(state, mappings, false);
        // With inputs 3 and -2 the model sets the actions to 1 and 0, copies the inputs into the
        // metric as 3 and -2, and sets eligibility to 1.
        assertEquals("1 0", offer.getValue(state).getValueAsString() + " " + retain.getValue(state).getValueAsString());
        assertEquals("3 -2", value.getValue(state, 1).getValueAsString() + " " + value.getValue(state, 2).getValueAsString());
        assertEquals("1", eligible.getValue(state).getValueAsString());

        in1.setValue(state, values.makeNumber(-1));             // no action taken: not eligible
        // The same mappings are reused, so this run overwrites the outputs that the first run
        // wrote into the same slots.
        call.execute(state, mappings, false);
        assertEquals("0 0", offer.getValue(state).getValueAsString() + " " + eligible.getValue(state).getValueAsString());

        // another call loads another version of the schema: this call loads its own again before it evaluates
        new RuntimeMSCall("Offers", "RetentionModel", "v2", internal).execute(state, mappings, false);
        // The v1 call runs again after the v2 call, and the proxy's private schemas_ map is read
        // by reflection to check that its entry for the model name is v1 again.
        call.execute(state, mappings, false);
        Field schemas = RolloutProxy.class.getDeclaredField("schemas_");
        schemas.setAccessible(true);
        assertEquals("v1", ((Map) schemas.get(RolloutProxy.instance())).get("RetentionModel"));

        // Once the model is terminated in Rollout, the next execute must fail with MS0005 and not
        // return stale outputs.
        Rollout.terminate("RetentionModel");
        try {
            call.execute(state, mappings, false);
            fail("evaluated a model that is not initialised");
        } catch (RuntimeMSCallException e) {
            assertEquals("MS0005", e.getErrorCode());
        }
    }

    @Test
    public void anMSCallInAStrategyRunMapsItsOutputsBack() throws Exception {
        // The lending strategy's data with one MS Call for its flow: AGE and INCOME in; actions to SCORE and GRADE,
        // the metric to SORTED, the eligibility to LIMIT and the call's name to DECISION.
        ExecutableStrategy lending = SampleStrategies.lending("MSLENDING", 1);
        // Age and Income are the numeric inputs and the string inputs are an empty array, so the
        // model gets no string parameters.
        RuntimeMSCall call = new RuntimeMSCall("Offers", "LendingModel", "v1", new InternalMSCallMappings(
            new IRuntimeAtomicCharacteristic[] {app(lending, "Age of Applicant"), app(lending, "Income")}, new IRuntimeAtomicCharacteristic[0],
            new IRuntimeAtomicCharacteristic[] {app(lending, "Score"), app(lending, "Grade")}, new IRuntimeArrayCharacteristic[] {
                lending.getDataUniverse().getCharacteristic("App Data Gen.Main.Sorted Balances").getArrayVersion()}));
        // The new strategy reuses the lending strategy's data universe, PDS container, working
        // storage and properties, but its business objective runs only the MS Call process.
        ExecutableStrategy strategy = new ExecutableStrategy(lending.getDataUniverse(), lending.getRuntimePDSContainer(),
            lending.getWorkingStorageDefs(), lending.getRuntimeProperties(), new RuntimeBusinessObjective("Lending.Offers",
            new RuntimeMSCallFP(call, new MSCallMappings(app(lending, "Decision"), app(lending, "Credit Limit"), null, null), null)));
        // The strategy is loaded under the alias MSLENDING, which is the alias the control record
        // names, so the batch execute finds it.
        AStrategyLoader.instance().loadExecutableStrategy("MSLENDING", new ByteArrayInputStream(SampleStrategies.serialise(strategy)), null);

        SimpleIData control = new SimpleIData("OCONTROL");
        control.setValue("ALIAS", "MSLENDING");
        control.setValue("SIGNATURE", SampleStrategies.SIGNATURE);
        SimpleIData data = new SimpleIData("APPUL");
        data.setValue("AGE", Integer.valueOf(30));
        data.setValue("INCOME", Integer.valueOf(0));
        assertEquals(0, BatchJSEMObjectInterface.instance().execute(new IData[] {control, data}, 0));
        String[] outputs = {"SCORE", "GRADE", "SORTED[1]", "SORTED[2]", "LIMIT", "DECISION"};
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < outputs.length; i++) {
            values.append(data.getValue(outputs[i])).append(' ');
        }
        // Each value is followed by a space, hence the trailing space; AGE 30 and INCOME 0 give
        // SCORE 1.0, GRADE 0.0, SORTED 30.0 and 0.0, LIMIT 1.0, and DECISION receives the call
        // name Offers.
        assertEquals("1.0 0.0 30.0 0.0 1.0 Offers ", values.toString());
    }

    /**
     * The prefix matches how the lending strategy's data universe names its application
     * characteristics.
     */
    private static IRuntimeAtomicCharacteristic app(ExecutableStrategy strategy, String name) {
        return strategy.getDataUniverse().getCharacteristic("App Data Gen.Main." + name).getAtomicVersion();
    }

    /**
     * The name only labels the slot; every characteristic built here is numeric and is located by
     * its offset alone.
     */
    private static StackAtomicCharacteristic atomic(int offset) {
        return new StackAtomicCharacteristic("c" + offset, DataType.NUMERIC, offset, null);
    }
}
