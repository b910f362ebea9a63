/*
 * Catalogues the processes reached from a business objective's flow, grouped by a readable type
 * label, by reading private fields through reflection. The constructor pulls the objective's name
 * and root flow, and then the parse overloads recurse. The process overload labels each node and
 * descends into sub-processes, called flows, tables, rule sets and segmentations, handing
 * segmentations and rule trees to the other two overloads. All three record through addProcess
 * into the shared type-to-names map, which the public getters and toString only read after
 * construction.
 */
package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.businessobjective.runtime.IRuntimeBusinessObjective;
import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.deriveddata.runtime.RuntimeDerivedDataFP;
import com.zalmeto.stratman.externalcall.runtime.RuntimeExternalCall;
import com.zalmeto.stratman.externalcall.runtime.RuntimeExternalCallFP;
import com.zalmeto.stratman.indextables.runtime.RuntimeIndexTable;
import com.zalmeto.stratman.indextables.runtime.RuntimeIndexTableFP;
import com.zalmeto.stratman.mscall.runtime.RuntimeMSCallFP;
import com.zalmeto.stratman.policyrules.runtime.RuntimeDecisionSetterFP;
import com.zalmeto.stratman.policyrules.runtime.RuntimeMergeFP;
import com.zalmeto.stratman.policyrules.runtime.RuntimePolicyRuleSet;
import com.zalmeto.stratman.policyrules.runtime.RuntimePolicyRuleSetFP;
import com.zalmeto.stratman.policyrules.runtime.SequenceNode;
import com.zalmeto.stratman.processflow.threads.AggregateSegmentation;
import com.zalmeto.stratman.processflow.threads.DummyProcess;
import com.zalmeto.stratman.processflow.threads.FlowPerformProcess;
import com.zalmeto.stratman.processflow.threads.GotoProcess;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SegmentedProcess;
import com.zalmeto.stratman.scorecard.runtime.RtScardFP;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.strategytables.runtime.RuntimeStrategyGrid;
import com.zalmeto.stratman.strategytables.runtime.RuntimeStrategyGridFP;
import com.zalmeto.stratman.strategytables.runtime.RuntimeStrategyTableEntryFP;
import com.zalmeto.stratman.valuesetting.runtime.RuntimeValueSettingFP;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class encapsulates the runtime processes within an objective. 
 */
public class Processes {
    private static String pvcsVerNum_ = "$Revision:   1.1  $";

    private String objectiveName_;

    /**
     * Maps each type label to a String array of the names seen for it, in first-seen order, with
     * no duplicate within one label; arrays are replaced, never grown in place.
     */
    private Map processTypes_= new HashMap();
    
    /**
     * Loaded lazily on first need and shared by all instances; parse compares it by identity to
     * find where next_ is declared.
     */
    static Class simpleProcessClass;
    
    public Processes(IRuntimeBusinessObjective objective) throws Exception {
        Class cls;
        
        // Reflect the name property
        cls = objective.getClass();
        // getDeclaredField only sees fields declared on the exact runtime class, so a class that
        // merely inherits name_ makes this throw NoSuchFieldException, which the constructor
        // passes on.
        Field name = cls.getDeclaredField("name_");
        name.setAccessible(true);
        objectiveName_ = (String)name.get(objective);
        
        // Reflect the runnable process property
        cls = objective.getClass();
        Field businessObjectiveFlow = cls.getDeclaredField("businessObjectiveFlow_");
        businessObjectiveFlow.setAccessible(true);
        // The root of the flow graph; the parse call below walks everything reachable from it.
        IProcess runnable = (IProcess)businessObjectiveFlow.get(objective);
        
        // Recursively discover all processes
        this.parse(runnable);
    }

    /**
     * Appends procName under procType unless it is already there. For example, an existing ['A']
     * plus 'B' becomes ['A','B'], while adding 'A' again returns with no change. The check is per
     * label, so the same name can still appear under several labels.
     */
    private void addProcess(String procName, String procType) {
        String[] strArray = (String[])processTypes_.get(procType);
        if (strArray != null) {
            
            int i;
            // Do not add if we already have it!
            for (i=strArray.length-1; i >= 0; i--)  {
                if (strArray[i].equals(procName)) {
                    return;
                }
            }

            // Resize the array
            String[] newList = new String[strArray.length+1];
            System.arraycopy(strArray, 0, newList, 0, strArray.length);
            strArray = newList;
            strArray[strArray.length - 1] = procName;          
        } else {
            strArray = new String[1];
            strArray[0] = procName;
        }
        
        // Needed because the grown or new array is a fresh object that the map does not hold yet.
        processTypes_.put(procType, strArray);
    }
    
