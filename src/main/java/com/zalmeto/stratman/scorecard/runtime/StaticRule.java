package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A rule whose weight and deviation are fixed when it is constructed.
 */
public final class StaticRule implements IRule, Serializable
{
   /**
    * Changing this makes previously serialised rules unreadable.
    */
   private static final long serialVersionUID = 1L;

   private static String pvcsVerNum_ = "$Revision:   1.6  $";

   /**
    * The "unknown" value for weights and deviations.
    */
   private double                                     weight_ = Double.NaN;
   private ISMValue                                   convertedWeight_;
   private double                                     deviation_ = Double.NaN;
   private ISMValue                                   convertedDeviation_;

   /** The reason code associated with this rule. */
   private ISMValue                                    rc_ = null;

   /** The name associated with this rule. */
   private ISMValue                                    name_ = null;

   /**
    * Constructor.
    *
    * @param name the rule's name.
    * @param score the score weight for the rule.
    * @param elementScore The containing element's base score.
    * @param rc The rule's reason code.
    * @throws ValueException if an error is encountered converting the sm value strings to SMValues.
    */
   public StaticRule(final String name,
                     final ISMValue score,
                     final ISMValue elementScore,
                     final String rc) throws ValueException
   {
      name_ = SMValueFactory.makeCharToken(name);
      convertedWeight_ = score;
      // Deviation is fixed here as score minus the element's base score, e.g. a score of 20 in an
      // element based at 15 gives 5. A null score fails at this line.
      convertedDeviation_ = convertedWeight_.subtract(elementScore);
      rc_ = SMValueFactory.makeCharToken(rc);
   }


   /**
    * Evaluate this rule's score weight (SDT).
    *
    * @param state the current processing state.
    * @return the score weight (SDT).
    * @throws RtScardException if an error is encountered calculating the rule's SDT.
    */
   public ISMValue calculateWeight(final ITransactionState state) throws RtScardException
   {
      // Converts weight_ only when no converted weight is held; the result is cached, so the first
      // caller's factory decides it.
      if (convertedWeight_ == null)
      {
         try
         {
            convertedWeight_ = state.getValueFactory().makeNumber(weight_);
         }
         catch (ValueException e)
         {
            // A conversion failure is only logged, so callers can get null back.
            AExceptionManager.instance().logError(e);
         }
      }

      return convertedWeight_;
   }


   /**
    * This rule's score deviation.
    *
    * @param nextElementValue the value of the next element with this rule.  This parameter is ignored for static rules.
    * @param valueFactory the value factory to use to create new ISMValues.
    * @return this rule's score deviation.
    */
   public ISMValue getDeviation(ISMValue nextElementValue, ISMValueFactory valueFactory)
   {
      if (convertedDeviation_ == null)
      {
         try
         {
            // Uses the caller's factory once and caches the result; nextElementValue plays no
            // part.
            convertedDeviation_ = valueFactory.makeNumber(deviation_);
         }
         catch (ValueException e)
         {
            // As with the weight, a failure is logged and null is returned.
            AExceptionManager.instance().logError(e);
         }
      }

      return convertedDeviation_;
   }

   /**
    * Get the reason code for this rule.
    *
    * @return the reason code for this rule.
    */
   public ISMValue getReasonCode()
   {
      return rc_;
   }


   /**
    * Get the rule's name.
    *
    * @return the rule's name.
    */
   public String getName()
   {
      return name_.getValueAsString();
   }

   /**
    * Gets the rule's name as an SMValue.
    * 
    * @return The rule's name.
    */
   public ISMValue getSMName()
   {
      return name_;
   }

   // -----------------------------  Serialisation methods ---------------------------------

   private static final int VERSION_0 = 0;

   /**
    * Read the static rule.
    *
    * @param s the input stream.
    * @throws IOException if it cannot read.
    * @throws ClassNotFoundException if a class is not found during deserialisation.
    * @serialData This is the serialisation method for the class.
    */
   private void readObject(final ObjectInputStream s) throws IOException, ClassNotFoundException
   {
      // Reads and discards the leading version int, so it must run before defaultReadObject to
      // keep the stream in step with writeObject.
      s.readInt();
      s.defaultReadObject();
   }

   /**
    * Write the static rule.
    *
    * @param s the output stream.
    * @throws IOException if it cannot write.
    * @serialData This is the serialisation method for the class.
    */
   private void writeObject(final ObjectOutputStream s) throws IOException
   {
      // The version int goes ahead of the default fields; readObject consumes it first, so the two
      // orders must stay matched.
      s.writeInt(VERSION_0);
      s.defaultWriteObject();
   }

   /**
    * Return PVCS version number.
    *
    * @return  PVCS version number
    */
   public static String getPVCSVerNumber()
   {
      // Strips the keyword markers, turning "$Revision:   1.6  $" into "Revision:   1.6".
      return pvcsVerNum_.replace('$', ' ').trim();
   }
}
