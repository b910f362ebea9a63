package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.converters.CharArrayBuffer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The mappings from a scorecard object to the decision agents data objects.
 */
public final class ScorecardMappings extends AbstractMapping implements Serializable
{
   private static String pvcsVerNum_ = "$Revision:   1.17  $";
   
   /**
    * Score mapping.
    */
   private IRuntimeAtomicCharacteristic   scoreMapping_;

   /**
    * ID mapping.
    */
   private IRuntimeAtomicCharacteristic   idMapping_;

   /**
    * Name mapping.
    */
   private IRuntimeAtomicCharacteristic   nameMapping_;

   /**
    * Adverse reason mapping.
    */
   private IRuntimeArrayCharacteristic    adverseReasonMapping_;

   /**
    * Result table mapping.
    */
   private IRuntimeArrayCharacteristic    resultMapping_;

   /**
    * Result table length.
    */
   private int                            resultMappingLength_;

   /**
    * Ranked SDT mapping.
    */
   private IRuntimeArrayCharacteristic    rankedSDTMapping_;

   /**
    * Index mapping.
    */
   private IRuntimeAtomicCharacteristic   indexMapping_;
   
   /**
    * If the sort is ascending.
    */
   private boolean                        isAscendingSort_;
   
   /**
    * If duplicate elements should be aggregated.
    */
   private boolean                        doAggregateDuplicates_;
   
   /**
    * If non-adverse reason codes should be displayed.
    */
   private boolean                        displayNonAdverseReasonCodes_;

   /**
    * The characteristic which indicates the type of report record.
    */
   private IRuntimeArrayCharacteristic    srtType_;
   
   /**
    * The length of the srtType_ array.
    */
   private int                            srtTypeLength_;

   /**
    * The characteristic which indicates the reason code of the record.
    */
   private IRuntimeArrayCharacteristic    srtReasonCode_;
   
   /**
    * The length of the srtReasonCode_ array.
    */
   private int                            srtReasonCodeLength_;

   /**
    * The characteristic which indicates the rule name.
    */
   private IRuntimeArrayCharacteristic    srtRule_;
   
   /**
    * The length of the srtRule_ array.
    */
   private int                            srtRuleLength_;

   /**
    * The characteristic which indicates the element name.
    */
   private IRuntimeArrayCharacteristic    srtElement_;
   
   /**
    * The length of the srtElement_ array.
    */
   private int                            srtElementLength_;

   /**
    * The characteristic which indicates the score amount.
    */
   private IRuntimeArrayCharacteristic    srtScore_;
   
   /**
    * The length of the srtScore_ array.
    */
   private int                            srtScoreLength_;

   /**
    * The characteristic which indicates the score deviation.
    */
   private IRuntimeArrayCharacteristic    srtScoreDeviation_;
   
   /**
    * The length of the srtScoreDeviation_ array.
    */
   private int                            srtScoreDeviationLength_;

   /**
    * The characteristic which indicates the first data value.
    */
   private IRuntimeArrayCharacteristic    srtValue1_;
   
   /**
    * The length of the srtValue1_ array.
    */
   private int                            srtValue1Length_;

   /**
    * The characteristic which indicates the second data value.
    */
   private IRuntimeArrayCharacteristic    srtValue2_;
   
   /**
    * The length of the srtValue2_ array.
    */
   private int                            srtValue2Length_;

   /**
    * Whether or not the new SRT mappings have been specified.
    */
   private boolean                        hasSRTMappings_;

   /**
    * Constructor.
    *
    * @param scoreMapping            Score mapping.
    * @param idMapping               ID mapping.
    * @param nameMapping             Name mapping.
    * @param adverseReasonMapping    Adverse reason mapping.
    * @param resultMapping           Result table mapping.
    * @param rankedSDTMapping        Ranked SDT mapping.
    * @param indexMapping            Index mapping.
    * @param isAscendingSort        If the sort is ascending.
    * @param doAggregateDuplicates  If duplicate elements should be aggregated.
    * @param displayNonAdverseReasonCodes  If non-adverse reason codes should be displayed.
    */
   public ScorecardMappings(final IRuntimeAtomicCharacteristic scoreMapping,
                            final IRuntimeAtomicCharacteristic idMapping,
                            final IRuntimeAtomicCharacteristic nameMapping,
                            final IRuntimeArrayCharacteristic adverseReasonMapping,
                            final IRuntimeArrayCharacteristic resultMapping,
                            final IRuntimeArrayCharacteristic rankedSDTMapping,
                            final IRuntimeAtomicCharacteristic indexMapping,
                            final boolean isAscendingSort,
                            final boolean doAggregateDuplicates,
                            final boolean displayNonAdverseReasonCodes)
   {
      scoreMapping_ = scoreMapping;
      idMapping_ = idMapping;
      nameMapping_ = nameMapping;
      adverseReasonMapping_ = adverseReasonMapping;
      resultMapping_ = resultMapping;
      rankedSDTMapping_ = rankedSDTMapping;
      indexMapping_ = indexMapping;

      // A zero length makes makeResultMappings return an empty cache and every row bounds test
      // fail.
      if (resultMapping_ != null)
      {
         resultMappingLength_ = resultMapping.getArraySize();
      }
      else
      {
         resultMappingLength_ = 0;         
      }
      
      isAscendingSort_ = isAscendingSort;
      doAggregateDuplicates_ = doAggregateDuplicates;
      displayNonAdverseReasonCodes_ = displayNonAdverseReasonCodes;
      
      // This stays false until setResultsTableMappings supplies at least one non-null column.
      hasSRTMappings_ = false;
   }
   
