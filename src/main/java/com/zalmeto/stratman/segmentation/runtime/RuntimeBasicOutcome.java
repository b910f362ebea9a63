package com.zalmeto.stratman.segmentation.runtime;

import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueFactory;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class to represent an outcome of a Segmentation, and retrieve one or all from 
 * a segmentationVolume object.
 * 
 * 
 */
public class RuntimeBasicOutcome implements IRuntimeOutcome, Serializable {

	private static final long serialVersionUID = 1L;
    
    /** PVCS version string */
    private static String pvcsVerNum_ = "$Revision:   1.2  $";

    private int index_;
    private long id_;
    /**
     * Volatile so that the unlocked check in getSMUniqueID sees a flag set by another thread.
     */
    private volatile boolean idObjInitialised_ = false;
    private ISMValue idObj_;
    private ISMValue name_;

    public RuntimeBasicOutcome(long uniqueID, final String name, final int index) {
        super();
        this.id_ = uniqueID;
        this.name_ = SMValueFactory.makeCharToken(name);
        this.index_ = index;
    }

    /**
     * Get the unique internal ID across all outcomes used by Stratman 
     * Objects of this class should only be comparable when held internally if it is
     * possible that there will be a duplicate name between outcomes in the 
     * same population volume. 
     * @return long
     */
    public long getUniqueID() {
        return id_;
    }

    /**
     * Get the unique internal ID across all outcomes used by Stratman
     * 
     * @param valFact the ISMValueFactory to use if the ISMValue has not previously been
     * instantiated.
     * @return ISMValue
     */
    public ISMValue getSMUniqueID(ISMValueFactory valFact) {
        // The ID value is built on the first call only. valFact is used just then, and later calls
        // return that first value whatever factory they pass. The flag is checked outside the lock
        // so that calls after the first skip synchronisation.
        if(!idObjInitialised_){
            synchronized(this){
                if(!idObjInitialised_){
                    if(idObj_ == null){
                        this.idObj_ = valFact.makeNumber(id_);
                    }
                }
            }
            synchronized(this){
                idObjInitialised_ = true;
            }
        }
        return idObj_;
    }

    /**
     * Get the name of an outcome (only to be used for display purposes)
     * 
     * @return String
     */
    public String getName() {
        return name_.getValueAsString();
    }

    /**
     * @return ISMValue
     */
    public ISMValue getSMName() {
        return name_;
    }

    /**
     * Get the index of this Outcome. Only used when attempting to retrieve the
     * outcome to define a cell of a strategy grid
     * 
     * @return int
     */
    public int getOutcomeIndex() {
        return this.index_;
    }

    public String toString() {
        return name_.toString();
    }

    /**
     * Keeps only the low 32 bits of the ID, so IDs 1 and 4294967297 both hash to 1. Equal outcomes
     * share an ID, so this stays consistent with equals.
     */
    public final int hashCode() {
        return (int) this.id_;
    }

    /**
     * Two outcomes are only equal if they have the same unique ID.
     * 
     * This is to be consistent with the values defining an interval and a category
     * as being completely different classes.
     * 
     */
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        else if (!(obj instanceof IRuntimeOutcome)) {
            return false;
        }
        else if (obj instanceof RuntimeBasicOutcome) {
            RuntimeBasicOutcome other = (RuntimeBasicOutcome) obj;
            if (this.id_ != other.id_)
                return false;
        }
        else {
            IRuntimeOutcome other = (IRuntimeOutcome) obj;
            if (this.id_ != other.getUniqueID())
                return false;
        }

        return true;
    } //equals

    // Serialised form is prefixed with a version int
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads the version int that writeObject writes first. It must come before the default
        // fields, in the same order.
        in.readInt();
        in.defaultReadObject();
    }
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Version 0 goes ahead of the default fields. readObject reads it back in that order.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Access the PVCS version number for this file.
     * @return the String representation of the PVCS version number for this file.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
