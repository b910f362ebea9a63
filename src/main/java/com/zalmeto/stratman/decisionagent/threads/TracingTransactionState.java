package com.zalmeto.stratman.decisionagent.threads;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * Subclass of the TransactionState that outputs trace information as the
 * various get/set characteristic methods get called.
 */
public class TracingTransactionState extends TransactionState{

	/**
	 * Both flags are fixed at construction. With both false, every override here just defers to
	 * TransactionState.
	 */
	private boolean traceGets_;
	private boolean traceSets_;

	/**
	 * Constructor for TracingTransactionState
	 * @param universe the data universe
	 * @param traceGets whether to trace gets
	 * @param traceSets whether to trace sets
	 * @param factory the value factory for this transaction state
	 */
	public TracingTransactionState(IRuntimeDataUniverse universe, boolean traceGets, boolean traceSets, ISMValueFactory factory) {
		super(universe, factory);
		traceGets_ = traceGets;
		traceSets_ = traceSets;
	}

	  /**
	   * Gets a line of trace to write out to the tracing output
	   * @param value the value for which we want to output a trace line
	   * @return the formatted string describing this value
	   */
	private String getValueTraceString(ISMValue value)
	{
	    // If no "ValueDefinition" format string is available, a fixed "Value:" label is used
	    // instead.
	    IFormatString valueDefinitionFormatString = TraceHelper.instance().getFormatString("ValueDefinition");
	    if (valueDefinitionFormatString != null)
	    {
	      valueDefinitionFormatString.setValue("Value", value.getValueAsString());
	      return "  * " + valueDefinitionFormatString.getString();
	    }
	    else
	    {
	      return "  * Value: " + value.getValueAsString();
	    }

	}
	
	/**
	 * Gets the value for the given index. - with added trace
	 *
	 * @param characteristicIndex the index to use
	 * @return the value object
	 * @exception ValueIOException thrown if anything goes wrong with tracing
	 */
	public ISMValue getValue(int physicalDataSourceIndex, int characteristicIndex, int arrayIndex) throws ValueIOException
	{
		if (traceGets_)
		{
	    	// set up the trace object
	    	IFormatString gettingDefinitionFormatString = TraceHelper.instance().getFormatString("GettingDefinition");
	    	// Looking up the characteristic happens only when tracing gets. A bad index can
	    	// therefore fail here, before super.getValue is reached.
	    	IRuntimeCharacteristic srcCharacteristic = pdsList_[physicalDataSourceIndex].getCharacteristic(characteristicIndex);
	    	String basicName;
	    	// The trace shows a 1-based subscript, so arrayIndex 0 appears as "name[1]".
	    	if (srcCharacteristic.isArray())
	    		basicName = srcCharacteristic.getName() + '[' + (arrayIndex + 1) + "]";
	    	else
	    		basicName = srcCharacteristic.getName();
	    	if (gettingDefinitionFormatString != null)
	    	{
	    	  gettingDefinitionFormatString.setValue("Char", basicName);
	    	  Trace.instance().logTrace("* " + gettingDefinitionFormatString.getString());
	    	}
	    	else
	    	{
	    	  // Without the format string, the plain name is logged without the array subscript.
	    	  Trace.instance().logTrace("* Getting " + srcCharacteristic.getName());
	    	}
	    	// add the characteristic definition on a different line
	    	String defString = pdsList_[physicalDataSourceIndex].getTraceString(characteristicIndex, arrayIndex);
	    	if (defString != null)
	    		Trace.instance().logTrace("  * " + defString);
	    	}
	    	
	    // now actually get the Value
	    ISMValue value = super.getValue(physicalDataSourceIndex, characteristicIndex, arrayIndex);
	    
		// The value is traced only after super.getValue returns. If that throws, the "getting"
		// lines are logged but no value line follows.
		if (traceGets_)
		{
	          Trace.instance().logTrace(getValueTraceString(value));
		}
	    return value;
	}

