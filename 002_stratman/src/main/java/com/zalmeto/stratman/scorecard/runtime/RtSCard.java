package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.classset.runtime.IRuntimeClassSet;
import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.userscriptfunction.runtime.RuntimeUserScriptFunction;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.converters.CharArrayBuffer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

public final class RtSCard
implements INamed,
                           ISMNamed, Serializable
{
    private static final long serialVersionUID = 1L;

	/**
     * The PVCS revision number of the code
     */
    private static String pvcsVerNum_ = "$Revision:   1.17  $";

    /**
     * An IRule providing the initial score of the <code>RtSCard</code>
     * when the rule is executed
     */
    private IRule iXform_;

    /**
     * An array of the elements constituting the <code>RtSCard</code>
     */
    private Element[] elements_;

    /**
     * A <code>RuntimeUserScriptFunction</code> defining a transform to be
     * applied to the score result as built from the elements defined for
     * the <code>RtSCard</code> when the rule is  executed
     */
    private RuntimeUserScriptFunction fXform_;

    /**
     * An IRuntimeClassSet defining those values to be used in defining the
     * application statuses
     */
    private IRuntimeClassSet index_;
    /**
     * An array holding the application statuses as defined by the
     * '<code>index_</code>'
     */
    private ISMValue indices_[];

    /**
     * The loaded name of the RtSCard
     */
    private ISMValue name_;

    /**
     * The loaded unique ID of the RtSCard
     */
    private ISMValue id_;

    private final static String ELEMENT_TRACE = "ScorecardElementTrace";

    private final static String INITIALSCORE_TRACE =
           "ScorecardInitialScoreTrace";
    
    private final static String PRETRANSFORMEDSCORE_TRACE =
           "ScorecardPreTransformedScoreTrace";
    
    private final static String SCORERESULT_TRACE =
           "ScorecardFinalScoreTrace";
    
    private final static String GRADEDSCORE_TRACE =
           "ScorecardGradedScoreTrace";
   
    public final static String TRACETYPE = TraceHelper.getTraceString("ELEMENT_TRACE_OBJECT_TYPE");

    /**
     * @param name The loaded name of the RtSCard
     * @param id The loaded unique ID of the RtSCard
     * @param rule IRule providing the initial score of the <code>RtSCard</code>
     * @param elements An array of the elements constituting the <code>RtSCard</code>
     * @param transform A <code>RuntimeUserScriptFunction</code> defining a transform to be
     * applied to the score result as built from the elements defined for
     * the <code>RtSCard</code> when the rule is  executed
     * @param index The IRuntimeClassSet grading the final score
     */
    public RtSCard(String name,
                   ISMValue id,
                   IRule rule,
                   Element[] elements,
                   RuntimeUserScriptFunction transform,
                   IRuntimeClassSet index)
    {
    	name_ = SMValueFactory.makeCharToken(name);
        id_ = id;
        iXform_ = rule;
        elements_ = elements;
        fXform_ = transform;
        index_ = index;

        if (index_ != null)
        {
            indices_ = new ISMValue[index_.getNumberOfOutcomes()];
         
            IRuntimeOutcome[] outcomes = index_.getRuntimeOutcomes();
            for (int i = 0; i < outcomes.length; i++)
            {
                try
                {
                    indices_[outcomes[i].getOutcomeIndex()] = SMValueFactory.makeNumber(outcomes[i].getName());
                }
                catch (ValueException ve)
                {
                    ve.printStackTrace();
                }
            }
        }
    }

    /**
     * This method returns the String name of the RtSCard
     */
    public String getName()
    {
    	return name_.getValueAsString();
    }
    /**
     * This method returns the ValueClass name of the RtSCard
     */
    public ISMValue getSMName()
    {
     	return name_;
    }

    /**
     * This method returns the unique id of the RtSCard
     */
    public ISMValue getUniqueID()
    {
    	return id_;
    }

    /**
     * This method  executes the RtSCard, referencing the supplied <code>ITransactionState</code>
     * to obtain those values required internally by the RtSCard
     *
     * @param state The <code>ITransactionState</code> that holds all those values required
     * for the correct execution of the RtSCard
     */
    public void execute(ITransactionState state, ScorecardMappings mappings, boolean doTrace)
	    throws RtScardException, RuntimeDUException
    {
		try
		{
			ISMValueFactory factory = state.getValueFactory();
	        ISMValue zero = factory.getZero();
	        ISMValue totalScore = zero;

	        if (iXform_ != null)
	        {
	        	ISMValue score = iXform_.calculateWeight(state);
	            
		        if (score == null)
		        {
		            throw new RuntimeScriptException("SS0053",                                                                               Arrays.asList(new String[]{((DynamicRule)iXform_).getWeightName()})
		                                );
		        }

	            totalScore = score;
	        }

	        if (doTrace == true) {
	            Trace.instance().logTrace(assembleScoreTraceInfo(INITIALSCORE_TRACE, totalScore));
	        }

	        ISMValue[] scores = null;
	        ISMValue[] adverseCodes = null;
	        boolean useAdverseCodes = false;
	        // set once any element supplies a non-empty reason code
	        boolean hasAdverseCodes = false;

	        boolean calculateDeviation  = mappings.hasSDTMapping();
	        useAdverseCodes = mappings.hasAdverseReasonMapping();

	        boolean retrieveDeviation = calculateDeviation || useAdverseCodes;

	        if (retrieveDeviation)
	        {
	            scores = new ISMValue[elements_.length];
	            if (useAdverseCodes)
	            {
	                adverseCodes = new ISMValue[elements_.length];
	            }
	        }

	        CharArrayBuffer buffer = new CharArrayBuffer(50);
	        CharArrayBuffer localBuffer = new CharArrayBuffer(50);
	        
	        boolean useResultMappings = mappings.hasResultMapping();
	        int resultpos = 1;

	        ISMValue[] resultMappings = null;
	        
	        if (useResultMappings)
	        {
		        resultMappings = mappings.makeResultMappings();
		        useResultMappings = mappings.mapFirstResult(buffer, totalScore, resultMappings);
	        	if (useResultMappings == false)
	            {
	            	mappings.writeResultMappings(state, 
	                    1,
	                    resultpos, resultMappings);
	            }
	        	resultpos++;
	        }
	        
	        for (int i = 0; i < elements_.length; i++)
	        {
	            if (doTrace == true)
	            {
	                Trace.instance().logStandardTrace(true, elements_[i].getName(), TRACETYPE);
	            }

	            if (useResultMappings == true)
	            {
		        	makeElementTraceString(localBuffer, state, elements_[i]);
	            }
	            
	            // retrieve characteristic score for this element
	            IRule rule = elements_[i].execute(state, doTrace);
	            ISMValue score = rule.calculateWeight(state);

	            if (score == null)
	            {
	    	        throw new RuntimeScriptException("SS0053",                                                                               Arrays.asList(new String[]{((DynamicRule)rule).getWeightName()})
	    	                            );
	            }

	            ISMValue deviation = rule.getDeviation(score, factory);

	            if (useResultMappings == true)
	            {
		        	useResultMappings = mappings.mapResult(buffer, 
		                localBuffer,
		                resultpos, 
		                elements_[i], 
		                rule, score, deviation, 
		                resultMappings);
		        	if (useResultMappings == false)
		            {
		            	mappings.writeResultMappings(state, 
		                    1,
		                    resultpos, resultMappings);
		            }
		        	resultpos++;
	            }

	            if (retrieveDeviation == true)
	            {
	                // need these separately for deviation and for marked characteristics
	                scores[i] = deviation;
	                if (useAdverseCodes == true)
	                {
	                    adverseCodes[i] = rule.getReasonCode();
                        if (hasAdverseCodes == false)
	                    {
		                    hasAdverseCodes = adverseCodes[i]
	                                      .getValueAsString() != null && 
	                          adverseCodes[i].getValueAsString().length() > 0;
	                    }
	                }
	            }

	            totalScore = totalScore.add(score);

	            if (doTrace == true)
	            {
	                Trace.instance().logTrace(assembleTraceInfo(
	                            rule.getName(), score));
	                Trace.instance().logStandardTrace(false,
	                                                  elements_[i].getName(),
	                                                  TRACETYPE);
	            }
	        }

	        ISMValue preXformScore = totalScore;
	        // perform score Xform
	        if (fXform_ != null)
	        {
	            if (doTrace == true)
	            {
	                Trace.instance().logTrace(assembleScoreTraceInfo(PRETRANSFORMEDSCORE_TRACE, preXformScore));
	            }

	            ISMValue[] buildingBlock =
	            {
	                totalScore 
	            };

	            totalScore = fXform_.execute(buildingBlock, state);

	            if (totalScore == null)
	            {
	    	        throw new RuntimeScriptException("SS0053",                                                                               Arrays.asList(new String[]{fXform_.getName()})
	    	                            );
	            }

	        }
	        if (useResultMappings)
	        {
	        	mappings.mapFinalResult(state, buffer, resultpos,
	                    totalScore, preXformScore, resultMappings);
	        	mappings.writeResultMappings(state,
                    1,
                    resultpos, resultMappings);
	        }

	        if (doTrace == true)
	        {
	            Trace.instance().logTrace(assembleScoreTraceInfo(SCORERESULT_TRACE,
	                                                             totalScore));
	        }

	        if (mappings.hasIndexMapping())
	        {
	            processIndex(state, mappings, totalScore, doTrace);
	        }
	        
	        mappings.map(state, name_, id_, totalScore, scores, adverseCodes, hasAdverseCodes);
	    }
		catch (RuntimeScriptException e)
		{
		    AExceptionManager.instance().logError(e);
	        throw new RtScardException("SC0013",
	                                   Arrays.asList(new String[]
	        {
	            getName()
	        }));
	    }
		catch (ValueException e)
	    {
	        AExceptionManager.instance().logError(e);
	        throw new RtScardException("SC0013",
	                                   Arrays.asList(new String[]
	        {
	            getName()
	        }));
	    }
    }

    /**
     * Grades the final score using the index class set and maps the result
     *
     * @param state The transaction state to map into
     * @param mappings The mappings of the scorecard
     * @param score The final score
     * @param doTrace Whether execution is traced
     */
    private void processIndex(ITransactionState state, ScorecardMappings mappings, ISMValue score, boolean doTrace)
    throws RtScardException, RuntimeDUException
    {
        if (index_ == null)
        {
            throw new RtScardException("SC0015", Arrays.asList(new String[]
            {
                getName()
            }));
        }

        try
        {
        	ISMValue result;
            if(indices_.length > 1) 
            {
        	    IRuntimeOutcome outcome = index_.execute(score);
        	    result = indices_[outcome.getOutcomeIndex()];
            } 
            else 
            {
            	result = indices_[0];
            }
            
            mappings.mapIndex(state, result);
            if (doTrace == true) {
                Trace.instance().logTrace(assembleScoreTraceInfo(GRADEDSCORE_TRACE, result));
            }
        }
        catch (ValueException ve)
        {
            AExceptionManager.instance().logError(ve);
            throw new RtScardException("SC0017", Arrays.asList(new String[]
            {
                getName()
            }));
        }
    }

    /**
     * Fills the buffer with the values of the element's trace characteristics
     *
     * @param buffer The buffer to fill
     * @param state The transaction state holding the values
     * @param element The element being traced
     */
    private void makeElementTraceString(CharArrayBuffer buffer,
            ITransactionState state, Element element) throws RtScardException
    {
        IRuntimeAtomicCharacteristic[] traceAatts = element.getTraceChars();

        buffer.setLength(0);
        try
        {
            if (traceAatts[0] != null)
            {
                buffer.append(traceAatts[0].getValue(state).getValueAsCharArray());
            }

            buffer.append(RtScardFP.REPORT_SEPARATOR);

            if (traceAatts[1] != null)
            {
                buffer.append(traceAatts[1].getValue(state).getValueAsCharArray());
            }
        }
        catch (RuntimeDUException rrde)
        {
            AExceptionManager.instance().logError(rrde);
            throw new RtScardException("SC0021",
                                       Arrays.asList(new String[]
            {
                getName()
            }));
        }
    }

    public int getElementCount()
    {
        return elements_.length;
    }

    /**
     * @param interval The name of the rule applied to the element
     * @param score The element's score
     * @return The trace text for an element
     */
    private final static String assembleTraceInfo(String interval, ISMValue score)
    {
        IFormatString log = TraceHelper.instance().getFormatString(ELEMENT_TRACE);
        if(log == null) return "No trace information defined for class set elements";
        Collection ids = log.getLabels();
        if(ids.contains("Interval") && (interval != null))
        {
            log.setValue("Interval", interval);
        }
        if(ids.contains("Score"))
        {
            log.setValue("Score", score.getValueAsString());
        }

        return log.getString();
    }

    /**
     * @param label The trace format to use
     * @param score The score to trace
     * @return The trace text for a score
     */
    private final static String assembleScoreTraceInfo(String label, ISMValue score)
    {
        IFormatString log = TraceHelper.instance().getFormatString(label);
        if(log == null) return "No trace information defined for scorecard score elements";
        if(log.getLabels().contains("Score")) 
        {
        	log.setValue("Score", score.getValueAsString());
        }
        return log.getString();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.readInt();
        s.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream s) throws IOException
    {
    	s.writeInt(0);
    	s.defaultWriteObject();
    }

    /**
     * Method to return the PVCS revision information for the RtSCard class
     */
    public static String getPVCSVerNumber()
    {
    	return pvcsVerNum_.replace('$', ' ').trim();
    }

}
