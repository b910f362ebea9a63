/*
 * Text converter fixed to the SJIS code page, keeping the TEXTConverter date handling; its own
 * serialization hooks write an int marker ahead of this class's default fields and read it back.
 */
package com.zalmeto.stratman.datasources.converters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

/**
 * Concrete converter. See TEXTConverter for documentation.
 */
public class SJISConverter extends TEXTConverter {
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	private static final long serialVersionUID = 1L;

	private SJISConverter() {
		super(null);
	}
	
	/**
	 * The encoding argument is ignored, and SJIS is always passed up to TEXTConverter.
	 */
	public SJISConverter(String encoding, SimpleDateFormat sdf) throws UnsupportedEncodingException {
		super("SJIS", sdf);
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(0);
        out.defaultWriteObject();
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The marker is read and discarded so that defaultReadObject starts at the fields.
        in.readInt();
        in.defaultReadObject();
    }
	
	/**
	 * @return the PVCS revision string.
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