    public String getObjectiveName() {
        return objectiveName_;
    }
    
    public Map getAllProcessTypes() {
        // The map cannot be changed through this view, but the String arrays it hands out are the
        // live ones.
        return Collections.unmodifiableMap(processTypes_);
    }

    public String[] getProcessTypes() {
        // The order follows the HashMap's key set, so it is neither sorted nor tied to discovery
        // order.
        return Helper.objectArray2StringArray(processTypes_.keySet().toArray());
    }

    public String[] getProcesses(String processType) {
        if (processTypes_.containsKey(processType)) {
            // Returns the internal array itself, so a caller writing into it changes this
            // catalogue; an unknown label gives null.
            return (String[])processTypes_.get(processType);
        } else {
            return null;
        }
    }
    
    /**
     * Records proc under the label of the first instanceof test it passes, then follows any nested
     * structure and finally its next_ link. No visited set is kept. A process reachable by several
     * paths is walked once per path, with addProcess dropping the repeated names, and the walk
     * only ends where next_ links are null.
     */
    private void parse(IProcess proc) throws Exception {

        Class cls;

        // The order of these tests matters: a class passing more than one gets only the earliest
        // label and its descent.
        if (proc instanceof GotoProcess) {
            
            this.addProcess(proc.getName(), "Goto Process");
            
            cls = proc.getClass();
            Field processes = cls.getDeclaredField("processes_");
            processes.setAccessible(true);
            IProcess[] subprocesses = (IProcess[])processes.get(proc);
            
            // Discover sub-processes first
        	for (int i = 0; i < subprocesses.length; i++) {
                // Null slots in a goto's table are skipped; the segmented branch below does no
                // such check.
                if (subprocesses[i] != null) {
                    this.parse(subprocesses[i]);
                }
            }
            
            // Discover the segments.
            Field segmentationProp = proc.getClass().getDeclaredField("segmentation_");
            segmentationProp.setAccessible(true);
            IRuntimeSegmentation segmentation = 
                (IRuntimeSegmentation)segmentationProp.get(proc);

            // After this walk the method returns, so a goto's next_ link is never followed.
            this.parse(segmentation, subprocesses);

            // A goto process has no following process to discover.
            return;
            
        } else if (proc instanceof FlowPerformProcess) {
            
            this.addProcess(proc.getName(), "Subroutine Flow");
            
            // Discover the process that this process is calling (ie this process is a call-return process).

            Field perform = proc.getClass().getDeclaredField("perform_");
            // The called flow is walked in full, including its own next_ chain, before this
            // process's next_ link is followed at the end.
            perform.setAccessible(true);
            this.parse((IProcess)perform.get(proc));
            
        } else if (proc instanceof RtScardFP) {
            
            this.addProcess(proc.getName(), "Scorecard");
            
        } else if (proc instanceof RuntimeIndexTableFP) {

            this.addProcess(proc.getName(), "Index Table");

            // Discover all entries in the index table.
            Field table = proc.getClass().getDeclaredField("table_");
            table.setAccessible(true);
            RuntimeIndexTable indexTable = (RuntimeIndexTable)table.get(proc);
            
            Field valueMap = indexTable.getClass().getDeclaredField("valueMap_");
            valueMap.setAccessible(true);
            Map map = (Map)valueMap.get(indexTable);
            
            // Only the index table's keys, turned into text, are listed as entries; the mapped
            // values are not inspected.
            Object[] keys = map.keySet().toArray();
            
            for (int i = 0; i < keys.length; i++) {
                this.addProcess(keys[i].toString(), "Index Table Entry");
            }
             
        } else if (proc instanceof RuntimePolicyRuleSetFP) {

            this.addProcess(proc.getName(), "Policy Rule Set");
            
            Field ruleSet = proc.getClass().getDeclaredField("ruleSet_");
            ruleSet.setAccessible(true);
            RuntimePolicyRuleSet rps = (RuntimePolicyRuleSet)ruleSet.get(proc);
            
            // Discover the rules and conditions within the policy rule set.
            Field root = rps.getClass().getDeclaredField("rootNode_");
            root.setAccessible(true);
            // The rule set's tree of sequence nodes is handed to the SequenceNode overload
            // starting from its root.
            this.parse((SequenceNode)root.get(rps));
            
        } else if (proc instanceof RuntimeStrategyGridFP) {

            this.addProcess(proc.getName(), "Strategy Grid");
            
            // Retrieve the strategy grid and discover all entries.
            Field grid = proc.getClass().getDeclaredField("grid_");
            grid.setAccessible(true);
            RuntimeStrategyGrid strategyGrid = (RuntimeStrategyGrid)grid.get(proc);
            
            Field entries = strategyGrid.getClass().getDeclaredField("entries_");
            entries.setAccessible(true);
            INamed[] strategyNames = (INamed[])entries.get(strategyGrid);
            
            for (int i = 0; i < strategyNames.length; i++) {
                // Grid entries share the 'Strategy Table Entry' label with
                // RuntimeStrategyTableEntryFP processes, so a name found both ways is listed once.
                this.addProcess(strategyNames[i].getName(), "Strategy Table Entry");
            }

        } else if (proc instanceof SegmentedProcess) {

            this.addProcess(proc.getName(), "Process");

            Field processes = proc.getClass().getDeclaredField("processes_");
            processes.setAccessible(true);
            IProcess[] subprocesses = (IProcess[])processes.get(proc);

            // Discover sub-processes first.
            for (int i = 0; i < subprocesses.length; i++) {
                this.parse(subprocesses[i]);
            }
            
            // Discover segments in this process
            Field segmentationProp = proc.getClass().getDeclaredField("segmentation_");
            segmentationProp.setAccessible(true);
            IRuntimeSegmentation segmentation = 
                (IRuntimeSegmentation)segmentationProp.get(proc);

            this.parse(segmentation, subprocesses);

        } else if (proc instanceof RuntimeDecisionSetterFP) {

            this.addProcess(proc.getName(), "Decision Setter");
            
        } else if (proc instanceof RuntimeDerivedDataFP) {

            this.addProcess(proc.getName(), "Derived Data Script");
            
        } else if (proc instanceof RuntimeMergeFP) {

            this.addProcess(proc.getName(), "Merge");
            
        } else if (proc instanceof RuntimeStrategyTableEntryFP) {

            this.addProcess(proc.getName(), "Strategy Table Entry");
            
        } else if (proc instanceof RuntimeMSCallFP) {

            this.addProcess(proc.getName(), "Marketswitch Call");
            
        } else if (proc instanceof RuntimeExternalCallFP) {

            this.addProcess(proc.getName(), "External Call");

            // Discover the pre and post execution scripts if any
            Field externalCall = proc.getClass().getDeclaredField("externalCall_");
            externalCall.setAccessible(true);
            RuntimeExternalCall rec = (RuntimeExternalCall)externalCall.get(proc);
            
            Field pes = rec.getClass().getDeclaredField("preExecutionScript_");
            pes.setAccessible(true);
            INamed preExec = (INamed)pes.get(rec);
            // Both scripts are optional; a null field adds nothing.
            if (preExec != null) {
                this.addProcess(preExec.getName(), "Derived Data Script");
            }
            
            Field posts = rec.getClass().getDeclaredField("postExecutionScript_");
            posts.setAccessible(true);
            INamed postExec = (INamed)posts.get(rec);
            if (postExec != null) {
                this.addProcess(postExec.getName(), "Derived Data Script");
            }
            
        } else if (proc instanceof RuntimeValueSettingFP) {

            this.addProcess(proc.getName(), "Value Setting");
            
        } else if (proc instanceof DummyProcess) {

            // Every dummy process is recorded under the fixed name 'Do Nothing', so that label
            // lists one entry however many dummies exist.
            this.addProcess("Do Nothing", "Do Nothing");
            
        } else {
            this.addProcess(proc.getName(), "<Unknown>");
        }

        // Discover the next process.
        cls = proc.getClass();
        // The class is compared by exact identity, not instanceof, because only SimpleProcess
        // itself is treated as declaring next_.
        if (cls == (simpleProcessClass == null ? (simpleProcessClass = classForName("com.zalmeto.stratman.processflow.threads.SimpleProcess")) : simpleProcessClass)) {
            // A SimpleProcess declares the next_ field itself.
        } else {
            // For any other process class, next_ is declared in its superclass.
            cls = cls.getSuperclass();
        }

        // For any other class only one level is climbed, so next_ must be declared on the direct
        // superclass, or getDeclaredField throws NoSuchFieldException.
        Field next = cls.getDeclaredField("next_");
        next.setAccessible(true);
        IProcess nextProcess = (IProcess)next.get(proc);
        if (nextProcess != null) {
            this.parse(nextProcess);
        }
        
    }
    
