package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeAtomicCharacteristic;

/**
 * <p>
 * Representation of a logical characteristic.
 * </p>
 * 
 */
public class LogicalCharacteristic extends AProperties {

    private static String pvcsVerNum_ =
        "$Revision:   1.0  $";

    /**
     * Associate the logical characteristic with the physical information.
     * @param physical The underlying, physical representation of this
     *    logical characteristic.  The physical characteristic is used by
     *    data sources and converters.
     */
    public LogicalCharacteristic(IRuntimeCharacteristic physical) {
        // Strip the prefix up to the first '.' (searching from the second
        // character) from the characteristic name.
        String name = physical.getName();
        // The name is cut after the first '.' found from index 1: "Main.Age" gives "Age". A '.' at
        // index 0 is skipped, so ".a.b" gives "b". With no such '.', indexOf returns -1 and the
        // whole name is kept.
        name = name.substring(name.indexOf('.', 1) + 1, name.length());
        stringProperties_.put("NAME", name);

        // Depending upon the characteristic type, access the appropriate
        // underlying runtime characteristic information.
        if (!physical.isArray()) {
            // isArray must agree with the runtime form. If getAtomicVersion returns anything other
            // than RuntimeAtomicCharacteristic, this cast throws ClassCastException.
            RuntimeAtomicCharacteristic atomicForm =
                (RuntimeAtomicCharacteristic)physical.getAtomicVersion();
            numericProperties_.put("DSINDEX",
                                   new Integer(atomicForm.getLDSIndex()));
            numericProperties_.put("CHARINDEX",
                                   new Integer(atomicForm.getCharacteristicIndex()));
            stringProperties_.put("DATATYPE", physical.getDataType().getName());
            // Both branches set every key, so the Integer casts in the getters never see null. A
            // value of 0 marks a non-array characteristic.
            numericProperties_.put("ARRAYSIZE", new Integer(0));
        } else {
            // The array branch reads the same indices from the array form, and also reads its
            // size.
            RuntimeArrayCharacteristic arrayForm =
                (RuntimeArrayCharacteristic)physical.getArrayVersion();
            numericProperties_.put("DSINDEX",
                                   new Integer(arrayForm.getLDSIndex()));
            numericProperties_.put("CHARINDEX",
                                   new Integer(arrayForm.getCharacteristicIndex()));
            stringProperties_.put("DATATYPE", physical.getDataType().getName());
            // An array of size 0 looks the same as a non-array characteristic through
            // getArraySize.
            numericProperties_.put("ARRAYSIZE",
                                   new Integer(arrayForm.getArraySize()));
        }
    }

    /**
     * Get the size of the array, if this is an array characteristic.
     * 
     * @return The size of the array, or 0 if this isn't an array.
     */
    public int getArraySize() {
        // The constructor always stores ARRAYSIZE as an Integer, so this unboxing cannot fail.
        return ((Integer)numericProperties_.get("ARRAYSIZE")).intValue();
    }

    /**
     * Get the index of the logical characteristic.
     * 
     * @return The index of the logical characteristic.
     */
    public int getCharacteristicIndex() {
        return ((Integer)numericProperties_.get("CHARINDEX")).intValue();
    }

    /**
     * Get the index of the logical data source associated with this logical
     * characteristic.
     * 
     * @return The index of the logical data source.
     */
    public int getDataSourceIndex() {
        return ((Integer)numericProperties_.get("DSINDEX")).intValue();
    }

    /**
     * Get the data type of the logical characteristic.
     * 
     * @return The name of the data type of the logical characteristic.
     */
    public String getDataType() {
        return(String)stringProperties_.get("DATATYPE");
    }

    /**
     * Get the name of the logical characteristic.
     * 
     * @return The name of the logical characteristic.
     */
    public String getName() {
        return(String)stringProperties_.get("NAME");
    }

    /**
     * Get a string representation of this instance of the class suitable for
     * displaying to a user.
     * 
     * @return a string representation of this instance of the class.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Name=").append(this.getName()).append("\n");
        sb.append("Characteristic Index=").append(this.getCharacteristicIndex()).append("\n");
        sb.append("Data Source Index=").append(this.getDataSourceIndex()).append("\n");
        sb.append("Data Type=").append(this.getDataType()).append("\n");
        sb.append("Array Size=").append(this.getArraySize()).append("\n");

        return sb.toString();
    }

    /**
     * Get the PVCS version number.
     * 
     * @return The PVCS version number.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