   /**
    * Set the result table mappings for the new desired columns.
    *
    * @param srtTypeMapping             The characteristic which indicates the type of report record.
    * @param srtReasonCodeMapping       The characteristic which indicates the reason code of the record.
    * @param srtRuleMapping             The characteristic which indicates the rule name.
    * @param srtElementMapping          The characteristic which indicates the element name.
    * @param srtScoreMapping            The characteristic which indicates the score amount.
    * @param srtScoreDeviationMapping   The characteristic which indicates the score deviation.
    * @param srtValue1Mapping           The characteristic which indicates the first data value.
    * @param srtValue2Mapping           The characteristic which indicates the second data value.
    */
   public void setResultsTableMappings(final IRuntimeArrayCharacteristic srtTypeMapping,
                                       final IRuntimeArrayCharacteristic srtReasonCodeMapping,
                                       final IRuntimeArrayCharacteristic srtRuleMapping,
                                       final IRuntimeArrayCharacteristic srtElementMapping,
                                       final IRuntimeArrayCharacteristic srtScoreMapping,
                                       final IRuntimeArrayCharacteristic srtScoreDeviationMapping,
                                       final IRuntimeArrayCharacteristic srtValue1Mapping,
                                       final IRuntimeArrayCharacteristic srtValue2Mapping)
   {
      srtType_ = srtTypeMapping;
      if (srtType_ != null)
      {
         // Each column keeps its own length, so a shorter column drops later rows while longer
         // columns still receive them.
         srtTypeLength_ = srtType_.getArraySize();
         hasSRTMappings_ = true;
      }

      srtReasonCode_ = srtReasonCodeMapping;
      if (srtReasonCode_ != null)
      {
         srtReasonCodeLength_ = srtReasonCode_.getArraySize();
         hasSRTMappings_ = true;
      }
      
      srtRule_ = srtRuleMapping;
      if (srtRule_ != null)
      {
         srtRuleLength_ = srtRule_.getArraySize();
         hasSRTMappings_ = true;
      }

      srtElement_ = srtElementMapping;
      if (srtElement_ != null)
      {
         srtElementLength_ = srtElement_.getArraySize();
         hasSRTMappings_ = true;
      }

      srtScore_ = srtScoreMapping;
      if (srtScore_ != null)
      {
         srtScoreLength_ = srtScore_.getArraySize();
         hasSRTMappings_ = true;
      }
      
      srtScoreDeviation_ = srtScoreDeviationMapping;
      if (srtScoreDeviation_ != null)
      {
         srtScoreDeviationLength_ = srtScoreDeviation_.getArraySize();
         hasSRTMappings_ = true;
      }
      
      srtValue1_ = srtValue1Mapping;
      if (srtValue1_ != null)
      {
         srtValue1Length_ = srtValue1_.getArraySize();
         hasSRTMappings_ = true;
      }
      
      srtValue2_ = srtValue2Mapping;
      if (srtValue2_ != null)
      {
         srtValue2Length_ = srtValue2_.getArraySize();
         hasSRTMappings_ = true;
      }
   }
   
   /**
    * Check if any of the new mappings are defined.
    * 
    * @return True if there is any combination of the new mappings in the definitions.
    */
   public boolean hasSRTMappings()
   {
      return hasSRTMappings_;
   }

   /**
    * Make a result position buffer for each element.
    *
    * @return  The result position buffers.
    */
   public ISMValue[] makeResultMappings()
   {
      // Slot i holds result row i+1.
      return new ISMValue[resultMappingLength_];
   }

   /**
    * Write the result table to values.
    *
    * @param state            The current processing state.
    * @param fromIndex        The from index.
    * @param toIndex          The to index.
    * @param resultPositions  The result positions to write.
    * @throws RuntimeDUException
    *           if the write fails.
    */
   public void writeResultMappings(final ITransactionState state,
                                   final int fromIndex,
                                   final int toIndex,
                                   final ISMValue[] resultPositions)
      throws RuntimeDUException
   {
      // Row numbers are 1-based, and callers pass the last filled row as toIndex.
      resultMapping_.setValues(state, fromIndex, toIndex, resultPositions);
   }

