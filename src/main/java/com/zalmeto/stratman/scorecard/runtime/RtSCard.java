/*
 * Computes one transaction's scorecard score and passes each stage of it to a ScorecardMappings.
 * The score starts at zero or at an optional rule's weight, and adds the weight of the rule that
 * each element selects. The sum can then go through an optional script transform and be graded
 * into an index outcome. execute drives the whole run: it hands the initial, per-element and final
 * scores to the mappings for result and SRT mapping, and calls map last with the name, id, score,
 * deviations and reason codes. The grade values are built once in the constructor from the class
 * set outcomes, and processIndex reads them afterwards.
 */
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

//*****************************************************************************************
//Content: A run-time scorecard
//*****************************************************************************************
public final class RtSCard implements INamed, ISMNamed, Serializable
 {
  private final static long serialVersionUID=1L;
  private static String pvcsVerNum_="$Revision:   1.19  $";

//Rule that returns the weight applied to this scorecard
 private IRule iXform_;

 /**
  * Elements run in array order, and execute sizes the deviation and reason code arrays to this
  * length, so slot n of those arrays always belongs to element n.
  */
 private Element[] elements_;
 /**
  * Optional script that gets the summed score as its only parameter; its result replaces the
  * score, and a null result fails the scorecard with SC0013.
  */
 private RuntimeUserScriptFunction fXform_;

//The classification rule
 private IRuntimeClassSet index_;
 /**
  * Grade values held by each outcome's getOutcomeIndex, not by the outcome's position in
  * getRuntimeOutcomes; this stays null when no class set is given.
  */
 private ISMValue[] indices_;
 private ISMValue name_;

//Unique identifier of the scorecard
 private ISMValue id_;

//Trace format names
 private static final String ELEMENT_TRACE="ScorecardElementTrace";
 private static final String INITIALSCORE_TRACE="ScorecardInitialScoreTrace";
 private static final String PRETRANSFORMEDSCORE_TRACE="ScorecardPreTransformedScoreTrace";
 private static final String SCORERESULT_TRACE="ScorecardFinalScoreTrace";
 private static final String GRADEDSCORE_TRACE="ScorecardGradedScoreTrace";
 /**
  * Object type sent with the start and end trace markers of each element.
  */
 public static final String TRACETYPE=TraceHelper.getTraceString("ELEMENT_TRACE_OBJECT_TYPE");

//Constructor
 public RtSCard
  (String name,
   ISMValue id,
   IRule iXform,
   Element[] elements,
   RuntimeUserScriptFunction fXform,
   IRuntimeClassSet index
  )
  {
   // The name is turned into a token once, so getName and getSMName both read the same value.
   name_=SMValueFactory.makeCharToken(name);
   id_=id;
   iXform_=iXform;
   elements_=elements;
   fXform_=fXform;
   index_=index;
   // indices_ is built only when a class set is given; processIndex checks index_ before it reads
   // indices_.
   if(null !=index_)
    {
     //Create array of indices
     indices_=new ISMValue[index_.getNumberOfOutcomes()];
     // Each outcome name is converted with makeNumber, so the grade reported is that name as a
     // number; if the conversion throws, the exception is printed and that slot stays null.
     IRuntimeOutcome[] outcomes=index_.getRuntimeOutcomes();
     for(int n=0; n < outcomes.length; n++)
      {
       try
        {
         //Make an ISMValue from the outcome name
         indices_[outcomes[n].getOutcomeIndex()]=
          SMValueFactory.makeNumber(outcomes[n].getName());
        }
       catch(ValueException vex)
        {
         //Shouldn't be possible
         vex.printStackTrace();
        }
      }//for
    }
  }

//Return the name
 public String getName()
  {
   return(name_.getValueAsString());
  }

//Return the name
 public ISMValue getSMName()
  {
   return(name_);
  }

//Return the unique identifier of the scorecard
 public ISMValue getUniqueID()
  {
   return(id_);
  }

//Execute scorecard
 public void execute(ITransactionState transState, ScorecardMappings mappings, boolean trace)
 throws RtScardException, RuntimeDUException
  {
   try
    {
     ISMValue score=null;
     ISMValue preTXFMscore=null;
     boolean seenAdverseReasonCode = false;

     // A single factory for the transaction supplies the zero start value and is passed to
     // getDeviation for each rule.
     ISMValueFactory factory=transState.getValueFactory();

     //Initial score associated with a scorecard
     ISMValue initialScore=factory.getZero();
     score=initialScore;
     ISMValue scardWeight=initialScore;

     if(null != iXform_)
      {
       scardWeight=iXform_.calculateWeight(transState);
       // A null weight from the scorecard-level rule is raised as a script exception, and the
       // catch at the end turns it into SC0013 with this scorecard's name.
       if(null==scardWeight)
        {
         throw new RuntimeScriptException("SS0053",Arrays.asList(new String[]{((DynamicRule) iXform_).getWeightName()}));
        }
       initialScore=scardWeight;
       score=initialScore;
      }

     //Trace scorecard initial score
     if(trace)Trace.instance().logTrace(assembleScoreTraceInfo
      (INITIALSCORE_TRACE,initialScore));

     boolean requestArcCodes=mappings.hasAdverseReasonMapping();
     // Deviations are kept when SDT or adverse reason mappings exist, and reason codes only for
     // the latter; otherwise both arrays stay null and are passed to map as null.
     boolean storeElements=mappings.hasSDTMapping() || requestArcCodes;
     // Set once any element's reason code has non-empty text, and never cleared during the run.
     boolean fireArc=false;
     ISMValue[] deviations=null;
     ISMValue[] arcCodes=null;
     if(storeElements)
      {
       deviations=new ISMValue[elements_.length];
       if(requestArcCodes)
        {
         arcCodes=new ISMValue[elements_.length];
        }
      }
     // results is passed to every result mapping call, while makeElementTraceString clears
     // elementResults and rebuilds it for each element.
     CharArrayBuffer results=new CharArrayBuffer(50);
     CharArrayBuffer elementResults=new CharArrayBuffer(50);

     // This only advances while result mapping is active. With three elements and mapping active
     // throughout, the elements use 2, 3 and 4 and the final row uses 5; with no result mapping,
     // every SRT call sees 1.
     int resultSequence = 1;
     boolean haveResults=mappings.hasResultMapping();
     boolean haveSRTs=mappings.hasSRTMappings();

     ISMValue[] resultsCache=null;

     if(haveSRTs)
      {
       mappings.mapFirstSRTResult(transState,initialScore);
      }

     if(haveResults)
      {
       resultsCache = mappings.makeResultMappings();
       // A false return writes the row at once and stops result mapping, and each later element
       // checks the same flag, so no more element rows are built or written.
       haveResults=mappings.mapFirstResult(results,initialScore,resultsCache);
       if(!haveResults)
        {
         mappings.writeResultMappings(transState, 1, resultSequence, resultsCache);
        }
       resultSequence++;
      }

     for(int n=0; n < elements_.length; n++)
      {
       //Trace scorecard element
       if(trace)Trace.instance().logStandardTrace(true,elements_[n].getName(),RtSCard.TRACETYPE);

       // The element's trace characteristics are read before its rule runs, and only while results
       // are still being mapped.
       if(haveResults)makeElementTraceString(elementResults,transState,elements_[n]);

       //Execute rule
       IRule rule=elements_[n].execute(transState,trace);

       // Each element returns the rule it selected, and that rule supplies the weight; a null
       // weight stops the whole scorecard with SC0013.
       scardWeight=rule.calculateWeight(transState);
       if(null==scardWeight)
        {
         throw new RuntimeScriptException("SS0053",Arrays.asList(new String[]{((DynamicRule) rule).getWeightName()}));
        }

       ISMValue deviation=rule.getDeviation(scardWeight,factory);

       if(haveSRTs)
        {
         mappings.mapSRTResult(transState,resultSequence,elements_[n],rule,scardWeight,deviation);
        }

       if(haveResults)
        {
         haveResults=mappings.mapResult(results,elementResults,resultSequence,elements_[n],
          rule,scardWeight,deviation,resultsCache);
         if(!haveResults)
          {
           mappings.writeResultMappings(transState, 1, resultSequence, resultsCache);
          }
         resultSequence++;
        }

       //Save deviation
       if(storeElements)
        {
         //Store scorecard element deviation
         deviations[n]=deviation;
         if(requestArcCodes)
          {
           arcCodes[n]=rule.getReasonCode();
           // Only the first non-empty reason code matters; once fireArc is true, later elements
           // skip this test.
           if(!fireArc)fireArc=arcCodes[n].getValueAsString() != null && arcCodes[n].getValueAsString().length() > 0;
          }
        }

       //Add scorecard element weight to score
       score=score.add(scardWeight);

       //Trace element score
       if(trace)
        {
         Trace.instance().logTrace(assembleTraceInfo(rule.getName(),scardWeight));
         Trace.instance().logStandardTrace(false,elements_[n].getName(),RtSCard.TRACETYPE);
        }
      }//for
     // Kept so the final mappings can report both the raw sum and the transformed score; with no
     // transform, both are the same value.
     preTXFMscore=score;
     //Execute transform function for scorecard
     if(null != fXform_)
      {
       //Trace scorecard pre-transformed score
       if(trace)
        {
         Trace.instance().logTrace(assembleScoreTraceInfo
          (PRETRANSFORMEDSCORE_TRACE,preTXFMscore));
        }
       //Execute script
       ISMValue[] parameters=new ISMValue[1];
       parameters[0]=score;
       // The script sees only the summed score; for example, an initial 20 plus element weights 10
       // and -4 gives it 26.
       score=fXform_.execute(parameters,transState);
       if(null == score)
        {
         throw new RuntimeScriptException("SS0053",
          Arrays.asList(new String[]{fXform_.getName()}));
        }
      }

     if(haveSRTs)
      {
       mappings.mapFinalSRTResult(transState,resultSequence,score,preTXFMscore);
      }

     if(haveResults)
      {
       mappings.mapFinalResult(transState,results,resultSequence,score,preTXFMscore,resultsCache);
       // The final row is written only if result mapping stayed active; after an earlier false
       // return, that row was already written inside the loop.
       mappings.writeResultMappings(transState, 1, resultSequence, resultsCache);
      }

     //Trace final scorecard score
     if(trace)
      {
       Trace.instance().logTrace(assembleScoreTraceInfo
        (SCORERESULT_TRACE,score));
      }

     //If index processing required
     if(mappings.hasIndexMapping())
      {
       //Process index
       processIndex(transState,mappings,score,trace);
      }

     // Called last, after any index mapping, with the final score and with the deviation and
     // reason code arrays, which may be null.
     mappings.map(transState,name_,id_,score,deviations, arcCodes,fireArc);
    }
   catch(RuntimeScriptException rsex)
    {
     //Log exception
     AExceptionManager.instance().logError(rsex);
     // Script and value failures are logged and replaced by SC0013 with the scorecard name, while
     // RuntimeDUException passes through unchanged.
     throw new RtScardException("SC0013",Arrays.asList(new String[]{getName()}));
    }
   catch(ValueException vex)
    {
     AExceptionManager.instance().logError(vex);
     throw new RtScardException("SC0013",Arrays.asList(new String[]{getName()}));
    }
  }

//Process index
 private void processIndex(ITransactionState transState, ScorecardMappings mappings,ISMValue score, boolean trace)
 throws RtScardException, RuntimeDUException
  {
   // An index mapping with no class set raises SC0015 rather than being skipped.
   if(null != index_)
    {
     try
      {
       ISMValue index;
       // With one grade the class set is not run and slot 0 is used; with more, the score is
       // classified and the outcome's index picks the grade.
       if(indices_.length>1)
        {
         IRuntimeOutcome outcome = index_.execute(score);
         index=indices_[outcome.getOutcomeIndex()];
        }
       else
        {
         index=indices_[0];
        }
       mappings.mapIndex(transState,index);

       //Trace index
       if(trace)
        {
         Trace.instance().logTrace(assembleScoreTraceInfo(GRADEDSCORE_TRACE,index));
        }
      }
     catch(ValueException vex)
      {
       AExceptionManager.instance().logError(vex);
       // Value failures while grading are logged and reported as SC0017 with the scorecard name.
       throw new RtScardException("SC0017",Arrays.asList(new String[]{getName()}));
      }
    }//if
   else
    {
     throw new RtScardException("SC0015",Arrays.asList(new String[]{getName()}));
    }
  }

//Format up portion of mapping string which is based on element
 private void makeElementTraceString
  (CharArrayBuffer elementTrace,ITransactionState transState, Element element)
 throws RtScardException
  {
   // Entries 0 and 1 are read, and either may be null; the text is always first value, separator,
   // second value, so with only the second set it starts with the separator.
   IRuntimeAtomicCharacteristic[] traceInfo = element.getTraceChars();
   // Clears the text left by the previous element, because the buffer is reused.
   elementTrace.setLength(0);
   try
    {
     if (traceInfo[0]!=null)
      {
       elementTrace.append(traceInfo[0].getValue(transState).getValueAsCharArray());
      }
     elementTrace.append(RtScardFP.REPORT_SEPARATOR);
     if (traceInfo[1]!=null)
      {
       elementTrace.append(traceInfo[1].getValue(transState).getValueAsCharArray());
      }
    }
   catch(RuntimeDUException rdex)
    {
      AExceptionManager.instance().logError(rdex);
      // A failed characteristic read is logged and becomes SC0021 for this scorecard.
      throw new RtScardException("SC0021",Arrays.asList(new String[]{getName()}));
    }
    return;
   }

//Return number of elements in scorecard
 public int getElementCount()
  {
   return(elements_.length);
  }


//Build the trace text for an element score
 private final static String assembleTraceInfo(String interval, ISMValue value)
  {
   String info=null;
   // The element format is fetched on each call; Interval gets the rule name and Score gets the
   // weight, and any placeholder the format lacks is skipped.
   IFormatString format=
    TraceHelper.instance().getFormatString(ELEMENT_TRACE);

   if(null==format)
    {
     info="No trace information defined for class set elements";
    }
   else
    {
     Collection placeHolders=format.getLabels();

     //Interval
     if(placeHolders.contains("Interval") && null != interval)
      {
       format.setValue("Interval",interval);
      }

     //Score
     if(placeHolders.contains("Score"))
      {
       format.setValue("Score",value.getValueAsString());
      }

     info=format.getString();
    }
   return info;
  }

//Build the trace text for a scorecard score
 private final static String assembleScoreTraceInfo(String name, ISMValue value)
  {
   String info=null;
   // The format is looked up by the name passed in, so the initial, pre-transformed, final and
   // graded traces can each have their own layout.
   IFormatString format=
    TraceHelper.instance().getFormatString(name);

   if(null==format)
    {
     info="No trace information defined for scorecard score elements";
    }
   else
    {
     Collection placeHolders=format.getLabels();

     //Score
     if(placeHolders.contains("Score"))
      {
       format.setValue("Score",value.getValueAsString());
      }

     info=format.getString();
    }
   return info;
  }

//Custom serialization methods
 private void readObject(ObjectInputStream in)
  throws IOException,ClassNotFoundException
  {
   // Reads and discards the version int that writeObject puts first; the two methods must stay in
   // step so that the default fields are read from the right place.
   in.readInt();
   in.defaultReadObject();
  }

 private void writeObject(ObjectOutputStream out)
  throws IOException
  {
   int ver=0;
   out.writeInt(ver);
   out.defaultWriteObject();
  }

 public static String getPVCSVerNumber()
  {
   // Replaces each dollar sign with a space and trims the result.
   return pvcsVerNum_.replace('$',' ').trim();
  }

 }//class