		/**
	   * Gets two or more values in the given physical data source.
	   * @param logicalDataSourceIndex the index to use
	   * @param characteristicIndex the characteristic to use;
	   *        index into the logical data source
	   * @param startArrayIndex the starting array index to be retrieved
	   * @param endArrayIndex the ending array index to be retrieved
	   * @return the Value
	   * @exception ValueIOException - thrown if anything goes wrong.
	   */
	  public ISMValue[] getValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex, int endArrayIndex) throws ValueIOException 
	  {
		// With tracing on, the range is read one element at a time through this class's getValue,
		// so every element gets its own trace lines.
		if (traceGets_)
		{
			ISMValue[] values;
			// The range is inclusive: start 2 and end 4 give an array of 3 values.
			values = new ISMValue[endArrayIndex - startArrayIndex + 1];
			for (int i = startArrayIndex; i <= endArrayIndex; i++){
				values[i - startArrayIndex] = getValue(logicalDataSourceIndex, characteristicIndex, i);
			}
			return values;
		}
		else
		{
			return super.getValues(logicalDataSourceIndex, characteristicIndex, startArrayIndex, endArrayIndex);
		}
	  }

	
	/**
	 * Sets a particular value index within the given Logical Data Source. - with added trace
	 *
	 * @param characteristicIndex the index to use
	 * @param value the value to set
	 * @exception ValueIOException thrown if an error occurs
	 */
	public void setValue(int physicalDataSourceIndex, int characteristicIndex, int arrayIndex, ISMValue value) throws ValueIOException
	{
	    // Tracing happens before the write, so the trace lines appear even if super.setValue then
	    // throws.
	    if (traceSets_)
	    {
	    	// set up the trace object
	    	IFormatString pushingDefinitionFormatString = TraceHelper.instance().getFormatString("SettingDefinition");
	    	IRuntimeCharacteristic srcCharacteristic = pdsList_[physicalDataSourceIndex].getCharacteristic(characteristicIndex);
	    	String basicName;
	    	if (srcCharacteristic.isArray())
	    		basicName = srcCharacteristic.getName() + '[' + (arrayIndex + 1) + "]";
	    	else
	    		basicName = srcCharacteristic.getName();
	    	if (pushingDefinitionFormatString != null)
	    	{
	    	  pushingDefinitionFormatString.setValue("Char", basicName);
	    	  Trace.instance().logTrace("* " + pushingDefinitionFormatString.getString());
	    	}
	    	else
	    	{
	    	  // This fallback includes the array subscript, unlike the one in getValue.
	    	  Trace.instance().logTrace("* Setting " + basicName);
	    	}
	    	// add the characteristic definition on a different line
	    	String defString = pdsList_[physicalDataSourceIndex].getTraceString(characteristicIndex, arrayIndex);
	    	if (defString != null)
	    		Trace.instance().logTrace("  * " + defString);
	    	// now trace the value
	    	Trace.instance().logTrace(getValueTraceString(value));	    	
	    }
		
		// now actually set the value
	    super.setValue(physicalDataSourceIndex, characteristicIndex, arrayIndex, value);
	}

  /**
   * Sets two or more values in the given logical data source.
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the logical data source
   * @param startArrayIndex the starting array index to be set
   * @param endArrayIndex the ending array index to be set
   * @param values the set of values to set
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public void setValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex, int endArrayIndex, ISMValue[] values) throws ValueIOException 
  {
      if (traceSets_)
      {
          // Each element goes through this class's setValue and is traced individually. values[0]
          // is written at startArrayIndex, so values needs at least end - start + 1 entries.
          for(int i=startArrayIndex; i <= endArrayIndex; i++)
            setValue(logicalDataSourceIndex, characteristicIndex, i, values[i - startArrayIndex]);
      }
      else
      {
        super.setValues(logicalDataSourceIndex, characteristicIndex, startArrayIndex, endArrayIndex, values);
      }
  }

  /**
   * Sets two or more values in the given physical data source.
   * @param logicalDataSourceIndex the index to use
   * @param characteristicIndex the characteristic to use;
   *        index into the logical data source
   * @param startArrayIndex the starting array index to be set
   * @param endArrayIndex the ending array index to be set
   * @param value the value to set
   * @exception ValueIOException - thrown if anything goes wrong.
   */
  public void setValues(int logicalDataSourceIndex, int characteristicIndex, int startArrayIndex, int endArrayIndex, ISMValue value) throws ValueIOException 
  {
      if (traceSets_)
      {
      	  IFormatString pushingDefinitionFormatString = TraceHelper.instance().getFormatString("SettingDefinition");
          // Here pdsList_ is indexed by logicalDataSourceIndex, the same array that setValue
          // indexes by physicalDataSourceIndex.
          IRuntimeCharacteristic srcCharacteristic = pdsList_[logicalDataSourceIndex].getCharacteristic(characteristicIndex);
          String basicName;
          // The value is the same for every index, so its trace line is built once and reused in
          // the loop.
          String valueString = getValueTraceString(value);
          
          for(int i=startArrayIndex; i <= endArrayIndex; i++)
          {
            	if (srcCharacteristic.isArray())
            		basicName = srcCharacteristic.getName() + '[' + (i + 1) + "]";
            	else
            		basicName = srcCharacteristic.getName();

            	if (pushingDefinitionFormatString != null)
            	{
            	  pushingDefinitionFormatString.setValue("Char", basicName);
            	  Trace.instance().logTrace("* " + pushingDefinitionFormatString.getString());
            	}
            	else
            	{
            	  Trace.instance().logTrace("* Setting " + srcCharacteristic.getName());
            	}
            	// add the characteristic definition on a different line
            	String defString = pdsList_[logicalDataSourceIndex].getTraceString(characteristicIndex, i);
            	if (defString != null)
            		Trace.instance().logTrace("  * " + defString);
            	// now trace the value
            	Trace.instance().logTrace(valueString);	    	
            	// a non-array characteristic is traced only once
            	if (!srcCharacteristic.isArray())
            		break;
          }
      }

      // The write runs once for the whole range, after any tracing, whether or not tracing is on.
      super.setValues(logicalDataSourceIndex, characteristicIndex, startArrayIndex, endArrayIndex, value);
  }
}