   /**
    * Map the first element to the result table.
    *
    * @param initialBuffer    Buffer for building the first entry.
    * @param initialScore     The initial score.
    * @param resultPositions  The result positions.
    * @return True if more mappings are required, otherwise false.
    * @throws RuntimeDUException   if the mapping is unsuccessful.
    */
   public boolean mapFirstResult(final CharArrayBuffer initialBuffer,
                                 final ISMValue initialScore,
                                 final ISMValue[] resultPositions)
      throws RuntimeDUException
   {
      initialBuffer.setLength(0);
      initialBuffer.append(RtScardFP.TRACE_INITIAL);
      initialBuffer.append(initialScore.getValueAsCharArray());
      initialBuffer.append(RtScardFP.TRACE_INITIAL_END);

      // With a one-row table only the initial row fits, so false tells the caller to stop
      // formatting rows.
      if (resultMappingLength_ >= 1)
      {
         resultPositions[0] = initialBuffer.getValue();
      }

      return resultMappingLength_ > 1;
   }
   
   /**
    * Maps the first element to the new scorecard trace results.
    *
    * @param state        The current processing state.
    * @param initialScore The initial score.
    * @throws RuntimeDUException
    *          If the mapping fails.
    */
   public void mapFirstSRTResult(final ITransactionState state,
                                 final ISMValue initialScore)
          throws RuntimeDUException
   {
      final ISMValueFactory valueFactory = state.getValueFactory();

      // Row 1 only sets type, rule and score. There is no length check, so each mapped column is
      // assumed to have at least one row.
      if (srtType_ != null)
      {
         srtType_.setValue(state, 1, valueFactory.makeString("I"));
      }

      if (srtRule_ != null)
      {
         srtRule_.setValue(state, 1, valueFactory.makeString(RtScardFP.HEADER_RULE));
      }
      
      if (srtScore_ != null)
      {
         srtScore_.setValue(state, 1, initialScore);
      }
   }
   
   /**
    * Maps a single result for the supplied index to the given results array size 1
    * for a new result trace.
    *
    * @param state The current processing state.
    * @param index The index into the results array.
    * @param element The completed element.
    * @param rule The completed rule.
    * @param score The score.
    * @param deviation The score deviation.
    * @throws RuntimeDUException
    *          If the mapping fails.
    */
   public void mapSRTResult(final ITransactionState state,
                            final int index,
                            final Element element,
                            final IRule rule,
                            final ISMValue score,
                            final ISMValue deviation)
          throws RuntimeDUException
   {
      final ISMValueFactory valueFactory = state.getValueFactory();

      final String typeText = String.valueOf(element.getType());

      // A row beyond a column's length is skipped for that column only.
      if (srtType_ != null && srtTypeLength_ >= index)
      {
         srtType_.setValue(state, index, valueFactory.makeString(typeText));
      }

      if (srtReasonCode_ != null && srtReasonCodeLength_ >= index)
      {
         srtReasonCode_.setValue(state, index, rule.getReasonCode());
      }

      if (srtRule_ != null && srtRuleLength_ >= index)
      {
         srtRule_.setValue(state, index, rule.getSMName());
      }

      if (srtElement_ != null && srtElementLength_ >= index)
      {
         srtElement_.setValue(state, index, element.getSMName());
      }

      if (srtScore_ != null && srtScoreLength_ >= index)
      {
         srtScore_.setValue(state, index, score);
      }

      if (srtScoreDeviation_ != null && srtScoreDeviationLength_ >= index)
      {
         srtScoreDeviation_.setValue(state, index, deviation);
      }
      
      // Value columns are written only for elements that supply the matching trace characteristic.
      // Otherwise that row keeps its earlier content.
      IRuntimeAtomicCharacteristic traceChars[] = element.getTraceChars();
      
      if (traceChars[0] != null && srtValue1_ != null && srtValue1Length_ >= index)
      {
         srtValue1_.setValue(state, index, traceChars[0].getValue(state));
      }

      if (traceChars[1] != null && srtValue2_ != null && srtValue2Length_ >= index)
      {
         srtValue2_.setValue(state, index, traceChars[1].getValue(state));
      }
   }
   
