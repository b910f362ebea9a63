/*
 * Combines category and reason code entries from two runtime array characteristics into one list,
 * drops repeated codes, and hands the result to the policy rule set mappings under this merge's
 * name. Each entry string becomes a merge item: the category name is cut out of it and looked up
 * in the category map, and the item is tagged 0 for the first table or 1 for the second. execute
 * reads each table up to its first null slot. executeUsingSetValues reads a table only when it has
 * no null slot at all, and then fetches it in one bulk call. Both then sort, find duplicates and
 * rebuild the list the same way.
 */
package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

public class RuntimeMerge implements INamed, ISMNamed, Serializable{

	private static final long serialVersionUID = 1L;
	private static String pvcsVerNum_ =  "$Revision:   1.6  $";
	private IRuntimeArrayCharacteristic firstTable_;
	private IRuntimeArrayCharacteristic secondTable_;
	private ISMValue name_;
	/**
	 * Maps trimmed category names to RuntimeDecisionCategory objects; makeMergeItem casts each
	 * hit, so the values must be of that type.
	 */
	private Map categoryNameMap_;

	public RuntimeMerge(String name, IRuntimeArrayCharacteristic firstTable, IRuntimeArrayCharacteristic secondTable, Map categoryNameMap){
		if(firstTable == null ||
				secondTable == null ||
				categoryNameMap == null){
			throw new IllegalArgumentException("Parameter is null");
		}
		firstTable_ = firstTable;
		secondTable_ = secondTable;
		categoryNameMap_ = categoryNameMap;
		name_ = SMValueFactory.makeCharToken(name);
	}
	
	public void execute(ITransactionState transactionState, PolicyRuleSetMappings mappings, boolean tracing) throws RuntimePolicyRulesException, RuntimeDUException {
		int firstPosition = 0;
		CategoryAndReasonCodeList results = new CategoryAndReasonCodeList();
		try{
			// Array slots are 1-based, so loop index 0 reads slot 1; reading stops at the array
			// size or at the first null slot, whichever comes first.
			for(int index=0; index < firstTable_.getArraySize()&& (!firstTable_.isNull(transactionState, index + 1)); index++)
			{
				ISMValue value = firstTable_.getValue(transactionState, index + 1);
				// An entry no longer than RC_OFFSET is treated as the end of the list, so later
				// slots are not read.
				if(value.getValueAsString().length() <= AbstractCategoryAndReasonCode.RC_OFFSET)
				{
					break;
				}
				results.add(makeMergeItem(value, 0));
			}
			
			for(int index=0; index < secondTable_.getArraySize() && (!secondTable_.isNull(transactionState, index + 1)); index++)
			{
				ISMValue value = secondTable_.getValue(transactionState, index + 1);
				if(value.getValueAsString().length() <= AbstractCategoryAndReasonCode.RC_OFFSET)
					break;
				results.add(makeMergeItem(value, 1));
			}
		}catch(RuntimeDUException e){
			throw e;
		}
		
		// With zero or one entry there is nothing to sort or deduplicate, and the list is mapped
		// as built.
		int size = results.size();
		if(size > 1)
		{
			results.sort();
			CodeAndPosition[] sortedResults = results.getSortedCodeAndPositionArray();
			// The returned positions are in ascending order, which the rebuild walk below depends
			// on, because it advances through them one at a time as each is matched.
			int[] duplicationsIndexes = getDuplicatePosition(sortedResults);
			if(duplicationsIndexes.length > 0)
			{
				int index = 0;
				int position = 1;
				int duplicatesLength =0;
				duplicatesLength = duplicationsIndexes.length;
				AbstractCategoryAndReasonCode[] sortedResultArr = results.getArray();
				results.clear();
				// Slot 0 of the sorted array is always kept, since only a later entry can repeat
				// the one before it; for example, size 4 with duplicates {2} keeps slots 0, 1 and
				// 3.
				results.add(sortedResultArr[0]);
				while(position < size)
				{
					if(index<duplicatesLength)
					{
						if(position != duplicationsIndexes[index])
						{
							results.add(sortedResultArr[position]);
						}
						else
						{
							index++;
						}
					}
					else
					{
						results.add(sortedResultArr[position]);
					}
					position++;
				}
			}
		}
		mappings.map(transactionState, results, getSMName());
	}
	
