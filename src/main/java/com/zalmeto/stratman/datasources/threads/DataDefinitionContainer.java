package com.zalmeto.stratman.datasources.threads;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Container holding the runtime map for each datasource type.
 */
public final class DataDefinitionContainer implements Serializable {

	private static String pvcsVerNum_ = "$Revision:   1.2  $";
	private static final long serialVersionUID = 1L;
	
	/**
	 * Entry i holds i spaces, for i from 0 to 8, so any name of up to BYTE_DATA_SOURCE_NAME_SIZE
	 * characters can be padded by one lookup.
	 */
	private static final String[] PADDING 					= new String[9];
	private static final int BYTE_DATA_SOURCE_NAME_SIZE 	= 8;
	public  static final int BYTE_ARRAY_DATA_SOURCE_DEFINITION = 1;
	public  static final int JAVA_DATA_SOURCE_DEFINITION  = 2;
	
	/** These maps keep track of runtime PDS for their given types. */
	private Map[]	pdsTypeMaps_;
	/** 
	 * A copy of the <code>BYTE_ARRAY_DATA_SOURCE_DEFINITION</code> runtime pds map, where the keys 
	 * are padded versions of the pds names. Regenerated on deserialise, not serialised.
	 */
	private transient Map[] paddedPdsTypeMaps_;

	/**
	 * Constructor.
	 */	
	public DataDefinitionContainer() {
		// Sized 3 so the type constants 1 and 2 can index the array directly; slot 0 is never set.
		pdsTypeMaps_ = new Map[3];		
	}
	
	/**
	 * Set a runtime data source definition map of a given type.
	 *
	 */
	public void setPDSMap(int type, Map map) {
		
		if (type != BYTE_ARRAY_DATA_SOURCE_DEFINITION && type != JAVA_DATA_SOURCE_DEFINITION) {
			throw new IllegalArgumentException("Type not supported.");
		}
		if (map == null) {
			throw new IllegalArgumentException("Cannot add a null map.");
		}
		
		pdsTypeMaps_[type] = map;
		// Rebuilt on every set so the padded view matches the maps as they stand after this call.
		// It holds copies, so later edits to the map passed in are not seen through
		// getPDSFromPaddedName until the next set.
		buildPaddedPdsTypeMaps();
	}
	
	/**
	 * Return a runtime pds definition given its type and name.  If no such definition
	 * exists null is returned.
	 */
	public IRuntimeDataSourceDefinition getPDS(int type, String pdsName) {
		// The type must be one whose map has been set, since this does not check for null.
		// getPDSCollection returns null instead.
		return (IRuntimeDataSourceDefinition) pdsTypeMaps_[type].get(pdsName);
	}
	
	/**
	 * Return a runtime BYTE_ARRAY pds definition given its type and padded name.  If no such definition
	 * exists null is returned.
	 */
	public IRuntimeDataSourceDefinition getPDSFromPaddedName(int type, String pdsName) {
		// For BYTE_ARRAY the key must already be padded to 8 characters, for example "ABC"
		// followed by five spaces.
		return (IRuntimeDataSourceDefinition) paddedPdsTypeMaps_[type].get(pdsName);
	}	
	
	/**
	 * Return a collection of runtime pds definitions of a given type.  This method
	 * may return null if the container has not yet been programmed. 
	 */
	public Collection getPDSCollection(int type) {
		if (pdsTypeMaps_[type] != null) {
			return pdsTypeMaps_[type].values();
		}
		else {
			return null;
		}
	}	
	
	
    /**
     * The serialisation script.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	// The version int is written before the default fields, and readObject must read them in
    	// the same order.
    	out.writeInt(0);	// Version number
    	out.defaultWriteObject();
 	}
    
    /**
     * The de-serialisation script.
     */
    private void readObject(ObjectInputStream in) throws IOException,
    		                                  			 ClassNotFoundException {
    	
    	// The version is read and ignored, but it must still be consumed before defaultReadObject.
    	in.readInt();
    	in.defaultReadObject();
    	// paddedPdsTypeMaps_ is transient, so it is rebuilt from the restored maps.
    	buildPaddedPdsTypeMaps();
    }
    
	private void buildPaddedPdsTypeMaps() {
		paddedPdsTypeMaps_ = new Map[3];
		
		// Convert the byte array datasource map to one with padded byte array names as keys.
		Map rawMap = pdsTypeMaps_[BYTE_ARRAY_DATA_SOURCE_DEFINITION];
		if (rawMap != null) {
			Map paddedNameMap = new HashMap();
			Iterator iterator = rawMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry     	= (Map.Entry) iterator.next();
				IRuntimeDataSourceDefinition pds = (IRuntimeDataSourceDefinition) entry.getValue();
				
				// A name of up to 8 characters is required: "ABC" gives padSize 5 and an
				// 8-character key. A longer name gives a negative index and an
				// ArrayIndexOutOfBoundsException.
				int padSize = BYTE_DATA_SOURCE_NAME_SIZE - pds.getName().length();
				String paddedName = pds.getName() + PADDING[padSize];
				
				// Keys come from pds.getName(), not the raw map key. If two names pad to the same
				// key, the one iterated later wins.
				paddedNameMap.put(paddedName, pds);
			}
			paddedPdsTypeMaps_[BYTE_ARRAY_DATA_SOURCE_DEFINITION] = paddedNameMap;
		}
		
		// Copy the java data source map. There is no need to process these keys.
		rawMap = pdsTypeMaps_[JAVA_DATA_SOURCE_DEFINITION];
		if (rawMap != null) {
			paddedPdsTypeMaps_[JAVA_DATA_SOURCE_DEFINITION] = new HashMap(rawMap);
		}		
	}
    
	static {
		
		// This runs after PADDING's initializer because static initializers run in textual order.
		String s = "";
		for (int i = 0; i < PADDING.length; i++) {
			PADDING[i] = s;
			s += " ";
		}
	}	

	public static String getPVCSVerNumber() {
		// For "$Revision:   1.2  $" this returns "Revision:   1.2".
		return pvcsVerNum_.replace('$',' ').trim();
	}   
    
}
