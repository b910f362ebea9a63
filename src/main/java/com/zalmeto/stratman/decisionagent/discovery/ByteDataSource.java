package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.datasources.threads.ByteArrayDefinition;
import com.zalmeto.stratman.datasources.threads.ICharacteristicDef;

import java.lang.reflect.Field;

/**
 * <p>
 * Representation of a byte data source.
 * </p>
 * 
 */
public class ByteDataSource extends ADataSource {

    private static String pvcsVerNum_ =
        "$Revision:   1.0  $";

    /**
     * Entry x pairs logical characteristic x with physical characteristic x, so both lists must
     * share index order.
     */
    private final ByteCharacteristic[] characteristics_;

    /**
     * Associate the physical data source with the logical data source
     * @param physical The underlying, physical representation of this
     *    byte data source.  The physical data source is used by data sources
     *    and converters.  It isn't available through the URL API.
     * @param logical The generic, logical representation of this byte data
     *    source.  The logical data source is used by strategies and user
     *    interfaces.  It's available through the URL API.
     */
    public ByteDataSource(ByteArrayDefinition physical, LogicalDataSource logical) {
        // The name comes from the physical source because the logical byte source has no name. The
        // index comes from the physical definition, not from the logical argument.
        super(physical.getName(), physical.getLogicalDataSource());
        // SIZE is stored before the reflective lookup, so it is still set if that lookup fails.
        numericProperties_.put("SIZE", new Integer(physical.getDataSourceSize()));

        // Access the underlying runtime byte characteristics through
        // reflection, since they aren't publicly exposed.
        ICharacteristicDef[] physicalCharacteristics;

        try {
            // getDeclaredField searches only the runtime class itself. A subclass of
            // ByteArrayDefinition that does not redeclare the field throws NoSuchFieldException
            // and ends up in the catch.
            Field characteristicsField = physical.getClass().getDeclaredField("characteristics_");
            characteristicsField.setAccessible(true);
            physicalCharacteristics = (ICharacteristicDef[])characteristicsField.get(physical);
        } catch (Exception e) {
            e.printStackTrace();
            // characteristics_ is final, so each path must assign it exactly once before
            // returning. On this path COUNT is never stored: getNumericProperty("COUNT") returns
            // -1 while getCharacteristicCount returns 0.
            characteristics_ = new ByteCharacteristic[0];

            return;
        }

        numericProperties_.put("COUNT", new Integer(physicalCharacteristics.length));
        characteristics_ = new ByteCharacteristic[physicalCharacteristics.length];

        for (int x = physicalCharacteristics.length - 1; x >= 0; x--) {
            // The logical source must expose a characteristic at every index of the physical
            // array.
            characteristics_[x] = new ByteCharacteristic(logical.getCharacteristic(x),
                                                         physicalCharacteristics[x]);
        }
    }

    /**
     * Get all the byte data source's byte characteristics.
     * 
     * @return All the byte data source's byte characteristics.
     * @exception CloneNotSupportedException Could not clone the array.
     */
    public ByteCharacteristic[] getAllCharacteristics() throws CloneNotSupportedException {
        // This is a shallow copy. Callers may change the returned array without affecting this
        // source, but the elements themselves are shared.
        return(ByteCharacteristic[])characteristics_.clone();
    }

    /**
     * Get the byte characteristic at the given index in the byte data source.
     * 
     * @param index The index of the byte characteristic within the byte data
     *     source.
     * @return The byte characteristic, or <code>null</code> if the index is
     *     invalid.
     */
    public ByteCharacteristic getCharacteristic(int index) {
        if (index < 0 || index >= characteristics_.length) {
            return null;
        }

        return characteristics_[index];
    }

    /**
     * Get the number of byte characteristics in the byte data source.
     * 
     * @return The number of byte characteristics in the byte data source.
     */
    public int getCharacteristicCount() {
        return characteristics_.length;
    }

    /**
     * Get the size of this byte data source.
     * 
     * @return The size of this byte data source.
     */
    public int getSize() {
        // SIZE is always stored by the constructor, even when the reflective lookup fails, so this
        // cast never sees null.
        return ((Integer)numericProperties_.get("SIZE")).intValue();
    }

    /**
     * Get a string representation of this instance of the class suitable for
     * displaying to a user.
     * 
     * @return a string representation of this instance of the class.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Name=").append(getName()).append("\n");
        sb.append("Index=").append(getIndex()).append("\n");
        sb.append("Size=").append(getSize()).append("\n");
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