   /**
    * Maps the final element to the new scorecard trace results.
    *
    * @param state The current processing state.
    * @param index The index into the results array.
    * @param resultScore   The final result score.
    * @param resultDeviation     The final result deviation.
    * @throws RuntimeDUException
    *          If the mapping fails.
    */
   public void mapFinalSRTResult(final ITransactionState state,
                                 final int index,
                                 final ISMValue resultScore,
                                 final ISMValue resultDeviation)
          throws RuntimeDUException
   {
      final ISMValueFactory valueFactory = state.getValueFactory();

      if (srtType_ != null && srtTypeLength_ >= index)
      {
         srtType_.setValue(state, index, valueFactory.makeString("T"));
      }

      if (srtRule_ != null && srtRuleLength_ >= index)
      {
         srtRule_.setValue(state, index, valueFactory.makeString(RtScardFP.FOOTER_RULE));
      }
      
      if (srtScore_ != null && srtScoreLength_ >= index)
      {
         srtScore_.setValue(state, index, resultScore);
      }
      
      if (srtValue1_ != null && srtValue1Length_ >= index)
      {
         // Value1 on the final row receives the deviation argument, which the scorecard passes as
         // the pre-transform score. Reason code, element, deviation and value2 are not written on
         // this row.
         srtValue1_.setValue(state, index, resultDeviation);
      }
   }

   /**
   * Map a single result for the supplied index to the given results array size 2
   * or size 1 if the trace includes a total line.
   *
   * @param formatter    Buffer for building the entry.
   * @param elementTrace Buffer for building the reason entry.
   * @param index        The index into the results array.
   * @param element      The completed element
   * @param rule         The completed rule
   * @param score        The result score
   * @param resultDeviation  The result deviation
   * @param resultPositions  The result positions
   * @return True if more mappings are required, otherwise false.
   * @throws RuntimeDUException       if the mapping is unsuccessful.
   */
   public boolean mapResult(final CharArrayBuffer formatter,
                            final CharArrayBuffer elementTrace,
                            final int index,
                            final Element element,
                            final IRule rule,
                            final ISMValue score,
                            final ISMValue resultDeviation,
                            final ISMValue[] resultPositions)
      throws RuntimeDUException
   {
      formatter.setLength(0);
      // Eight fields are joined by the report separator. elementTrace already holds value1, a
      // separator and value2.
      formatter.append(element.getType());
      formatter.append(RtScardFP.REPORT_SEPARATOR);
      formatter.append(rule.getReasonCode().getValueAsCharArray());
      formatter.append(RtScardFP.REPORT_SEPARATOR);
      formatter.append(element.getSMName().getValueAsCharArray());
      formatter.append(RtScardFP.REPORT_SEPARATOR);
      formatter.append(rule.getSMName().getValueAsCharArray());
      formatter.append(RtScardFP.REPORT_SEPARATOR);
      formatter.append(score.getValueAsCharArray());
      formatter.append(RtScardFP.REPORT_SEPARATOR);
      formatter.append(resultDeviation.getValueAsCharArray());
      formatter.append(RtScardFP.REPORT_SEPARATOR);
      formatter.append(elementTrace);

      if (resultMappingLength_ >= index)
      {
         resultPositions[index - 1] = formatter.getValue();
      }

      // Returns true while rows remain after this one. With a 5-row table, index 4 returns true
      // and index 5 returns false.
      return index < resultMappingLength_;
   }

   /**
    * Map the final result line for the supplied index and pad the rest of the result table.
    *
    * @param state            The current processing state.
    * @param formatter        Buffer for building the entry.
    * @param index            The index into the results array.
    * @param resultScore      The final result score.
    * @param resultDeviation  The final result deviation.
    * @param resultPositions  The result positions
    * @throws RuntimeDUException
    *          If the mapping fails.
    */
   public void mapFinalResult(final ITransactionState state,
                              final CharArrayBuffer formatter,
                              int index,
                              final ISMValue resultScore,
                              final ISMValue resultDeviation,
                              final ISMValue[] resultPositions)
      throws RuntimeDUException
   {
      formatter.setLength(0);
      formatter.append(RtScardFP.TRACE_FINAL);
      formatter.append(resultScore.getValueAsCharArray());
      formatter.append(RtScardFP.DOUBLE_SEPARATOR);
      formatter.append(resultDeviation.getValueAsCharArray());
      formatter.append(RtScardFP.REPORT_SEPARATOR);

      // The final row is stored only if it fits in the table.
      if (resultMappingLength_ >= index)
      {
         resultPositions[index - 1] = formatter.getValue();
      }

      ++index;

      if (index <= resultMappingLength_)
      {
         // Rows after the final one are padded so values from an earlier transaction do not
         // remain. The caller writes the cached rows 1..index afterwards.
         resultMapping_.setValues(state, index, resultMappingLength_, AbstractMapping.PAD_STRING);
      }
   }

