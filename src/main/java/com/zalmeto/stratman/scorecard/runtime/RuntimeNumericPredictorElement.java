/*
 * Segmentation that has exactly one outcome, labelled "Score", and returns it for every
 * transaction without reading any data. The outcome and the array that holds it are static, so all
 * instances share them, and only the name differs from one instance to another.
 */
package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeOutcome;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeBasicOutcome;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//*****************************************************************************************
//Content: Runtime segmentation with a single score outcome
//******************************************************************************************
public class RuntimeNumericPredictorElement implements IRuntimeSegmentation, Serializable
 {
  private final static long serialVersionUID=1L;

  private ISMValue name_;

  /**
   * Shared by all instances; executeSegmentation returns it directly, and OUTCOMES returns it
   * inside the array.
   */
  public final static IRuntimeOutcome SINGLEOUTCOME=
   new RuntimeBasicOutcome(1L,"Score",0);
  private final static String TRACE_TYPE=TraceHelper.getTraceString("SO_TRACE_TYPE");
  private final static IRuntimeOutcome[] OUTCOMES=new IRuntimeOutcome[]{SINGLEOUTCOME};

  //Constructor
  public RuntimeNumericPredictorElement(String name)
   {
	// A null name is rejected here, so name_ is always built from a real string.
	if(null == name)throw new IllegalArgumentException("null passed in on constructor");
    name_=SMValueFactory.makeCharToken(name);
   }

  //Execute element and return outcome
  public IRuntimeOutcome executeSegmentation(ITransactionState context,boolean traceOn)
  throws RuntimeSegmentationException
   {
    // The context and trace flag are ignored, because the answer is fixed.
    return SINGLEOUTCOME;
   }

  //Get outcomes
  public IRuntimeOutcome[] getRuntimeOutcomes()
   {
    // Returns the same static array on every call, shared by all instances.
    return OUTCOMES;
   }

  //Get number of outcomes
  public int getNumberOfOutcomes()
   {
    // Always 1, since OUTCOMES holds only SINGLEOUTCOME.
    return OUTCOMES.length;
   }

  //Return element name
  public String getName()
   {
    return name_.getValueAsString();
   }

  //Return element name
  public ISMValue getSMName()
   {
    return name_;
   }

  //Return the type of element. The types to be used are taken from TraceHelper.class
  public String getTraceObjectType()
   {
    return TRACE_TYPE;
   }


   //Custom serialization methods
  private void readObject(ObjectInputStream in)
   throws IOException,ClassNotFoundException
   {
    // Discards the version int that writeObject writes before the default fields.
    in.readInt();
    in.defaultReadObject();
   }

  private void writeObject(ObjectOutputStream out)
   throws IOException
   {
    // Version 0, which readObject reads and ignores.
    int ver=0;
    out.writeInt(ver);
    out.defaultWriteObject();
   }
 }//class
