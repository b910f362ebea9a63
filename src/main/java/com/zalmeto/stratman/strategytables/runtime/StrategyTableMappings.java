/*
 * Holds up to four target characteristics and writes a strategy table result into a transaction:
 * the chosen entry name, and for grids also the grid name and the column and row outcome values.
 * Callers pass a null grid name to signal a plain table entry, which limits the write to the entry
 * name. Any characteristic left null at construction is skipped, so each mapping is optional.
 */
package com.zalmeto.stratman.strategytables.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.processflow.threads.AbstractMapping;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class StrategyTableMappings extends AbstractMapping implements Serializable {

    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";

    private static final long serialVersionUID = 1L;

    /**
     * Any of these may be null; map checks each before use, and getImportant reports them as they
     * are.
     */
    private IRuntimeAtomicCharacteristic entryNameMapping_;
    private IRuntimeAtomicCharacteristic gridNameMapping_;
    private IRuntimeAtomicCharacteristic columnIntervalMapping_;
    private IRuntimeAtomicCharacteristic rowIntervalMapping_;
    
    public StrategyTableMappings(
        final IRuntimeAtomicCharacteristic entryMapping, 
        final IRuntimeAtomicCharacteristic gridMapping,
        final IRuntimeAtomicCharacteristic columnIntervalMapping,
        final IRuntimeAtomicCharacteristic rowIntervalMapping){
        this.entryNameMapping_ = entryMapping;
        this.gridNameMapping_ = gridMapping;
        this.columnIntervalMapping_ = columnIntervalMapping;
        this.rowIntervalMapping_ = rowIntervalMapping;
    }

    public void map(
        final ITransactionState state, 
        final ISMValue entryName, 
        final ISMValue gridName, 
        final ISMValue xOutcome,
        final ISMValue yOutcome) throws RuntimeDUException {
        
        // The entry name may be mapped at any time
        if(this.entryNameMapping_ != null){
            // Only the target characteristic is checked, not the value, which is written as given.
            this.entryNameMapping_.setValue(state, entryName);
        }
        
        // The remaining 3 characteristics are set only if this is a strategy grid entry
        if(gridName != null){
            if(this.gridNameMapping_ != null){
                this.gridNameMapping_.setValue(state, gridName);
            }
            if(this.columnIntervalMapping_ != null){
                // The x outcome goes to the column characteristic and the y outcome to the row
                // one.
                this.columnIntervalMapping_.setValue(state, xOutcome);
            }
            if(this.rowIntervalMapping_ != null){
                this.rowIntervalMapping_.setValue(state, yOutcome);
            }
        }
        
    }

    /* (non-Javadoc)
     * @see com.zalmeto.stratman.processflow.threads.AbstractMapping#getImportant()
     */
    protected Object[] getImportant() {
        // Returns the four characteristics in a fixed order, nulls included, for the
        // AbstractMapping base class.
        return new Object[]{
            this.entryNameMapping_, 
            this.gridNameMapping_,
            this.columnIntervalMapping_,
            this.rowIntervalMapping_
            };
    }

    /**
     * Access the PVCS version number for this file.
     * 
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    } // getPVCSVerNumber


    /**
     * Serialisation write method.
     * 
     * @param s
     * @throws java.io.IOException
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeInt(0);
        s.defaultWriteObject();
    } // writeObject


    /**
     * Serialisation read method.
     * 
     * @param s
     * @throws java.io.IOException
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.readInt();
        s.defaultReadObject();
    } // readObject

}