   /**
    * Map the index.
    *
    * @param state       The current processing state.
    * @param indexValue  The index value.
    * @throws RuntimeDUException
    *           if the mapping is unsuccessful.
    */
   public void mapIndex(final ITransactionState state, final ISMValue indexValue)
      throws RuntimeDUException
   {
      // Callers check hasIndexMapping first, so indexMapping_ is not null-checked here.
      indexMapping_.setValue(state, indexValue);
   }

   /**
    * Map the scorecard data to the data objects.
    *
    * @param state           The current processing state.
    * @param scName          Set this to the card name.
    * @param scid            Set this to the card id.
    * @param scoreValue      Set this to the final score.
    * @param allSDTValues    Set this to all SDT (or ranked SDT) values.
    * @param allReasonCodes  Array of the firing reason codes
    * @param fireArc         True if the reason codes should be mapped, false if the reason code array should be padded
    * @throws RuntimeDUException
    *           if the mapping is unsuccessful.
    * @throws ValueException
    *           if an error is encountered sorting the SDTs and reason codes
    */
   public void map(final ITransactionState state,
                   final ISMValue scName,
                   final ISMValue scid,
                   final ISMValue scoreValue,
                   final ISMValue allSDTValues[],
                   final ISMValue allReasonCodes[],
                   final boolean fireArc)
      throws RuntimeDUException, ValueException
   {
      if (nameMapping_ != null)
      {
         nameMapping_.setValue(state, scName);
      }

      // The name mapping is optional, but the id and score mappings are written unconditionally.
      idMapping_.setValue(state, scid);
      scoreMapping_.setValue(state, scoreValue);

      // No deviations were kept, so only the scalar mappings are written.
      if (allSDTValues == null)
      {
         return;
      }
      else if (allReasonCodes == null)
      {
         // without reason codes only the sorted SDT values are mapped
         Arrays.sort(allSDTValues);
         // This path always sorts ascending and ignores the sort order, aggregation and
         // self-unequal filtering. The scorecard reaches it only when the ranked SDT mapping
         // exists, because deviations are kept only for SDT or reason code output.
         mapSDT(state, allSDTValues, allSDTValues.length);
         return;
      }
      
      // Sort depending on setting
      int finalCount = sort(allSDTValues, allReasonCodes, isAscendingSort_, doAggregateDuplicates_);

      // finalCount can be smaller than the array length after self-unequal values are excluded or
      // duplicates merged. Entries past it are ignored.
      if (fireArc)
      {
         mapART(state, allSDTValues, allReasonCodes, finalCount);
      }
      else
      {
         // pad the reason code array - important if it contains values from a previous cycle
         adverseReasonMapping_.setValues(state,
                                         1,
                                         adverseReasonMapping_.getArraySize(),
                                         AbstractMapping.PAD_STRING);
      }

      // The ranked SDT mapping is optional when reason codes are present.
      if (rankedSDTMapping_ != null)
      {
         mapSDT(state, allSDTValues, finalCount);
      }
   }

   /**
    * Map the SDT values to the ranked SDT mapping, padding the rest with zero.
    *
    * @param state           The current processing state. 
    * @param allSDTValues    The SDT values. 
    * @param finalCount      Number of elements to pull from SDT array.
    * @throws RuntimeDUException if the mapping fails.
    */
   private void mapSDT(final ITransactionState state,
                       final ISMValue allSDTValues[],
                       final int finalCount)
      throws RuntimeDUException
   {
      // For example, a 5-slot mapping with finalCount 3 gets the three values in slots 1-3 and
      // zero in slots 4-5. With finalCount 7, only the first five values are written.
      final int transactionAttributeArraySize = rankedSDTMapping_.getArraySize();

      if (finalCount != 0)
      {
         // only map the final count elements
         rankedSDTMapping_.setValues(state, 1,
                                     transactionAttributeArraySize < finalCount
                                         ? transactionAttributeArraySize
                                         : finalCount,
                                     allSDTValues);
      }

      if (transactionAttributeArraySize > finalCount)
      {
         rankedSDTMapping_.setValues(state, 1 + finalCount,
                                     transactionAttributeArraySize,
                                     state.getValueFactory().getZero());
      }
   }

