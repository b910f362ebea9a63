/*
 * Holds four integers for one characteristic's cache entry, set only by the constructor and read
 * through getters; an array of these is passed to IRuntimeDataUniverse.setCacheInfo. Serialization
 * writes an int 0 ahead of the default fields, and deserialization reads and discards that int
 * first, so writeObject and readObject must change together.
 */
package com.zalmeto.stratman.datauniverse.threads;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class CacheSize implements Serializable {
    
    /**
    * Serialization version of this class.
    */
    private static final long serialVersionUID = 1L;
   
    private static final String pvcsVerNum_ = "$Revision:   1.1  $";
    private int ldsIndex_;
    private int characteristicSize_;
    private int indexMaxSize_;
    private int characteristicID_;

    public CacheSize(int ldsIndex, int characteristicSize, int indexMaxSize, int characteristicID) {
        ldsIndex_ = ldsIndex;
        characteristicSize_ = characteristicSize;
        indexMaxSize_ = indexMaxSize;
        characteristicID_ = characteristicID;
    }

    public int getcharacteristicID() {
        return characteristicID_;
    }

    
    public int getCharacteristicSize() {
        return characteristicSize_;
    }
    
    public int getIndexMaxSize() {
        return indexMaxSize_;
    }

    public int getLdsIndex() {
        return ldsIndex_;
    }
    

    public static String getPVCSVerNumber(){
        return pvcsVerNum_.replace('$', ' ').trim();
    }

    /**
     * Throw in a version number to stop readObject falling over.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // This int must come before defaultWriteObject because readObject reads it first; dropping
        // it on either side shifts every field that follows in the stream.
        out.writeInt(0);
        out.defaultWriteObject();
    }

    /**
     * Consume the version number.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The value read is ignored and only keeps the stream in step with writeObject.
        in.readInt();
        in.defaultReadObject();
    }
    
}
