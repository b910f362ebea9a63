package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;
import com.zalmeto.stratman.values.converters.CharArrayBuffer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public final class ScorecardMappings extends AbstractMapping implements Serializable
{

    private static String pvcsVerNum_ = "$Revision:   1.15  $";

    private static final long serialVersionUID = 1L;

    /**
     * Mapping destinations
     */
    private IRuntimeAtomicCharacteristic scoreMapping_;
    private IRuntimeAtomicCharacteristic idMapping_;
    private IRuntimeAtomicCharacteristic nameMapping_;
    private IRuntimeArrayCharacteristic adverseReasonMapping_;
    private IRuntimeArrayCharacteristic resultMapping_;
    private int resultMappingLength_;
    private IRuntimeArrayCharacteristic rankedSDTMapping_;
	private IRuntimeAtomicCharacteristic indexMapping_;		
	private boolean isAscendingSort_;
	private boolean doAggregateDuplicates_;
    private boolean displayNonAdverseReasonCodes_; 
  /*
     * Purpose          :   Initialises a new instance of the ScorecardMappings class
     * Assumption(s)    : 	
     * Side Effect(s)   :   
     *
     * @param scoreMapping : Atomic DU mapping for the scorecard score.
     * @param idMapping : Atomic DU mapping for the scorecard id.
     * @param nameMapping : Atomic DU mapping for the scorecard name.
     * @param adverseReasonMapping : Array DU mapping for the scorecard adverse reason 
     *                  codes.
     * @param resultMapping : Array DU mapping for the scorecard results
     * @param indexMapping : Atomic DU mapping for the scorecard index (for auto prb mapping)
     * @param rankedSDTMapping : Array DU mapping for the sdt scorecard array
     */
    public ScorecardMappings(IRuntimeAtomicCharacteristic scoreMapping,
                             IRuntimeAtomicCharacteristic idMapping,
                             IRuntimeAtomicCharacteristic nameMapping,
                             IRuntimeArrayCharacteristic adverseReasonMapping,
                             IRuntimeArrayCharacteristic resultMapping,
                             IRuntimeArrayCharacteristic rankedSDTMapping,
                             IRuntimeAtomicCharacteristic indexMapping,
							 boolean isAscendingSort,
							 boolean doAggregateDuplicates,
                             boolean displayNonAdverseReasonCodes) 
    {
      
        scoreMapping_ = scoreMapping;
        idMapping_ = idMapping;
        nameMapping_ = nameMapping;
        adverseReasonMapping_ = adverseReasonMapping;
        resultMapping_ = resultMapping;
        rankedSDTMapping_ = rankedSDTMapping;
		indexMapping_ = indexMapping;
		
        if (resultMapping_ != null)
        {
            resultMappingLength_ = resultMapping.getArraySize();
        }
        else
        {
            resultMappingLength_ = 0;
        }         
	
		this.isAscendingSort_ = isAscendingSort;
		this.doAggregateDuplicates_ = doAggregateDuplicates;
        this.displayNonAdverseReasonCodes_ = displayNonAdverseReasonCodes;
    }
    /* 
     * Purpose          :  Create a fixed sized array to hold report output. 
     *              Array set to nulls. Calling code then fills in the array as necessary.    
     * Assumption(s)    :   None
     * Side Effect(s)   :   
     *
     * @return ISMValue[] : Fixed sized array.
     */
    public ISMValue[] makeResultMappings() 
    {
    
        ISMValue[] temp = new ISMValue[resultMappingLength_];
        
        return temp;
    }
        
    /* 
     * Purpose          :   Write the report output array to the output mapper. 
     * Assumption(s)    :   None
     * Side Effect(s)   :   
     *
     * @param state : An interface that provides context around the current executing transaction. 
     * @param logStart : Index of first output column.
     * @param logEnd : Index of last output column.
     * @param values : The report output.
     */
    public void writeResultMappings(ITransactionState state, int logStart, int logEnd, ISMValue values[]) throws RuntimeDUException
    {
   
        resultMapping_.setValues(state, logStart, logEnd, values);
    }
     
    /**
    /*
     * Purpose          :   Make the intial result column for the report output.
     * Assumption(s)    :      
     * Side Effect(s)   :   
     *
     * @return boolean : If there is another result column to follow.
     * @param buffer : The collaboration buffer for row creation.
     * @param scoreValue : The score for which the output is being mapped. 
     * @param values : The array holding the output.  
     * @exception RuntimeDUException (from ISMValue and StringBuffer)
     */
    public boolean mapFirstResult(CharArrayBuffer buffer, ISMValue scoreValue, ISMValue[] values) throws RuntimeDUException 
    {
    
        buffer.setLength(0);
        buffer.append(RtScardFP.TRACE_INITIAL);
          
        buffer.append(scoreValue.getValueAsCharArray());
        
        buffer.append(RtScardFP.TRACE_INITIAL_END);
        
        if (resultMappingLength_ >= 1) 
        {
            values[0] = buffer.getValue();
        }
        
        return resultMappingLength_ > 1;
    }
    
    /**
    /*
     * Purpose          :   Make a result column for the report output.
     * Assumption(s)    :   
     * Side Effect(s)   :   
     *
     * @return boolean : If there is another result column to follow.
     * @param buffer : The collaboration buffer for row creation.
     * @param details : Detail text appended at the end of the column.
     * @param columnNum : Number of the column being written.
     * @param element : The scorecard element the column describes.
     * @param rule : The rule that fired for the element.
     * @param total : The running total. 
     * @param score : The score for the element.
     * @param values : The array holding the output.  
     * @exception RuntimeDUException (from ISMValue and StringBuffer)
     */
    public boolean mapResult(CharArrayBuffer buffer, CharArrayBuffer details, int columnNum, Element element, IRule rule, ISMValue total, ISMValue score, ISMValue[] values) throws RuntimeDUException
    {
    
        buffer.setLength(0);
        
        buffer.append(element.getType());
        buffer.append(RtScardFP.REPORT_SEPARATOR);
        buffer.append(rule.getReasonCode().getValueAsCharArray());
        buffer.append(RtScardFP.REPORT_SEPARATOR);
        buffer.append(element.getSMName().getValueAsCharArray());
         buffer.append(RtScardFP.REPORT_SEPARATOR);
        buffer.append(rule.getSMName().getValueAsCharArray());
        buffer.append(RtScardFP.REPORT_SEPARATOR);
        buffer.append(total.getValueAsCharArray());
        buffer.append(RtScardFP.REPORT_SEPARATOR);
        buffer.append(score.getValueAsCharArray());
        buffer.append(RtScardFP.REPORT_SEPARATOR);
        buffer.append(details);
        
        if (resultMappingLength_ >= columnNum)
        {
            values[columnNum - 1] = buffer.getValue();
        }
        
        return columnNum < resultMappingLength_;
    }
    
    /**
    /*
     * Purpose          :   Creates the final result column for the report output.
     * Assumption(s)    :   All columns up to the final column will have been written to output array.    
     * Side Effect(s)   :   Unused columns after the final column are padded in the output mapper.
     *
     * @param state : An interface that provides context around the current executing transaction. 
     * @param buffer : The collaboration buffer for row creation.
     * @param columnNum : Number of the final column.
     * @param scoreValue : The score total for the report.
     * @param detailSummary : Summary text for the final column. 
     * @param values : The array holding the output.  
     * @exception RuntimeDUException (from DU, ISMValue and StringBuffer)
     */
    public void mapFinalResult(ITransactionState state, CharArrayBuffer buffer, int columnNum, ISMValue scoreValue, ISMValue detailSummary,ISMValue[] values) throws RuntimeDUException
    {
        
        buffer.setLength(0);
    
        buffer.append(RtScardFP.TRACE_FINAL);
        
        buffer.append(scoreValue.getValueAsCharArray());

        buffer.append(RtScardFP.DOUBLE_SEPARATOR);

        buffer.append(detailSummary.getValueAsCharArray());

        buffer.append(RtScardFP.REPORT_SEPARATOR);
        
        if (resultMappingLength_ >= columnNum)
        {
            values[columnNum - 1] = buffer.getValue();
        }
           
        columnNum++;
        if (columnNum < resultMappingLength_)
        {
            
            resultMapping_.setValues(state, columnNum, resultMappingLength_, PAD_STRING);
        }
    }
    
	/**
	 * Purpose		:	Map the tree index characteristic.
	 * Assumption(s)	:	
	 * Side Effect(s)	:	If indexMapping_ is null a runtime exception will be thrown.
	 * 
	 * @param	state						An interface that provides context around the current executing transaction.
	 * @param   index						The tree index. 
	 * @exception RuntimeDUException		Something has gone wrong writing to the runtime DU.
	 */
	public void mapIndex(ITransactionState state, ISMValue index) throws RuntimeDUException
	{
			
		indexMapping_.setValue(state, index);
	}
	
     /* 
     * Purpose          :   Map the scorecard elements.
     * Assumption(s)    :   
     * Side Effect(s)   :   
     *
     * @param state : Provides context for executing transaction. 
     * @param name : Scorecard name.
     * @param id : Scorecard id.
     * @param result : The resulting score.
     * @param original : Array of values of the output characteristics. 
     * @param assignments : Array of assignment types for the current tree/level.
     * @param adverseReasons : Flag indicating if the adverse reason codes should be mapped.
     * @exception RuntimeDUException (from DU and StringBuffers)
     */
    public void map(ITransactionState state, ISMValue name, ISMValue id, ISMValue result, ISMValue[] original, ISMValue[] assignments, boolean adverseReasons) throws RuntimeDUException, ValueException
    {
    
        if (nameMapping_ != null) // Name not necessary on the database
        {
            nameMapping_.setValue(state, name);
        }
        
        idMapping_.setValue(state, id);
        
        scoreMapping_.setValue(state, result);     
    	
        if (original != null) 
        {
            if (assignments != null)
            {
                /* Sort the array, putting the smallest values in position 0 or higher
				   values in position 0 depending on the sort order selected.*/
                int last = sort(original, assignments, isAscendingSort_, doAggregateDuplicates_);
                  
                if (adverseReasons)
                {
                    mapART(state, original, assignments, last);
                }
                else
                {
                    adverseReasonMapping_.setValues(state, 1, adverseReasonMapping_.getArraySize(), PAD_STRING);
                }
                if (rankedSDTMapping_ != null)
                {
                    mapSDT(state, original, last);
                } 
            }
            else
            {
                java.util.Arrays.sort(original);
                mapSDT(state, original, original.length);
            }
        }
    }
    
    /**
     * Purpose          :   Maps the sdt score data to a device data vector.
     * Assumption(s)    :   
     * Side Effect(s)   :   
     *
     * @param   state               An interface that provides context around the current executing transaction. 
     * @param original : Array of values of the output characteristics. 
     * @param last : Number of valid elements in the array.
     */
    private void mapSDT(ITransactionState state, ISMValue[] original, int last) throws RuntimeDUException
    {
        
        int sdtLength = rankedSDTMapping_.getArraySize();
    
        if (last != 0)
        {
            rankedSDTMapping_.setValues(state, 1, (sdtLength < last ? sdtLength : last), original);
        }   
        
        if (sdtLength > last)
        {
            rankedSDTMapping_.setValues(state, last + 1, sdtLength, state.getValueFactory().getZero());
        }    
    }
    
    /**
     * Purpose          :   Maps the ART score data to a device data vector.
     * Assumption(s)    :   
     * Side Effect(s)   :   
     *
     * @param   state               An interface that provides context around the current executing transaction. 
     * @param original : Array of values of the output characteristics. 
     * @param assignments : Array of assignment types for the current tree/level.
     * @param last : Number of valid elements in the array.
     */
    private void mapART(ITransactionState state, ISMValue[] original, ISMValue[] assignments, int last) throws RuntimeDUException
    {
        
        int aERLength = adverseReasonMapping_.getArraySize();
        
        if (this.displayNonAdverseReasonCodes_)
        {
            adverseReasonMapping_.setValues(state, 1, (aERLength < last ? aERLength : last), assignments);
            if (aERLength > last)
            {
                adverseReasonMapping_.setValues(state, last + 1, aERLength, PAD_STRING);
            }
        }
        else
        {
            int pos = 0;
            int currentIndex = 0;
            ISMValue zero = state.getValueFactory().getZero(); 
            
            try
            {
                while (pos < aERLength && pos < last)
                {
                    if (this.isAscendingSort_)
                    {      
                        if(original[pos].lessThan(zero)) 
                        {                 
                            adverseReasonMapping_.setValue(state, currentIndex + 1, assignments[pos]); 
                            currentIndex++;
                        }
                    }
                    else
                    {
                        if(original[pos].greaterThan(zero))
                        {                 
                            adverseReasonMapping_.setValue(state, currentIndex + 1, assignments[pos]); 
                            currentIndex++;
                        }
                    }
                    pos++;
                }
            }
            catch (ValueException e)
            {
                throw new RuntimeDUException(e.getMessage());
            }
            if (aERLength > currentIndex)
            {
                adverseReasonMapping_.setValues(state, currentIndex + 1, aERLength, PAD_STRING);
            }
        }
    }
    
    /**
     * Purpose          :   Sort the arrays in ascending or descending order, removing duplicates if necessary.
     * Assumption(s)    :   
     * Side Effect(s)   :   
     *
     * @param array : Array to sort.
     * @param assignments : The array of assignments corresponding to the array to be sorted.
     * @param isAscending : sorting order
     * @param doAggregateDuplicates : duplicate aggregation flag
     * @return int : The number of elements in the array.
     */
    private static int sort(ISMValue[] array, ISMValue[] assignments, boolean isAscending, boolean doAggregateDuplicates) throws ValueException
    {
          
        // can only sort ascending, hence reverse the list when descending order is needed
        // move NaN values to the end of the array and leave them out of the sort
        int pos = 0;
        int last = array.length;
        while (pos < last)
        {
            if (array[pos].notEqual(array[pos]))
            {
                last--;
                swap(assignments, array, pos, last);
            }
            else
            {
                pos++;
            }
        }
        
        if ( doAggregateDuplicates )
        {
            last = deduplicate( array, assignments, 0, last );            
        }
        
        sort(array, assignments, 0, last); 

        if (!isAscending)
        {
            // arrays are now sorted low to high, need to be sorted high to low
            // i.e. Reverse order.
            reorder(array, assignments, 0, last);  
        }  
        
        return last;
    }
    
    private static void sort(ISMValue[] array, ISMValue[] assignments, int pos, int last) throws ValueException 
    {
        ISMValue[] copy_0;
        ISMValue[] copy_1;
        
        copy_0 = new ISMValue[array.length];          //Backup arrays to swap valued and assignments 
        System.arraycopy(array, 0, copy_0, 0, array.length);
        copy_1 = new ISMValue[assignments.length];   
        System.arraycopy(assignments, 0, copy_1, 0, assignments.length);
        
        mergeSort(copy_1, assignments, copy_0, array, 0, (array.length > last ? last : array.length), 0);
    }
    
    private static void mergeSort(ISMValue[] from, ISMValue[] to, ISMValue[] values0, ISMValue[] values1, int low, int high, int off) throws ValueException 
    {
        int length = high - low;
        
        if (length < 7) 
        {
            for (int i = low; i < high; i++)
            {
                for (int j = i; j > low;)
                {
                    if (values1[j - 1].greaterThan(values1[j]))
                    {
                        j--;
                        swap(to, values1, j, j + 1);
                    }
                    else
                    {
                        break;
                    }
                }
            }
            return;
        }
        
        int destLow  = low;
        int destHigh = high;
        low  += off;
        high += off;
        int mid = (low + high) >> 1;
        mergeSort(to, from, values1, values0, low, mid, -off);
        mergeSort(to, from, values1, values0, mid, high, -off);
            
        // If list is already sorted, just copy from src to dest.  This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (values0[mid - 1].lessThanOrEqual(values0[mid]))
        {
           System.arraycopy(from, low, to, destLow, length);
           System.arraycopy(values0, low, values1, destLow, length);
           return;
        }
            
        // Merge sorted halves (now in src) into dest
        for(int i = destLow, p = low, q = mid; i < destHigh; i++) 
        {
            if (q >= high || p < mid && values0[p].lessThanOrEqual(values0[q])) 
            {
                values1[i] = values0[p];
                to[i] = from[p++];
            } 
            else 
            {
                values1[i] = values0[q];
                to[i] = from[q++];
            }   
        }
    }
    
    private static void   swap(ISMValue[] array, ISMValue[] assignments, int a, int b)
    {
        ISMValue t;
        
        t = assignments[a];
        assignments[a] = assignments[b];
        assignments[b] = t;
        
        t = array[a];
        array[a] = array[b];
        array[b] = t;
    }

    /**
     * getImportant
     *
     * @return Object[] All fields that are Serializable and MUST be copied on deep clone and comparable when testing for equality
     *                  Never null
     */
    protected Object[] getImportant()
    {
        Object[] toReturn = { scoreMapping_,
                              idMapping_,
                              nameMapping_,
                              adverseReasonMapping_,
                              resultMapping_,
                              rankedSDTMapping_,
                              indexMapping_  };

        return toReturn;
    }
    
    public boolean hasResultMapping()
    {
        return resultMapping_ != null;        
    }
    
    public boolean hasSDTMapping()
    {
        return rankedSDTMapping_ != null;
    }
    
    public boolean hasAdverseReasonMapping()
    {
        return adverseReasonMapping_ != null;
    }
    
    public boolean hasIndexMapping()
    {
        return indexMapping_ != null;        
    }
    
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$',' ').trim();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.writeInt(1);
        stream.defaultWriteObject();
    }
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        int serialVersion = stream.readInt();
        stream.defaultReadObject();
        if (serialVersion == 0)
        {
            this.isAscendingSort_ = true;
            this.doAggregateDuplicates_ = false;
            this.displayNonAdverseReasonCodes_ = true;            
        }
    } 
        /**
         * reorder
         *
         * Reverse the order of an array
         * 
         * @param array   (input/output) array to reverse
         * @param assignments
         * @param pos
         * @param last
         */
        private static void reorder( ISMValue[] array, ISMValue[] assignments, int pos, int last )
        {
            
            ISMValue[] copy_0;
            ISMValue[] copy_1;
            
            copy_0 = new ISMValue[array.length];          //Backup arrays to swap valued and assignments 
            System.arraycopy(array, 0, copy_0, 0, array.length);
            copy_1 = new ISMValue[assignments.length];   
            System.arraycopy(assignments, 0, copy_1, 0, assignments.length);
            
            for ( int swop = pos + last - 1, dest = pos; swop >= pos; swop--, dest++ )
            {
                assignments[dest] = copy_1[swop];  
                array[dest] = copy_0[swop];
            }
        }
        
        private static int deduplicate( ISMValue[] array, ISMValue[] assignments, int pos, int last ) throws ValueException
        {
            ISMValue[] copy_0;
            ISMValue[] copy_1;
            
            copy_0 = new ISMValue[assignments.length];          //Backup arrays
            System.arraycopy(assignments, 0, copy_0, 0, assignments.length);
            copy_1 = new ISMValue[array.length];   
            System.arraycopy(array, 0, copy_1, 0, array.length);
            
            Arrays.fill( assignments, pos, pos + last, null );
            Arrays.fill( array, pos, pos + last, null );
            int lastUniqueIndex = 0;
           
            for ( int i = pos ; i < pos + last; i++ )
            {
                boolean duplicateFound = false;
                for ( int j = 0; j < lastUniqueIndex && !duplicateFound; j++ )
                {
                    if( assignments[j].equal( copy_0[i] ) )
                    {
                        duplicateFound = true;
                        array[j] = array[j].add( copy_1[i] );
                    }
                }
                
                if ( !duplicateFound )
                {
                    assignments[lastUniqueIndex] = copy_0[i];
                    array[lastUniqueIndex++] = copy_1[i];
                }
            }
            return lastUniqueIndex;
        }
}