   /**
    * Map the adverse reason codes.
    *
    * @param state           The current processing state. 
    * @param allReasonCodes  All reason codes to add in order of importance. 
    * @param finalCount      Number of elements to pull from ranked list.
    * @param allSDTValues    Sorted list of SDT values.
    * @throws RuntimeDUException if the mapping fails.
    */
   private void mapART(final ITransactionState state,
                       final ISMValue allSDTValues[],
                       final ISMValue allReasonCodes[],
                       final int finalCount)
      throws RuntimeDUException
   {
      final int transactionAttributeArraySize =
         adverseReasonMapping_.getArraySize();

      // All reason codes are written in rank order, whatever the sign of their deviation.
      if (displayNonAdverseReasonCodes_)
      {
         // only map the final count of reason codes
         adverseReasonMapping_.setValues(state, 1,
                                         transactionAttributeArraySize < finalCount
                                            ? transactionAttributeArraySize
                                            : finalCount,
                                         allReasonCodes);

         if (transactionAttributeArraySize > finalCount)
         {
            // there are no more adverse reason codes to be added, pad out the array
            adverseReasonMapping_.setValues(state,
                                            1 + finalCount,
                                            transactionAttributeArraySize,
                                            AbstractMapping.PAD_STRING);
         }
      }
      else
      {
         // counter is the number of codes written so far, so the kept codes are packed from slot 1
         // without gaps.
         int counter = 0;
         final ISMValue zero = state.getValueFactory().getZero();

         try
         {
            // write out only the adverse reason codes
            for (int i = 0; i < transactionAttributeArraySize && i < finalCount; i++)
            {
               // compare score with zero to see if it is a triggered characteristic
               if (isAscendingSort_ ? allSDTValues[i].lessThan(zero) 
                                    : allSDTValues[i].greaterThan(zero))
               {
                  // Zero never counts as adverse. When descending, deviations 4, 0 and -2 for
                  // codes A, B and C write only A, to slot 1.
                  adverseReasonMapping_.setValue(state, 1 + counter, allReasonCodes[i]);

                  counter++;
               }
            }
         }
         catch (ValueException e)
         {
            // Comparison failures are rethrown as RuntimeDUException carrying only the message.
            throw new RuntimeDUException(e.getMessage());
         }

         if (transactionAttributeArraySize > counter)
         {
            // there are no more adverse reason codes to be added, pad out the array
            adverseReasonMapping_.setValues(state,
                                            1 + counter,
                                            transactionAttributeArraySize,
                                            AbstractMapping.PAD_STRING);
         }
      }
   }

   /**
    * Sort firing SDT array and accompanying adverse reason code array in ascending or descending order.
    * Duplicates may also be aggregated together (by summing them).   
    *
    * @param sdts The firing SDT array. 
    * @param reasonCodes The firing RC array.
    * @param isAscending Sort order, true = ascending and false = descending.
    * @param aggregateDuplicates Whether duplicate SDT entries should be aggregated (by summing them).
    * @return Length of the modified arrays.
    * @throws ValueException if a comparison fails.
    */
   private static int sort(final ISMValue sdts[],
                           final ISMValue reasonCodes[],
                           final boolean isAscending,
                           final boolean aggregateDuplicates)
      throws ValueException
   {
      // move SDT values that are not equal to themselves to the end and exclude them
      int length = sdts.length;
      int i = 0;

      while (i < length)
      {
         // A value that is not equal to itself is swapped with the last kept entry, and i is not
         // advanced so the entry moved in is checked next. Excluded entries stay at the array end,
         // beyond the returned count.
         if (sdts[i].notEqual(sdts[i]))
         {
            swap(reasonCodes, sdts, i, --length);
         }
         else
         {
            i++;
         }
      }
      
      // Aggregation runs before sorting, so the merged totals are what get ranked.
      if (aggregateDuplicates)
      {
         // deduplicate the SDT arrays
         length = deduplicate(sdts, reasonCodes, 0, length);
      }

      // sort the deduplicated arrays
      sort(sdts, reasonCodes, 0, length);

      // Ties keep element order when ascending. Reversal makes later elements come first among
      // equal deviations.
      if (!isAscending)
      {
         // reverse the sorted arrays for descending order
         reorder(sdts, reasonCodes, 0, length);
      }

      // return the number of elements kept in the arrays
      return length;
   }

   /**
    * Sort the SDT and reason code arrays using the specified range.
    * 
    * @param sdts           The SDT array.
    * @param reasonCodes    The reason code array.
    * @param fromIndex      The start index of the range.
    * @param toIndex        The end index of the range.
    * @throws ValueException if the sort fails.
    */
   private static void sort(final ISMValue sdts[],
                            final ISMValue reasonCodes[],
                            final int fromIndex,
                            final int toIndex)
      throws ValueException
   {
      // Make a copy
      final ISMValue sdtsClone[] = new ISMValue[sdts.length];
      // The merge sort reads from these copies and writes into the caller's arrays. The range
      // always starts at 0, and only toIndex bounds it.
      System.arraycopy(sdts, 0, sdtsClone, 0, sdts.length);

      final ISMValue reasonCodesClone[] = new ISMValue[reasonCodes.length];
      System.arraycopy(reasonCodes, 0, reasonCodesClone, 0, reasonCodes.length);

      // Sort the copies
      mergeSort(reasonCodesClone, reasonCodes, sdtsClone, sdts,
                0, sdts.length > toIndex
                ? toIndex : sdts.length, 0);
   }