    /**
     * Adds segmentation names under the label from getTraceObjectType. An aggregate wraps an inner
     * segmentation plus one child per outcome. The inner one is recorded and, for each of its
     * outcomes, the child at that outcome's index is walked; an outcome with index 2 leads to
     * children[2]. A plain segmentation is recorded with each outcome name under 'Outcome', so
     * only the plain segmentations reached this way have their outcomes listed.
     */
    private void parse(IRuntimeSegmentation segmentation, IProcess[] subprocesses) throws Exception {
        
        if (segmentation instanceof AggregateSegmentation) {
            
            Field segmentationProp = segmentation.getClass().getDeclaredField("segmentation_");
            segmentationProp.setAccessible(true);
            IRuntimeSegmentation param =
                (IRuntimeSegmentation)segmentationProp.get(segmentation);

            this.addProcess(param.getName(), param.getTraceObjectType());
            
            Field childrenProp = segmentation.getClass().getDeclaredField("children_");
            childrenProp.setAccessible(true);
            IRuntimeSegmentation[] children =
                (IRuntimeSegmentation[])childrenProp.get(segmentation);

            IRuntimeOutcome[] outcomes = param.getRuntimeOutcomes();
                
            // Discover all children
            for (int i = 0; i < outcomes.length; i++) {
                this.parse(children[outcomes[i].getOutcomeIndex()], subprocesses);
            }
            
        } else {
            this.addProcess(segmentation.getName(), segmentation.getTraceObjectType());

            IRuntimeOutcome[] outcomes = segmentation.getRuntimeOutcomes();
                
            // Discover all outcomes.
            for (int i = 0; i < outcomes.length; i++) {
                this.addProcess(outcomes[i].getName(), "Outcome");
            }

        }
    }

