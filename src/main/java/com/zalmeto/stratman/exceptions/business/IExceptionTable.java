package com.zalmeto.stratman.exceptions.business;

/**
 * Creates a Text Message out of a StratmanException.
 */

public interface IExceptionTable {

 /**
  * Creates a Text Message out of a StratmanException.
  * @param symbol Exception Error Code
  * @return String Text Message without parameters
  */
  String getExceptionDetails(String symbol);
  
 /**
  * Creates an English Text Message out of a StratmanException.
  * @param symbol Exception Error Code
  * @return String Text Message without parameters
  */
  String getEnglishExceptionDetails(String symbol);


}