   /**
    * Src is the source array and dest is the destination array; index n is the
    * first element to be copied; index mid is the start of the second run of elements;
    * index q is the first element that is not to be copied.
    * the two sub arrays go from n to mid - 1, and from mid to q - 1.
    *
    * @param srcR Source reason code array.
    * @param destR Destination reason code array.
    * @param srcS Source SDT array.
    * @param destS Destination SDT array.
    * @param n First element to be copied.
    * @param q First element that is not to be copied.
    * @param off The offset of the arrays.
    * @throws ValueException if a comparison fails.
    */
   private static void mergeSort(final ISMValue srcR[],
                                 final ISMValue destR[],
                                 final ISMValue srcS[],
                                 final ISMValue destS[],
                                 final int n,
                                 final int q,
                                 final int off)
      throws ValueException
   {
      final int length = q - n;

      // Runs under seven entries are insertion-sorted directly in the destination.
      if (length < 7)
      {
         for (int i = n; i < q; i++)
         {
            for (int j = i;
                 j > n && destS[j - 1].greaterThan(destS[j]);
                 j--)
            {
               // Moving the reason code together with its deviation keeps each pair aligned.
               swap(destR, destS, j, j - 1);
            }
         }

         return;
      }

      // Source and destination swap roles on each recursion level, so the halves end up sorted in
      // src and are merged back into dest.
      final int p = n;
      final int r = q;

      // integer division by 2
      final int mid = ((n + off) + (q + off)) >> 1;

      // sort the lower half of array
      mergeSort(destR, srcR, destS, srcS, n + off, mid, -off);

      // sort the higher half of array
      mergeSort(destR, srcR, destS, srcS, mid, q + off, -off);

      // if array is already in order, just copy
      if (srcS[mid - 1].lessThanOrEqual(srcS[mid]))
      {
         // Halves that are already in order are copied across unchanged.
         System.arraycopy(srcS, n + off, destS, p, length);
         System.arraycopy(srcR, n + off, destR, p, length);

         return;
      }

      // otherwise merge lower and higher half
      int i = n + off;
      int j = mid;

      for (int x = p; x < r; x++)
      {
         // take from the lower half while it has elements not greater than the higher half
         if (j >= q + off || (i < mid
            && srcS[i].lessThanOrEqual(srcS[j])))
         {
            // lessThanOrEqual takes equal values from the lower half first, which keeps the sort
            // stable.
            destS[x] = srcS[i];
            destR[x] = srcR[i++];
         }
         else
         {
            destS[x] = srcS[j];
            destR[x] = srcR[j++];
         }
      }
   }

   /**
    * Swap s[i] with s[j] and r[i] with r[j].
    *
    * @param r  The reason code array.
    * @param s  The score array.
    * @param i  The position to swap.
    * @param j  The value to be swapped at position i.
    */
   private static void swap(final ISMValue r[], final ISMValue s[], final int i, final int j)
   {
      final ISMValue tempS = s[i];
      s[i] = s[j];
      s[j] = tempS;

      final ISMValue tempR = r[i];
      r[i] = r[j];
      r[j] = tempR;
   }

   /**
    * The mappings held by this object.
    *
    * @return the mappings.
    */
   protected Object[] getImportant()
   {
      // The SRT column mappings and the three flags are not included.
      final Object[] important =
      {
         scoreMapping_,
         idMapping_,
         nameMapping_,
         adverseReasonMapping_,
         resultMapping_,
         rankedSDTMapping_,
         indexMapping_
      };

      return important;
   }

   /**
    * Is there a result mapping?
    *
    * @return true if result mapping is defined.
    */
   public boolean hasResultMapping()
   {
      return resultMapping_ != null;
   }

   /**
    * Is there a ranked SDT mapping?
    *
    * @return true if ranked SDT mapping is defined.
    */
   public boolean hasSDTMapping()
   {
      return rankedSDTMapping_ != null;
   }

   /**
    * Is there an adverse reason mapping?
    *
    * @return true if adverse reason mapping is defined.
    */
   public boolean hasAdverseReasonMapping()
   {
      return adverseReasonMapping_ != null;
   }

   /**
    * Is there an index mapping?
    *
    * @return true if index mapping is defined.
    */
   public boolean hasIndexMapping()
   {
      return indexMapping_ != null;
   }

   /**
    * Return PVCS version number
    *
    * @return PVCS version number
    */
   public static String getPVCSVerNumber()
   {
      return pvcsVerNum_.replace('$', ' ').trim();
   }

   // -----------------------------  Serialisation methods ---------------------------------

   /** Serialisation id. */
   private static final long serialVersionUID = 1;

   /** Current version of the class. */
   private static final int VERSION_1 = 1;

