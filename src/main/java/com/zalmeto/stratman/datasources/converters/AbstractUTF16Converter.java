/*
 * Pads fixed-width text fields by copying the encoded form of one space character into the bytes
 * between the end of the data and the end of the field. The encoded space is cached in a transient
 * array that is built by the constructor, rebuilt after deserialization, and built again on demand
 * if an earlier attempt left it unset. The serialized form starts with an int 0, which the reader
 * consumes before the default fields.
 */
package com.zalmeto.stratman.datasources.converters;

import com.zalmeto.stratman.logging.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

abstract class AbstractUTF16Converter extends TEXTConverter
{
    
    protected AbstractUTF16Converter(String encoding, SimpleDateFormat dateFmt) throws UnsupportedEncodingException
    {
        super(encoding, dateFmt);
        
        setupConstants();
    }
    
    private void setupConstants()
    {
        try
        {
            // The space is encoded once and cached; its byte length is the step used when padding,
            // so multi-byte encodings pad in whole characters.
            space_ = " ".getBytes(enc_);
        }
        catch (UnsupportedEncodingException uee)
        {
            // On failure space_ stays null, and appendPadding tries to build it again.
            Logger.instance().exception(this, uee, ("Unknown charset: " + enc_));
        }
    }
    
    protected void appendPadding(byte[] buff, int offset, int fieldLen, int datalen)
    {
        // A zero or negative data length leaves the field untouched, even when fieldLen leaves
        // room.
        if (datalen <= 0)
            return;
        
        if (space_ == null)
            setupConstants();
        
        // Copies start right after the data, one encoded space per step; e.g. datalen 4, fieldLen
        // 10 and a two-byte space write at offset+4, offset+6 and offset+8.
        for (int idx = datalen; idx < fieldLen; idx += space_.length)
            System.arraycopy(space_, 0, buff, (offset + idx), space_.length);
        
    }
    
    private void writeObject(java.io.ObjectOutputStream out) throws IOException
    {
        // This leading int must be matched by the readInt in readObject before the default fields
        // are read.
        out.writeInt(0);
        out.defaultWriteObject();
    }
    
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.readInt();
        in.defaultReadObject();
        // space_ is transient, so defaultReadObject leaves it null and it is rebuilt here.
        setupConstants();
    }
    
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
    /* PVCS-maintained revision number */
    private static String pvcsVerNum_ = "$Revision:   1.1  $";
    private static final long serialVersionUID = 1L;
    private transient byte[] space_;
}
