/*
 * Builds a view of one logical data source from a flat array of loaded runtime characteristics,
 * keeping only those whose data-source index matches its own. The constructor places each match at
 * its characteristic index, takes the source name from a dotted characteristic name, and records
 * NAME and COUNT in the inherited property maps. The getters then read the resulting fixed array
 * by position or by name.
 */
package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeAtomicCharacteristic;

/**
 * This class encapsulates the runtime logical data source. 
 */
public class LogicalDataSource extends ADataSource {

    private static final long  serialVersionUID = 1L;

    private static String pvcsVerNum_ = "$Revision:   1.2  $";

    /**
     * Indexed by characteristic index, so the length is the highest index plus one and not the
     * number of matches. Slots with no matching characteristic stay null.
     */
    private final LogicalCharacteristic[] characteristics_;
    
    public LogicalDataSource(IRuntimeCharacteristic[] loadedChars, int index) {
        
        // The name passed up is empty; the real name is only put into the NAME string property
        // below.
        super("", index);
        
        String dsName = null;
        LogicalCharacteristic[] chars = new LogicalCharacteristic[0];
        
        int i, ref, ldsIndex;
        LogicalCharacteristic ns;
        IRuntimeCharacteristic c;
        
        // Collect the characteristics belonging to this data source, in reverse order.
        for (i= loadedChars.length -1; i>=0; i--) {
            
            c = loadedChars[i];
            
            if (!c.isArray()) {
                ldsIndex = ((RuntimeAtomicCharacteristic)c.getAtomicVersion()).getLDSIndex();
            } else {
                ldsIndex = ((RuntimeArrayCharacteristic)c.getArrayVersion()).getLDSIndex();
            }
            
            if (ldsIndex == index) {
                ns = new LogicalCharacteristic(c);
                
                // Enlarge the array if necessary
                if (chars.length <= ns.getCharacteristicIndex()) {
                    // Grows to exactly the needed size: a length-0 array meeting index 3 becomes
                    // length 4, with slots 0 to 2 still null.
                    LogicalCharacteristic[] newChars = new LogicalCharacteristic[ns.getCharacteristicIndex()+1];
                    System.arraycopy(chars, 0, newChars, 0, chars.length);
                    chars = newChars;
                }
                
                // Because the loop runs backwards, the name comes from the last matching entry in
                // loadedChars, as the text before its first dot; 'Applicant.Age' gives
                // 'Applicant'.
                if (dsName == null) {
                    ref = c.getName().indexOf(".", 0);
                    dsName = c.getName().substring(0, ref);
                    stringProperties_.put("NAME", dsName);
                }
                
                // Store the new characteristic
                chars[ns.getCharacteristicIndex()] = ns;
            }
        }

        characteristics_ = chars;
        
        // COUNT is the array length, so gaps in the index sequence are counted too.
        numericProperties_.put("COUNT", new Integer(chars.length));

    }

    public LogicalCharacteristic[] getAllCharacteristics() throws CloneNotSupportedException {
        // Copies the array only; the LogicalCharacteristic objects themselves are shared with this
        // source.
        return (LogicalCharacteristic[])characteristics_.clone();
    }
    
    public LogicalCharacteristic getCharacteristic(int cIndex) {
        if (cIndex < 0 || cIndex >= characteristics_.length) {
            return null;
        } else {
            return characteristics_[cIndex];
        }
    }
    
    public LogicalCharacteristic getCharacteristic(String cName) {
        // Uses an exact, case-sensitive match. Because the scan starts at the end, the highest
        // index wins when names repeat.
        for (int i = characteristics_.length - 1; i >= 0; i--) {
            if (characteristics_[i].getName().equals(cName)) {
                return characteristics_[i];
            } 
        }
        return null;
    }
    
    public int getCharacteristicCount() {
        return characteristics_.length;
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Name=").append(this.getName()).append("\n");
        buffer.append("Index=").append(this.getIndex()).append("\n");
        buffer.append("Count=").append(this.getCharacteristicCount()).append("\n");

        return buffer.toString();
    }
    
    /**
     * Retrieve PVCS version number
     * @return  Package version number
     */
    public static String getPVCSVerNumber() {
        // Replaces every '$' with a space and trims the ends.
        return pvcsVerNum_.replace('$', ' ').trim();
    }

}