   /**
    * Write this object.
    *
    * @param stream the output stream.
    * @throws IOException if it cannot write.
    * @serialData This is the serialisation method for the class.
    */
   private void writeObject(final ObjectOutputStream stream) throws IOException
   {
      // Always writes version 1, while readObject also accepts 0.
      stream.writeInt(VERSION_1);
      stream.defaultWriteObject();
   }


   /**
    * Read Object.
    *
    * @param stream the input stream.
    * @throws IOException if it cannot read.
    * @throws ClassNotFoundException if a class is missing.
    * @serialData This is the serialisation method for the class.
    */
   private void readObject(final ObjectInputStream stream)
      throws IOException, ClassNotFoundException
   {
      final int version = stream.readInt();
      stream.defaultReadObject();

      // A version 0 stream gets fixed flag values: ascending, no aggregation, and all reason codes
      // shown. A version 1 stream keeps the stored flags.
      if (version == 0)
      {
         isAscendingSort_ = true;
         doAggregateDuplicates_ = false;
         displayNonAdverseReasonCodes_ = true;
      }
   }

   /**
    * Reverses the order of the SDT and reason code arrays.
    * 
    * @param sdts           The SDT array.
    * @param reasonCodes    The reason code array.
    * @param fromIndex      The start index of the range.
    * @param length         The number of elements to reorder.
    */
   private static void reorder(final ISMValue[] sdts,
                               final ISMValue[] reasonCodes,
                               final int fromIndex,
                               final int length)
   {
      // Make copies of the arrays
      final ISMValue reasonCodesClone[] = new ISMValue[reasonCodes.length];
      // Only [fromIndex, fromIndex+length) is reversed. For example, a, b, c, x with length 3
      // becomes c, b, a, x.
      System.arraycopy(reasonCodes, 0, reasonCodesClone, 0, reasonCodes.length);
      final ISMValue sdtsClone[] = new ISMValue[sdts.length];
      System.arraycopy(sdts, 0, sdtsClone, 0, sdts.length);

      for (int sourceIndex = fromIndex + length - 1,
           destinationIndex = fromIndex;
           sourceIndex >= fromIndex;
           sourceIndex--, destinationIndex++)
      {
         reasonCodes[destinationIndex] = reasonCodesClone[sourceIndex];
         sdts[destinationIndex] = sdtsClone[sourceIndex];
      }
   }

   /**
    * Aggregates together SDT entries with the same reason code by summing them. 
    * 
    * @param sdts The SDT array to deduplicate.
    * @param reasonCodes The reason code array to deduplicate.
    * @param fromIndex The start index of the array ranges.
    * @param length The number of elements in the arrays.
    * @return The number of elements remaining in the arrays.
    * @throws ValueException if a comparison fails.
    */
   private static int deduplicate(final ISMValue[] sdts,
                                  final ISMValue[] reasonCodes,
                                  final int fromIndex,
                                  final int length)
      throws ValueException
   {
      // Make copies of the original unsorted arrays
      final ISMValue reasonCodesClone[] = new ISMValue[reasonCodes.length];
      // Each reason code keeps its first position, and later duplicates add their deviation to it.
      // Codes A, B, A with 2, 5, 3 become A 5 and B 5, and 2 is returned.
      System.arraycopy(reasonCodes, 0, reasonCodesClone, 0, reasonCodes.length);
      final ISMValue sdtsClone[] = new ISMValue[sdts.length];
      System.arraycopy(sdts, 0, sdtsClone, 0, sdts.length);

      // Clear the existing arrays
      Arrays.fill(reasonCodes, fromIndex, fromIndex + length, null);
      // Slots between the returned count and the old length are left null. Entries beyond the
      // range, such as excluded self-unequal values, are untouched.
      Arrays.fill(sdts, fromIndex, fromIndex + length, null);

      int newIndex = 0;

      for (int oldIndex = fromIndex; oldIndex < fromIndex + length; oldIndex++)
      {
         // Compare the current RC to the previous entries in new array
         boolean foundDuplicate = false;

         for (int index = 0; index < newIndex && !foundDuplicate; index++)
         {
            // Each code is compared against every kept code, which makes this quadratic in the
            // element count.
            if (reasonCodes[index].equal(reasonCodesClone[oldIndex]))
            {
               // Found a duplicate entry so sum the SDT values at this index
               foundDuplicate = true;
               sdts[index] = sdts[index].add(sdtsClone[oldIndex]);
            }
         }

         if (!foundDuplicate)
         {
            // This is unique RC so simply write to end of new array
            reasonCodes[newIndex] = reasonCodesClone[oldIndex];
            sdts[newIndex++] = sdtsClone[oldIndex];
         }
      }

      return newIndex;
   }
}
