/*
 * Maps a value to the form its logical definition requires; NumericRoundingStrategy rounds to the
 * definition's decimal places.
 */
package com.zalmeto.stratman.datauniverse.threads;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

public interface ILogicalRoundingStrategy {

    ISMValue roundToLogical(RuntimeCharacteristicLogicalDefinition logDef, 
    						ISMValue value) throws ValueException;
    
}
