package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Element represents each of the segmention/ruleset pairs contained in a scorecard.
 *
 */
public final class Element
    implements INamed, ISMNamed, Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * These are the only type codes the constructor accepts. Any other char is rejected.
     */
    public final static char CS_ELEMENT_TYPE = 'C';
    public final static char SP_ELEMENT_TYPE = 'S';
    public final static char MX_ELEMENT_TYPE = 'M';
    public final static char TS_ELEMENT_TYPE = 'T';
    public final static char NP_ELEMENT_TYPE = 'N';

    /**
     * Version number of class
     */
    private static String pvcsVerNum_ = "$Revision:   1.4  $"; //$NON-NLS-1$
    
    /** The segmentation used to route this element to the appropriate ruleset */
    private IRuntimeSegmentation seg_ = null;
    
    /** Array of rules from the possible rulesets for this element */
    private IRule[] rules_ = null;

    /** The type of segmentation */
    private char type_;
    
    private IRuntimeAtomicCharacteristic[] traceChars_;
    
   /**
     * Creates an instance of the Element class.
     * @param p_type The type of the segmentation
     * @param p_seg The segmentation
     * @param p_rules The rules for this segmentation
     * @param p_firstTraceChar first trace characteristic
     * @param p_secondTraceChar second trace characteristic
     */
    public Element(char p_type, IRuntimeSegmentation p_seg, IRule[] p_rules, IRuntimeAtomicCharacteristic p_firstTraceChar, IRuntimeAtomicCharacteristic p_secondTraceChar)
    {
        super();
        // There are always two trace slots, and either may hold null.
        traceChars_ = new IRuntimeAtomicCharacteristic[2];
        if (p_seg == null || p_rules == null) 
            throw new IllegalArgumentException ("segmenatation and rules may not be null on constructor");//$NON-NLS-1$

        if (p_type != CS_ELEMENT_TYPE
                && p_type != SP_ELEMENT_TYPE
                && p_type != MX_ELEMENT_TYPE
                && p_type != TS_ELEMENT_TYPE
                && p_type != NP_ELEMENT_TYPE) {
            throw new IllegalArgumentException ("unexpected element type passed in on constructor");//$NON-NLS-1$
        }
        IRuntimeOutcome[] outcomes = p_seg.getRuntimeOutcomes();
        // The rules are indexed by outcome position. p_rules must have at least as many entries as
        // the segmentation has outcomes, or this loop throws ArrayIndexOutOfBoundsException
        // instead of the IllegalArgumentException. Extra entries are not checked.
        for (int i = 0; i < outcomes.length; i++) {
            if (p_rules[i] == null) {
                throw new IllegalArgumentException (
                    "not all outcomes in the segmentation are mapped in the rules");//$NON-NLS-1$
            }
        }
        type_ = p_type;
        seg_ = p_seg;
        // The caller's array is stored as is, so later changes to it affect this element.
        rules_ = p_rules;
        traceChars_[0] = p_firstTraceChar;
        traceChars_[1] = p_secondTraceChar;
    }
    
    public IRuntimeAtomicCharacteristic[] getTraceChars()
    {
        // Returns the internal two-slot array, not a copy.
        return traceChars_;
    }

    /**
     * Do the segmentation work return the rule selected by it.
     *
     * @param p_state The transaction state containing all the data.
     * @param p_trace indicates whether tracing should occur
     * @throws RtScardException of an problem processing the segmentation
     * @return the rule selected
     */
    public IRule execute(ITransactionState p_state, boolean p_trace) throws RtScardException
    {
        try {
            IRuntimeOutcome outcome = seg_.executeSegmentation(p_state, p_trace);
            // The outcome index selects the rule directly. Outcome indexes must line up with the
            // positions in rules_.
            IRule rule = rules_[outcome.getOutcomeIndex()];
            if (rule != null) return rule;
            // SC0026 is raised when the selected slot is null. A failure inside the segmentation
            // is logged and becomes SC0027. Both carry the element name.
            throw new RtScardException("SC0026",  //$NON-NLS-1$
                Arrays.asList(new String[]{getName()}));
        } catch (RuntimeSegmentationException ex) {
            AExceptionManager.instance().logError(ex);
            throw new RtScardException("SC0027",  //$NON-NLS-1$
                Arrays.asList(new String[]{getName()}));
        }
    }

    /**
     * @return the type of the segmentation
     */
    public char getType()
    {
        return type_;
    }

    /**
     * @see com.zalmeto.stratman.components.business.INamed#getSMName()
     */    
    public ISMValue getSMName()
    {
        return seg_.getSMName();
    }

    /**
     * @see com.zalmeto.stratman.components.business.INamed#getName()
     */
    public String getName()
    {
        // The element has no name of its own and reports the segmentation's name.
        return seg_.getName();
    }

    private void readObject(ObjectInputStream p_in) throws IOException,
            ClassNotFoundException {

        // The leading int written by writeObject is skipped here. Both methods must change
        // together.
        p_in.readInt();
        p_in.defaultReadObject();

    }

    /**
     * @param p_out
     *            Object output stream.
     * 
     */
    private void writeObject(ObjectOutputStream p_out) throws IOException {

        int v = 0;

        p_out.writeInt(v);
        p_out.defaultWriteObject();

    }
    
    /**
     * Provide Access to PVCS version number information
     * 
     * @return PVCS version number
     */
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
