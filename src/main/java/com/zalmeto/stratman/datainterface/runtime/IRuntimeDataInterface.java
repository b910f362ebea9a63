package com.zalmeto.stratman.datainterface.runtime;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * Interface definition for an interface that is used by a strategy
 * interpreter to read values from and write values to a physical data source<p>
 *
 */
public interface IRuntimeDataInterface {
    /**
     * Returns true if the value held in the given LDS, row, and column is null
     *
     * @param ldsIdx the index of the LDS containing row/column to check
     * @param row the index of the row in the LDS containing column to check
     * @param column the index of the column in the LDS to be checked
     *
     * @return true - if the given LDD, row and column is Null<br>
     *	       false - if it isn't
     *
     * @throws ValueIOException for any errors raised by the data source
     */
    boolean isNull(int ldsIdx, int row, int column)
        throws ValueIOException;

    /**
     * Reads a value from the given LDS, row, and column
     *
     * @param ldsIdx the index of the LDS containing row/column to read
     * @param row the index of the row in the LDS containing column to read
     * @param column the index of the column in the LDS to be read
     * @param factory factory to create value
     *
     * @return a value object for the given LDS, row and column
     *
     * @throws ValueIOException for any errors raised by the data source
     */
    ISMValue getValue(int ldsIdx, int row, int column, ISMValueFactory factory)
        throws ValueIOException;

    /**
     * Array read
     *
     * @param ldsIdx the index of the LDS containing the array to read
     * @param row the row of the LDS containing the array to read
     * @param column the column of the LDS containing the array to read
     * @param elemCount number of elements in the array
     * @param	factory	factory to create values
     *
     * @return an array of values object for the given LDS, row and column
     *
     * @throws ValueIOException for any errors raised by the data source
     */
    ISMValue[] getValues(
    	int ldsIdx,
    	int row,
    	int column,
    	int elemCount,
    	ISMValueFactory factory)
        throws ValueIOException;

    /**
     * Writes a value to the given LDS, row, and column
     *
     * @param ldsIdx the index of the LDS containing row/column to write to
     * @param row the index of the row in the LDS containing column to write to
     * @param column the index of the column in the LDS to be written to
     * @param value the value written
     * @param	factory	factory to create value
     *
     * @throws ValueIOException for any errors raised by the data source
     */
    void setValue(
    	int ldsIdx,
    	int row,
    	int column,
    	ISMValue value,
    	ISMValueFactory factory)
        throws ValueIOException;

    /**
     * Array write
     *
     * @param ldsIdx the index of the LDS containing the array to write
     * @param row the row of the LDS containing the array to write
     * @param column the column of the LDS containing the array to write
     * @param elemCount number of elements in the array
     * @param values values to write
     * @param	factory	factory to create values
     *
     * @throws ValueIOException for any errors raised by the data source
     */
    void setValues(
    	int ldsIdx,
    	int row,
    	int column,
    	int elemCount,
    	ISMValue[] values,
    	ISMValueFactory factory)
        throws ValueIOException;

    /**
     * Array write
     *
     * @param ldsIdx the index of the LDS containing the array to write
     * @param row the row of the LDS containing the array to write
     * @param column the column of the LDS containing the array to write
     * @param elemCount number of elements in the array
     * @param value value to write
     * @param	factory	factory to create values
     *
     * @throws ValueIOException for any errors raised by the data source
     */
    void setValues(
        int ldsIdx,
        int row,
        int column,
        int elemCount,
        ISMValue value,
        ISMValueFactory factory)
        throws ValueIOException;
}
