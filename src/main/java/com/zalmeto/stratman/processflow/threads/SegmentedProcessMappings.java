package com.zalmeto.stratman.processflow.threads;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.testgroups.threads.AbstractTestGroupSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The SegmentedProcessMappings are a simple method for putting the results of a segmentation into
 * characteristics.<br/>
 * The segmentation outcome name and uniqueID are stored in characteristics along with the random
 * number and the test group labels held on the state, if target characteristics are set for them.
 *
 * @see SegmentedProcess
 */
public class SegmentedProcessMappings extends AbstractMapping implements Serializable {

    /**
     * Version number of class
     */
    private static String pvcsVerNum_ = "$Revision:   1.2  $"; //$NON-NLS-1$
	private static final long serialVersionUID = 1L;

    /** characteristic taking name of outcome */
    private IRuntimeAtomicCharacteristic outcomeNameMapping_;
    
    /** characteristic taking id of outcome */
    private IRuntimeAtomicCharacteristic outcomeIDMapping_;
    
    /** characteristic to take the test group set ID */
    private IRuntimeAtomicCharacteristic testGroupSetIdMapping_;
    
    /** characteristic to take the test group set name. */
    private IRuntimeAtomicCharacteristic testGroupSetNameMapping_;
    
    /** characteristic to take the test group ID. */
    private IRuntimeAtomicCharacteristic testGroupIdMapping_;
    
    /** characteristic to take the test group name.
     * @see #testGroupIdMapping_ */
    private IRuntimeAtomicCharacteristic testGroupNameMapping_;
    
    /** characteristic to take the random number used to identify the group over this segmentation */
    private IRuntimeAtomicCharacteristic randomNumberMapping_;
    

    /**
     * Creates a new SegmentedProcessMappings object.
     *
     * @param p_outcomeNameMapping characteristic to take the outcome name.
     * @param p_outcomeIDMapping characteristic to take the outcome id.
     * @param p_randomNumberMapping characteristic to take the random number identifier.
     * @param p_testGroupSetNameMapping characteristic to take the test group set name.
     * @param p_testGroupSetIdMapping characteristic to take the test group set id.
     * @param p_testGroupNameMapping characteristic to take the test group name.
     * @param p_testGroupIdMapping characteristic to take the test group id.
     */
    public SegmentedProcessMappings(IRuntimeAtomicCharacteristic p_outcomeNameMapping,
                                    IRuntimeAtomicCharacteristic p_outcomeIDMapping,
                                    IRuntimeAtomicCharacteristic p_randomNumberMapping,
                                    IRuntimeAtomicCharacteristic p_testGroupSetNameMapping,
                                    IRuntimeAtomicCharacteristic p_testGroupSetIdMapping,
                                    IRuntimeAtomicCharacteristic p_testGroupNameMapping,
                                    IRuntimeAtomicCharacteristic p_testGroupIdMapping    )
    {
        super();
        outcomeNameMapping_ = p_outcomeNameMapping;
        outcomeIDMapping_ = p_outcomeIDMapping;
        randomNumberMapping_ = p_randomNumberMapping;
        testGroupSetNameMapping_ = p_testGroupSetNameMapping;
        testGroupSetIdMapping_ = p_testGroupSetIdMapping;
        testGroupNameMapping_ = p_testGroupNameMapping;
        testGroupIdMapping_ = p_testGroupIdMapping;
    }
    
    /**
     * @see com.zalmeto.stratman.processflow.threads.AbstractMapping#map(com.zalmeto.stratman.decisionagent.threads.ITransactionState, com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome)
     */
    public void map(ITransactionState p_state, IRuntimeOutcome p_outcome) 
        throws RuntimeDUException 
    {
        // Each target characteristic is optional. A null mapping skips that value, so any subset
        // of the seven can be configured without affecting the others.
        if (outcomeNameMapping_ != null)
            outcomeNameMapping_.setValue(p_state, p_outcome.getSMName());
        // The outcome ID is built with the state's own value factory, so its value type matches
        // the other values held on this state.
        if (outcomeIDMapping_ != null)
            outcomeIDMapping_.setValue(p_state, p_outcome.getSMUniqueID(p_state.getValueFactory()));
        // The test group values are not computed here. They are read back from the state through
        // the AbstractTestGroupSet characteristics, so they hold whatever was last written to them
        // on this state before this mapping runs.
        if (testGroupSetIdMapping_ != null)
            testGroupSetIdMapping_.setValue(p_state, 
                                            AbstractTestGroupSet.ID_MAPPING.getValue(p_state));
        if (testGroupSetNameMapping_ != null)
            testGroupSetNameMapping_.setValue(p_state, 
                                              AbstractTestGroupSet.NAME_MAPPING.getValue(p_state));
        if (testGroupIdMapping_ != null)
            testGroupIdMapping_.setValue(p_state, 
                                         AbstractTestGroupSet.GROUP_ID_MAPPING.getValue(p_state));
        if (testGroupNameMapping_ != null)
            testGroupNameMapping_.setValue(p_state, 
                                           AbstractTestGroupSet.GROUP_NAME_MAPPING.getValue(p_state));
        if (randomNumberMapping_ != null)
            randomNumberMapping_.setValue(p_state, 
                                          AbstractTestGroupSet.RANDOM_NUMBER_MAPPING.getValue(p_state));
    }


    /**
     * @see com.zalmeto.stratman.processflow.threads.AbstractMapping#getImportant()
     */
    protected Object[] getImportant() {
        // Lists all seven targets, nulls included, in a fixed order. A new mapping field has to be
        // added here as well.
        return new Object[]{outcomeIDMapping_, outcomeNameMapping_,
                            randomNumberMapping_, testGroupIdMapping_, testGroupNameMapping_,
                            testGroupSetIdMapping_, testGroupSetNameMapping_};
        
    }
    
    //re-implement this method in order to get the correct version number  
    public static String getPVCSVerNumber()
    {
        // Strips the keyword markers, for example "$Revision:   1.2  $" becomes "Revision:   1.2".
        // The inner spaces are kept.
        return pvcsVerNum_.replace('$',' ').trim();
    }
    
    /**
     * @param p_out
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream p_out) throws IOException {
        int v = 0;
    
        // A leading int of 0 is written before the default fields. readObject must consume exactly
        // one int before defaultReadObject, so the two methods have to change together or existing
        // streams stop reading.
        p_out.writeInt(v);
        p_out.defaultWriteObject();
    }

    /**
     * @param p_in
     * @throws IOException, ClassNotFoundException
     */
    private void readObject(ObjectInputStream p_in) throws IOException, ClassNotFoundException {
        // The leading int is read and discarded. Its value is not checked.
        p_in.readInt();
        p_in.defaultReadObject();
    }

    public IRuntimeAtomicCharacteristic getOutcomeIDMapping() {
        return outcomeIDMapping_;
    }
    
}
