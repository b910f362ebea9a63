package com.zalmeto.stratman.components.business;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Generic unicode text reader, which will use BOM mark to identify the encoding
 * to be used.  If BOM is not found then use a given default or system encoding.
 * It also handles UTF-32.
 */
public class UnicodeReader extends Reader
{
	//  Source control version number.
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	private PushbackInputStream internalIn;
	private InputStreamReader   internalIn2 = null;
	private String              defaultEnc;
	
	private static final int BOM_SIZE = 4;
	
	public UnicodeReader(InputStream in, String defaultEnc) {
	    // The pushback buffer is BOM_SIZE bytes, so all four peeked bytes can be returned to the
	    // stream.
	    internalIn = new PushbackInputStream(in, BOM_SIZE);
	    this.defaultEnc = defaultEnc;
	}
	
	public String getDefaultEncoding() {
	    return defaultEnc;
	}
	
	public String getEncoding() {
	    if (internalIn2 == null) return null;
	    return internalIn2.getEncoding();
	}
	

	    /**
	     * Read-ahead four bytes and check for BOM marks. Extra bytes are
	     * unread back to the stream, only BOM bytes are skipped.
	     */
	    private void init() throws IOException {
	    	// Runs once, on the first read or close; after that the reader and its encoding are
	    	// fixed.
	    	if (internalIn2 != null) return;
	    	String encoding;
	    	byte bom[] = new byte[BOM_SIZE];
	    	int n, unread;
	    	// n may be below four, or -1 at end of stream; unfilled slots stay zero. With n of -1,
	    	// unread is negative and nothing is pushed back.
	    	n = internalIn.read(bom, 0, bom.length);

	    	if ( (bom[0] == (byte)0xEF) && (bom[1] == (byte)0xBB) &&
	    			(bom[2] == (byte)0xBF) ) {
	    		encoding = "UTF-8";
	    		unread = n - 3;
	    	} else if ( (bom[0] == (byte)0xFE) && (bom[1] == (byte)0xFF) ) {
	    		encoding = "UTF-16BE";
	    		unread = n - 2;
	    	} else if ( (bom[0] == (byte)0xFF) && (bom[1] == (byte)0xFE) &&
	    			(bom[2] == (byte)0x00) && (bom[3] == (byte)0x00) ) {
	    		// This case comes before UTF-16LE because a UTF-32LE mark begins with the same FF
	    		// FE bytes.
	    		encoding = "UTF-32LE";
	    		unread = n - 4;
	    	} else if ( (bom[0] == (byte)0xFF) && (bom[1] == (byte)0xFE) ) {
	    		encoding = "UTF-16LE";
	    		unread = n - 2;
	    	} else if ( (bom[0] == (byte)0x00) && (bom[1] == (byte)0x00) &&
	    			(bom[2] == (byte)0xFE) && (bom[3] == (byte)0xFF) ) {
	    		encoding = "UTF-32BE";
	    		unread = n - 4;
	    	} else {
	    		// Unicode BOM mark not found, unread all bytes
	    		encoding = defaultEnc;
	    		unread = n;
	    	}

	    	// Pushes back only the bytes after the mark. Example: a UTF-8 mark with n = 4 gives
	    	// unread = 1, so only bom[3] is returned.
	    	if (unread > 0) internalIn.unread(bom, (n - unread), unread);

	    	// Use given encoding
	    	if (encoding == null) {
	    		// A null default falls back to the platform default charset.
	    		internalIn2 = new InputStreamReader(internalIn);
	    	} else {
	    		// An unknown encoding name makes InputStreamReader throw
	    		// UnsupportedEncodingException.
	    		internalIn2 = new InputStreamReader(internalIn, encoding);
	    	}
	    }

	    public void close() throws IOException {
	    	// init runs first so internalIn2 exists; this may read up to four bytes before
	    	// closing.
	    	init();
	    	internalIn2.close();
	    }

	    public int read(char[] cbuf, int off, int len) throws IOException {
	    	init();
	    	return internalIn2.read(cbuf, off, len);
	    }
	
	/**
	 *  Provide access to source control version number for this header.
	 *
	 *  @return String representing source control version number.
	 */	 	
	public static String getPVCSVerNumber( )
	{
		return pvcsVerNum_.replace( '$', ' ' ).trim();
	}

}
