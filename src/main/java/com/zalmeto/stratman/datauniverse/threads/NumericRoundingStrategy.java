/*
 * Rounds a value to the logical definition's digits after the decimal place; a null value is
 * returned as null without rounding.
 */
package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

/*package*/ final class NumericRoundingStrategy implements ILogicalRoundingStrategy {

	public ISMValue roundToLogical(RuntimeCharacteristicLogicalDefinition logDef, ISMValue value)
			throws ValueException {
	    if(value!=null) {
	        value=value.roundToScale(logDef.getNumberDigitsAfterDecimalPlace());
	    }
	    return value;
	}

}
