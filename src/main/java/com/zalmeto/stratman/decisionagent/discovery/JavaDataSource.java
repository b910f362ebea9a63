package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.datasources.threads.ObjectDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;

import java.lang.reflect.Field;

/**
 * <p>
 * Representation of a Java data source.
 * </p>
 * 
 */
public class JavaDataSource extends ADataSource {

    private static String pvcsVerNum_ =
        "$Revision:   1.0  $";

    /**
     * Entry x pairs logical characteristic x with physical name x.
     */
    private final JavaCharacteristic[] characteristics_;

    /**
     * Associate the physical Java data source with a logical data source.
     * @param physical The underlying, physical representation of this
     *    Java data source.  The physical data source is used by data sources
     *    and converters, but isn't available through the URL API.
     * @param logical The generic, logical representation of this Java data
     *    source.  The logical data source is used by strategies and user
     *    interfaces, and is available through the URL API.
     */
    public JavaDataSource(ObjectDefinition physical, LogicalDataSource logical) {
        // The name and index come from the physical definition. Unlike a byte source, no SIZE
        // property is stored.
        super(physical.getName(), physical.getLogicalDataSource());

        // Access the underlying Java characteristic implementations and names
        // through reflection, since they aren't publicly exposed.
        IRuntimeCharacteristic[] physicalCharacteristics;
        String[] physicalNames;

        try {
            // Both fields are looked up only on the runtime class. If either lookup fails, the
            // source ends up with no characteristics.
            Field characteristicsField = physical.getClass().getDeclaredField("characteristics_");
            characteristicsField.setAccessible(true);
            physicalCharacteristics = (IRuntimeCharacteristic[])characteristicsField.get(physical);
            Field namesField = physical.getClass().getDeclaredField("characteristicList_");
            namesField.setAccessible(true);
            // The names array is indexed by characteristic position below. It must be at least as
            // long as the characteristics array, or ArrayIndexOutOfBoundsException is thrown.
            physicalNames = (String[])namesField.get(physical);
        } catch (Exception e) {
            e.printStackTrace();
            // characteristics_ is final, so each path must assign it exactly once. COUNT is left
            // unset here, so getNumericProperty("COUNT") returns -1 while getCharacteristicCount
            // returns 0.
            characteristics_ = new JavaCharacteristic[0];

            return;
        }

        numericProperties_.put("COUNT", new Integer(physicalCharacteristics.length));
        characteristics_ = new JavaCharacteristic[physicalCharacteristics.length];

        for (int x = physicalCharacteristics.length - 1; x >= 0; x--) {
            // The physical characteristic objects are used only for their count. Each entry is
            // built from the logical characteristic and the name at the same index.
            characteristics_[x] = new JavaCharacteristic(logical.getCharacteristic(x),
                                                         physicalNames[x]);
        }
    }

    /**
     * Get all the Java data source's Java characteristics.
     * 
     * @return All the Java data source's Java characteristics.
     * @exception CloneNotSupportedException Could not clone the array.
     */
    public JavaCharacteristic[] getAllCharacteristics() throws CloneNotSupportedException {
        // This is a shallow copy. The array is new, but its elements are shared.
        return(JavaCharacteristic[])characteristics_.clone();
    }

    /**
     * Get the Java characteristic at the given index in the Java data source.
     * 
     * @param index The index of the Java characteristic within the Java data
     *     source.
     * @return The Java characteristic, or <code>null</code> if the index is
     *     invalid.
     */
    public JavaCharacteristic getCharacteristic(int index) {
        if (index < 0 || index >= characteristics_.length) {
            return null;
        }

        return characteristics_[index];
    }

    /**
     * Get the Java characteristic with the given name in the Java data source.
     * 
     * @param name The name of the Java characteristic within the Java data
     *     source.
     * @return The Java characteristic, or <code>null</code> if the name is
     *     invalid.
     */
    public JavaCharacteristic getCharacteristic(String name) {
    	// The search runs from the highest index down, so with duplicate names the highest index
    	// wins. A null name matches nothing, because equals(null) is false.
    	for (int x = characteristics_.length - 1; x >= 0; x--) {
    		if (characteristics_[x].getName().equals(name)) {
    			return characteristics_[x];
    		}
    	}
        return null;
    }
    
    /**
     * Get the number of Java characteristics in the Java data source.
     * 
     * @return The number of Java characteristics in the Java data source.
     */
    public int getCharacteristicCount() {
        return characteristics_.length;
    }

    /**
     * Get a string representation of this instance of the class suitable for
     * displaying to a user.
     * 
     * @return a string representation of this instance of the class.
     */
    public String toString() {
        // There is no Size line, because a Java source stores no SIZE property.
        StringBuffer sb = new StringBuffer();
        sb.append("Name=").append(getName()).append("\n");
        sb.append("Index=").append(getIndex()).append("\n");
        sb.append("Count=").append(getCharacteristicCount()).append("\n");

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
