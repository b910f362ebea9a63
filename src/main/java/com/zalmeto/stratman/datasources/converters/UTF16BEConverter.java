package com.zalmeto.stratman.datasources.converters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

/**
 * Concrete converter. See TEXTConverter for documentation.
 */
public class UTF16BEConverter extends AbstractUTF16Converter {
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	private static final long serialVersionUID = 1L;
	
	/**
	 * @param settings not used; the code page is always UTF-16BE
	 * @param dateFmt the date format
	 * @throws UnsupportedEncodingException if the encoding isn't supported
	 */
	public UTF16BEConverter(String settings, SimpleDateFormat dateFmt) throws UnsupportedEncodingException {
		// Always UTF-16BE. settings is ignored.
		super("UTF-16BE", dateFmt);
	}
	
	/**
	 * Writes a 0 marker ahead of the fields. readObject discards it, and both must keep the same
	 * order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(0);
        out.defaultWriteObject();
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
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
