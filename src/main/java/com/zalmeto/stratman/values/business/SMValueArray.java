/*
 * Holds ISMValue objects in an ArrayList and reports the first element's data type, date and
 * string as its own. With an empty list those getters fail in ArrayList.get(0). Both compareTo
 * overloads return 0, and boolean conversion always throws VL0004.
 */
package com.zalmeto.stratman.values.business;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SMValueArray extends ISMValueArray {


	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	
	private ArrayList values_;
	
	public SMValueArray() {
		values_ = new ArrayList();
	}
	
	public List getValues() {
		// The internal list itself is returned, so a caller's changes to it change this array.
		return  values_;
	}
	
	public void setValues(Collection values) {
		// The collection is copied, so later changes to the argument are not seen here.
		values_ = new ArrayList(values);
	}

	@Override
	public int compareTo(ISMValue value) {

		return 0;
	}

	@Override
	public int compareTo(ISMValue value, Collator collator) throws ValueException {
		return 0;
	}

	@Override
	public DataType getDataType() {

		return ((ISMValue)values_.get(0)).getDataType();
	}

	@Override
	public Date getValueAsDate() {
		return ((ISMValue)values_.get(0)).getValueAsDate();
	}

	@Override
	public String getValueAsString() {
		return ((ISMValue)values_.get(0)).getValueAsString();
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}

	@Override
	public boolean getValueAsBoolean() throws ValueException {
		throw ValueExceptionHelper.formatException("VL0004", new String[]{RESOURCES.getString("SMValueArray"),RESOURCES.getString("Boolean")});
	}

}