	public void executeUsingSetValues(ITransactionState transactionState, PolicyRuleSetMappings mappings, boolean tracing) throws RuntimePolicyRulesException, RuntimeDUException {
		int firstPosition = 0;
		CategoryAndReasonCodeList results = new CategoryAndReasonCodeList();
		try{
			boolean firstHasNull = false;
			// Any null slot makes the whole first table be skipped, unlike execute, which keeps
			// the entries before the null.
			for(int index=0; index < firstTable_.getArraySize(); index++){
				if(firstTable_.isNull(transactionState, index + 1)){
					firstHasNull = true;
					break;
				}
			}
			if(firstHasNull == false){
				// One bulk read of slots 1 through the array size, so values[i] corresponds to
				// slot i + 1.
				ISMValue values[] = firstTable_.getValues(transactionState, 1, firstTable_.getArraySize());
				for(int i=0; i < firstTable_.getArraySize(); i++){
					ISMValue value = values[i];
					if(value.getValueAsString().length() <= AbstractCategoryAndReasonCode.RC_OFFSET){
						break;
					}
					results.add(makeMergeItem(value, 0));
				}
			}
			
			boolean secondHasNull = false;
			for(int index=0; index < secondTable_.getArraySize(); index++){
				if(secondTable_.isNull(transactionState, index + 1)){
					secondHasNull = true;
					break;
				}
			}
			//use setValues
			if(secondHasNull == false){
				ISMValue values[] = secondTable_.getValues(transactionState, 1, secondTable_.getArraySize());
				for(int i=0; i < secondTable_.getArraySize(); i++){
					ISMValue value = values[i];
					if(value.getValueAsString().length() <= AbstractCategoryAndReasonCode.RC_OFFSET){
						break;
					}
					results.add(makeMergeItem(value, 1));
				}
			}
		}catch(RuntimeDUException e){
			throw e;
		}
		
		int size = results.size();
		if(size > 1){
			results.sort();
			CodeAndPosition[] sortedResults = results.getSortedCodeAndPositionArray();
			int[] duplicationsIndexes = getDuplicatePosition(sortedResults);
			if(duplicationsIndexes.length > 0){
				int index = 0;
				int position = 1;
				int duplicatesLength =0;
				duplicatesLength = duplicationsIndexes.length;
				AbstractCategoryAndReasonCode[] sortedResultArr = results.getArray();
				results.clear();
				results.add(sortedResultArr[0]);
				while(position < size){
					if(index<duplicatesLength){
						if(position != duplicationsIndexes[index]){
							results.add(sortedResultArr[position]);
						}else{
							index++;
						}
					}else{
						results.add(sortedResultArr[position]);
					}
					position++;
				}
			}
		}
		mappings.map(transactionState, results, getSMName());
	}
	
	/**
	 * Walks the sorted entries from the end and, for each entry whose code equals its
	 * predecessor's, records that entry's position, so a run of equal codes marks all but its
	 * first member. For example, codes A, A, A, B record the second and third A. The result is
	 * trimmed to the count found and sorted ascending; with no repeats it is empty.
	 */
	private int[] getDuplicatePosition(CodeAndPosition[] results){
		int[] duplicates = new int[results.length];
		int duplicatePosition = 0;
		for(int index=results.length-1; index > 0; index--){
			if(results[index].isSameCode(results[index - 1])){
				duplicates[duplicatePosition] = results[index].getPosition();
				duplicatePosition++;
			}
		}
		int[] duplicateArr = new int[duplicatePosition];
		if(duplicatePosition > 0){
			System.arraycopy(duplicates, 0, duplicateArr, 0, duplicatePosition);
			Arrays.sort(duplicateArr, 0, duplicatePosition);
		}
		return duplicateArr;
	}
	
	private AbstractCategoryAndReasonCode makeMergeItem(ISMValue value, int tablePosition) throws RuntimePolicyRulesException{
		AbstractCategoryAndReasonCode item = null;		
		try{
			// Throws IndexOutOfBoundsException when the entry is shorter than NAME_END; that is
			// caught below and reported as PR0043 with this merge's name.
			String categoryName = value.getValueAsString().substring(AbstractCategoryAndReasonCode.NAME_OFFSET, AbstractCategoryAndReasonCode.NAME_END);
			RuntimeDecisionCategory category = (RuntimeDecisionCategory)categoryNameMap_.get(StringUtils.trim(categoryName));
			// A name absent from the map still yields an item, built with the literal 2147418112
			// in place of a category and its priority.
			if(category == null){
				item = new NoCategoryMergeItem(value, 2147418112, tablePosition);
			}else{
				item = new MergeItem(value, category, category.getPriority(), tablePosition);
			}			
		}catch(IndexOutOfBoundsException e){
			AExceptionManager.instance().logError(e);
			throw new RuntimePolicyRulesException("PR0043", Arrays.asList(new String[]{getName()}));
		}
		return item;
	}

	public String getName() {
		return name_.getValueAsString();
	}
	
	public ISMValue getSMName() {
		return name_;
	}
	
	public static String getPVCSVerNumber(){
		return pvcsVerNum_.replace('$', ' ').trim();
	}
	
	/**
	 * Writes an int 0 before the default fields, and readObject reads and discards one int first,
	 * so the two must change together.
	 */
	private void writeObject(ObjectOutputStream outputStream)
		throws IOException{
		outputStream.writeInt( 0 );
		outputStream.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream inputStream)
		throws IOException, ClassNotFoundException{
		inputStream.readInt();
		inputStream.defaultReadObject();
	}
}
