package com.zalmeto.stratman.datainterface.runtime;

import com.zalmeto.stratman.datasources.runtime.ValueIOException;
import com.zalmeto.stratman.datasources.threads.IRuntimePhysicalDataSource;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;

/**
 * Abstract run-time data interface read to and written from by interpreters<p>
 *
 * Contains a list of references to run-time physical data sources that are used
 * by the interpreter to perform value I/O
 *
 */
abstract class AbstractRuntimeDataInterface implements IRuntimeDataInterface {
    // *************** PVCS VERSION ***************

    private static String pvcsVerNum_ ="$Revision:   1.6  $";

    // /////////////////////////////////////////////
    // Member Variables
    // /////////////////////////////////////////////

    protected IRuntimePhysicalDataSource[] pdsList_;

    // /////////////////////////////////////////////
    // Public Class Methods
    // /////////////////////////////////////////////

    /**
     * Returns true if the value held in the given LDS, row, and column is null
     *
     * @param ldsIdx
     *            the index of the LDS containing row/column to check
     *
     * @param row
     *            the index of the row in the LDS containing column to check
     *
     * @param column
     *            the index of the column in the LDS to be checked
     *
     * @return true - if the given LDD, row and column is Null<br>
     *         false - if it isn't
     *
     * @throws ValueIOException
     *             for any errors raised by the data source
     */
    public boolean isNull(final int ldsIdx, final int row, final int column)
            throws ValueIOException {
        // pdsList_ is filled by the subclass constructor with one source per definition row, so
        // ldsIdx is that row's index. An index outside the array throws
        // ArrayIndexOutOfBoundsException, and a slot left null for a null row throws
        // NullPointerException. Neither is wrapped in ValueIOException.
        return pdsList_[ldsIdx].isNull(row, column);
    }

    /**
     * Reads a value from the given LDS, row, and column
     *
     * @param ldsIdx
     *            the index of the LDS containing row/column to read
     *
     * @param row
     *            the index of the row in the LDS containing column to read
     *
     * @param column
     *            the index of the column in the LDS to be read
     *
     * @param factory
     *            factory to create value
     *
     * @return a value object for the given LDS, row and column
     *
     * @throws ValueIOException
     *             for any errors raised by the data source
     */
    public ISMValue getValue(final int ldsIdx, final int row,
            final int column, final ISMValueFactory factory) throws ValueIOException {
        // Follows the same indexing rule as isNull. The factory is passed through, so the data
        // source decides which value objects are built.
        return pdsList_[ldsIdx].getValue(row, column,factory);
    }

    /**
     * Array read
     *
     * @param ldsIdx
     *            the index of the LDS containing the array to read
     *
     * @param row
     *            the row of the LDS containing the array to read
     *
     * @param column
     *            the column of the LDS containing the array to read
     *
     * @param elemCount
     *            number of elements in the array
     *
     * @param factory
     *            factory to create values
     *
     * @return an array of values object for the given LDS, row and column
     *
     * @throws ValueIOException
     *             for any errors raised by the data source
     */
    public ISMValue[] getValues(final int ldsIdx, final int row,
            final int column, final int elemCount, final ISMValueFactory factory)
            throws ValueIOException {
        // elemCount is passed on unchanged. Any check of its range is left to the data source.
        return pdsList_[ldsIdx].getValues(row, column,
                elemCount, factory);
    }

    /**
     * Writes a value to the given LDS, row, and column
     *
     * @param ldsIdx
     *            the index of the LDS containing row/column to write to
     *
     * @param row
     *            the index of the row in the LDS containing column to write to
     *
     * @param column
     *            the index of the column in the LDS to be written to
     *
     * @param value
     *            the value written
     *
     * @param factory
     *            factory to create value
     *
     * @throws ValueIOException
     *             for any errors raised by the data source
     */
    public void setValue(final int ldsIdx, final int row, final int column,
            final ISMValue value, final ISMValueFactory factory) throws ValueIOException {
        // Errors raised by the data source reach the caller unchanged as ValueIOException.
        pdsList_[ldsIdx].setValue(row, column, value, factory);
    }

    /**
     * Array write
     *
     * @param ldsIdx
     *            the index of the LDS containing the array to write
     *
     * @param row
     *            the row of the LDS containing the array to write
     *
     * @param column
     *            the column of the LDS containing the array to write
     *
     * @param elemCount
     *            number of elements in the array
     *
     * @param values
     *            values to write
     *
     * @param factory
     *            factory to create values
     *
     * @throws ValueIOException
     *             for any errors raised by the data source
     */
    public void setValues(final int ldsIdx, final int row,
            final int column, final int elemCount, final ISMValue[] values,
            final ISMValueFactory factory) throws ValueIOException {
    	// This overload takes one value per element. elemCount is passed independently of
    	// values.length, so keeping the two consistent is up to the caller or the data source.
    	pdsList_[ldsIdx].setValues(row, column, elemCount,
                values, factory);
    }

    /**
     * Array write
     *
     * @param ldsIdx
     *            the index of the LDS containing the array to write
     *
     * @param row
     *            the row of the LDS containing the array to write
     *
     * @param column
     *            the column of the LDS containing the array to write
     *
     * @param elemCount
     *            number of elements in the array
     *
     * @param value
     *            value to write
     *
     * @param factory
     *            factory to create values
     *
     * @throws ValueIOException
     *             for any errors raised by the data source
     */
    public void setValues(final int ldsIdx, final int row,
            final int column, final int elemCount, final ISMValue value,
            final ISMValueFactory factory) throws ValueIOException {
        // This overload takes a single value, which the data source receives together with
        // elemCount, unlike the array overload above.
        pdsList_[ldsIdx].setValues(row, column, elemCount, value, factory);
    }
 // *************** PVCS VERSION ***************

   /**
    * Method to get the PVCS version number
    *
    */
    public static String getPVCSVerNumber()
    {
    // Strips the keyword markers, so "$Revision:   1.6  $" becomes "Revision:   1.6". The inner
    // spaces are kept.
    return pvcsVerNum_.replace('$', ' ').trim();
    }
}