    /**
     * Walks a binary tree of sequence nodes in pre-order. It records the node's decision category
     * and then its rules, then walks the true branch and the false branch, each only when
     * non-null.
     */
    private void parse(SequenceNode seqNode) throws Exception {
        int i;
        
        Field category = seqNode.getClass().getDeclaredField("category_");
        category.setAccessible(true);
        INamed decisionCategory = (INamed)category.get(seqNode);
        this.addProcess(decisionCategory.getName(), "Decision Category Node");

        Field rules = seqNode.getClass().getDeclaredField("rules_");
        rules.setAccessible(true);
        INamed[] ruleset = (INamed[])rules.get(seqNode);
        for (i = 0; i < ruleset.length; i++) {
            this.addProcess(ruleset[i].getName(), "Policy Rule");
        }
        
        Field trueNode = seqNode.getClass().getDeclaredField("true_");
        trueNode.setAccessible(true);
        SequenceNode tNode = (SequenceNode)trueNode.get(seqNode);
        if (tNode != null) {
            this.parse(tNode);
        }
        
        Field falseNode = seqNode.getClass().getDeclaredField("false_");
        falseNode.setAccessible(true);
        SequenceNode fNode = (SequenceNode)falseNode.get(seqNode);
        if (fNode != null) {
            this.parse(fNode);
        }
    }

    /**
     * Writes one line per type as 'label=name1, name2, ', keeping the trailing separator, in
     * getProcessTypes order.
     */
    public String toString() {
        int typecount, procCount;
        String[] procTypes, processes;
        
        StringBuffer buffer = new StringBuffer();
        
        procTypes = getProcessTypes();
        typecount = procTypes.length;
        
        for (int i = 0; i < typecount; i++) {
            processes = getProcesses(procTypes[i]);
            procCount = processes.length;
        
            buffer.append(procTypes[i]).append("=");
            for (int j = 0; j < procCount; j++) {
                buffer.append(processes[j]).append(", ");                
            }
            buffer.append("\n");
        }

        return buffer.toString();
        
    }
    
    /**
     * Retrieve PVCS version number
     * @return  Package version number
     */
    public static String getPVCSVerNumber() {
        // Replaces every '$' with a space and trims the ends.
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so the
     * lookup can sit inside the conditional expression in parse.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
