/*
 * Process-flow step that runs one scorecard for a transaction with the mappings it holds, and
 * wraps start and end trace markers around the run. Both kinds of scorecard failure are logged and
 * rethrown as the same execution error naming the scorecard. The class also defines the separator
 * and the fixed report-row texts built from it, and RtSCard uses the separator between element
 * trace values.
 */
package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.processflow.threads.ExecutionException;
import com.zalmeto.stratman.processflow.threads.IProcess;
import com.zalmeto.stratman.processflow.threads.SimpleProcess;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.converters.SMCharArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

//*****************************************************************************************
//Content: Runtime scorecard flowpoint
//*****************************************************************************************
public final class RtScardFP extends SimpleProcess implements Serializable {
 private final static long serialVersionUID=1L;
 private static String pvcsVerNum_="$Revision:   1.4  $";

 public final static String TRACETYPE = TraceHelper.getTraceString("SC_TRACE_OBJECT_TYPE");
 final static SMCharArray REPORT_SEPARATOR=
        new SMCharArray (TraceHelper.getTraceString("Report_Separator"));
 static final String HEADER_TYPE="I";
 static final String HEADER_RULE=TraceHelper.getTraceString("INITIAL");
 /**
  * Header text made by string concatenation: type "I", three separators, the initial label and one
  * more separator; if the separator's string form were "|", it would read I|||label|.
  */
 static final SMCharArray TRACE_INITIAL=
        new SMCharArray (HEADER_TYPE+REPORT_SEPARATOR+REPORT_SEPARATOR+
                        REPORT_SEPARATOR+HEADER_RULE+REPORT_SEPARATOR);

 /**
  * The leading empty string makes the + operators do string concatenation; the result is three
  * separators.
  */
 static final SMCharArray TRACE_INITIAL_END=
        new SMCharArray (""+REPORT_SEPARATOR+REPORT_SEPARATOR+REPORT_SEPARATOR);
 static final String FOOTER_TYPE="T";
 static final String FOOTER_RULE=TraceHelper.getTraceString("TRANSFORMED");
 /**
  * Same shape as the header, with type "T" and the transformed label.
  */
 static final SMCharArray TRACE_FINAL=
        new SMCharArray (FOOTER_TYPE+REPORT_SEPARATOR+REPORT_SEPARATOR+
                        REPORT_SEPARATOR+FOOTER_RULE+REPORT_SEPARATOR);
 /**
  * Two separators joined from their string values.
  */
 static final SMCharArray DOUBLE_SEPARATOR=
        new SMCharArray (REPORT_SEPARATOR.getValueAsString()+REPORT_SEPARATOR.getValueAsString());

 private RtSCard scard_=null;
 //This stores the result/index/SRT mappings for this flowpoint
 private ScorecardMappings mappings_;

  //Constructor
 public RtScardFP
  (
   RtSCard scard,
   ScorecardMappings mappings,
   IProcess nextProcess
  )
  {
   // The base class keeps the next step in the flow.
   super(nextProcess);
   scard_ = scard;
   mappings_=mappings;
  }

 //Flow point execution...throws exceptions
 public void executeProcess(ITransactionState transState, boolean trace)
 throws ExecutionException
  {
   //Trace scorecard start
   if(trace)Trace.instance().logStandardTrace(true,scard_.getName(),RtScardFP.TRACETYPE);

   //Process the scorecard
   try
    {
     // A failure here is logged and rethrown as EX0002 with "Scorecard" and this step's name, and
     // the end trace marker is then not written.
     scard_.execute(transState,mappings_,trace);
    }
   //Log and wrap up
   catch(RtScardException rsex)
    {
     AExceptionManager.instance().logError(rsex);
     throw new ExecutionException
      ("EX0002",Arrays.asList(new String[]{"Scorecard",getName()}));
    }
   catch(RuntimeDUException rdex)
    {
     AExceptionManager.instance().logError(rdex);
     throw new ExecutionException
      ("EX0002",Arrays.asList(new String[]{"Scorecard",getName()}));
    }

   //Trace scorecard end
   if(trace)Trace.instance().logStandardTrace(false,scard_.getName(),RtScardFP.TRACETYPE);
  }

 //Return the name of the scorecard
 public String getName()
  {
   // The step takes its name from the scorecard, so traces and errors show the scorecard name.
   return scard_.getName();
  }

 //Return the name of the scorecard
 public ISMValue getSMName()
  {
   return scard_.getSMName();
  }

 //Custom serialization methods
 private void writeObject(ObjectOutputStream out)
  throws IOException
  {
   // Version 0 goes ahead of the default fields, and readObject reads it back and discards it.
   int ver=0;
   out.writeInt(ver);
   out.defaultWriteObject();
  }

 private void readObject(ObjectInputStream in)
  throws IOException,ClassNotFoundException
  {
   in.readInt();
   in.defaultReadObject();
  }

 public static String getPVCSVerNumber()
  {
   return pvcsVerNum_.replace('$',' ').trim();
  }

}//class
