/*
 * Checks a tree split run as a process: a class split reads a numeric stack slot against one band
 * from 0 to 100 that leads to outcome In, with Out as the other outcome. The split sits in a
 * SegmentedProcess whose branches are tree-split outcome processes, and the mappings write the
 * name of the outcome reached into a string slot. Replacing the number with a string must then
 * make executeProcess throw ExecutionException with code EX0002, so the flow does not go on.
 */
package com.zalmeto.stratman.treesplit.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalmeto.stratman.classset.runtime.Element;
import com.zalmeto.stratman.classset.runtime.RuntimeClassSet;
import com.zalmeto.stratman.classset.runtime.RuntimeClassSplit;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDataUniverse;
import com.zalmeto.stratman.datauniverse.threads.StackAtomicCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.TransactionState;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SegmentedProcess;
import com.zalmeto.stratman.processflow.threads.SegmentedProcessMappings;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.RuntimeBasicOutcome;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A tree split in a process flow maps the outcome its segmentation reaches, and fails the flow when
 * the segmentation fails.
 */
public class TreeSplitTest {

    @Test
    public void aTreeSplitMapsItsOutcomeAndAFailedSegmentationFailsTheFlow() throws Exception {
        ISMValueFactory values = SMValueFactory.getFactory();
        TransactionState state = new TransactionState(new RuntimeDataUniverse(new HashMap(), 0), values);
        state.stackPush(values.makeNumber(5));  // 0: the value split
        state.stackPush(null);                  // 1: the outcome name
        StackAtomicCharacteristic amount = new StackAtomicCharacteristic("amount", DataType.NUMERIC, 0, null);
        StackAtomicCharacteristic outcome = new StackAtomicCharacteristic("outcome", DataType.STRING, 1, null);
        // The ids 11 and 12 must match the keys of the outcomes map and the ids of the
        // RuntimeTreeSplitOutcome branches, or the reached outcome cannot be resolved.
        IRuntimeOutcome in = new RuntimeBasicOutcome(11, "In", 0), out = new RuntimeBasicOutcome(12, "Out", 1);
        // The value 5 lies inside the single element's range from 0 to 100, so the first run
        // reaches In.
        RuntimeClassSplit split = new RuntimeClassSplit("Amount", new RuntimeClassSet(new Element[] {
            new Element(values.makeNumber(0), values.makeNumber(100), in) }, out, DataType.NUMERIC), amount);
        Map outcomes = new HashMap();
        outcomes.put(Long.valueOf(11), in);
        outcomes.put(Long.valueOf(12), out);
        // The branch array lists In before Out, the same order as the outcomes they handle.
        RuntimeTreeSplitFP tree = new RuntimeTreeSplitFP(new RuntimeTreeSplit("Tree", new SegmentedProcess(split, new IProcess[] {
            new RuntimeTreeSplitOutcomeFP(new RuntimeTreeSplitOutcome(11, "In")),
            new RuntimeTreeSplitOutcomeFP(new RuntimeTreeSplitOutcome(12, "Out")) }, null, "Amount", null), outcomes),
            new SegmentedProcessMappings(outcome, null, null, null, null, null, null), null);

        tree.executeProcess(state, false);
        assertEquals("In", outcome.getValue(state).getValueAsString());

        amount.setValue(state, values.makeString("five")); // a string against the numeric bands
        try {
            // The same tree runs again over the changed slot and must raise an exception, not map
            // an outcome.
            tree.executeProcess(state, false);
            fail("the flow went on after the segmentation failed");
        } catch (ExecutionException e) {
            assertEquals("EX0002", e.getErrorCode());
        }
    }
}
