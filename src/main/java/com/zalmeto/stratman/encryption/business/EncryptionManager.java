package com.zalmeto.stratman.encryption.business;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The EncryptionManager class provides an encryption implementation that encodes and decodes data 
 * based on a set password key via an InputStream and OutputStream using the DES symmetric key 
 * encoding methodology. 
 * 
 *
 */
public class EncryptionManager {
	
    private static String pvcsVerNum_ = "$Revision:   1.0  $";
 
    private Cipher encryptionCipher_ = null;

    private Cipher decryptionCipher_ = null;

    /**
     * Constructor
     *
     */
    public EncryptionManager() {

    	// If either cipher cannot be obtained, the error is only logged and that field stays null.
    	// A later encrypt or decrypt then fails with a NullPointerException.
    	try {
    		// Plain "DES" leaves the mode and padding to the provider's defaults. Both sides must
    		// use the same defaults for decrypt to reverse encrypt.
    		encryptionCipher_ = Cipher.getInstance("DES");
    		decryptionCipher_ = Cipher.getInstance("DES");
    	}
    	catch (Exception exp) {
    		AExceptionManager.instance().logError(exp);
    	}

    }
    
    /**
     * Encryptes the input stream using the specified key and writes it to the output stream. The output 
     * stream is then returned. 
     * 
     * @param input InputStream
     * @param passKey Key
     * @param output OutputStream
     * @return OutputStream
     * @throws InvalidKeyException
     * @throws IOException
     */
    public OutputStream encrypt(InputStream input, Key passKey, OutputStream output) throws InvalidKeyException, IOException{
    	
    	// The manager holds one cipher per direction and re-initialises it on every call. One
    	// manager should therefore not run two encryptions at once.
    	encryptionCipher_.init(Cipher.ENCRYPT_MODE, passKey);
    	CipherOutputStream cipherOutput = new CipherOutputStream(output, encryptionCipher_);
    	
    	// The 8-byte chunk matches the DES block size. The cipher stream buffers internally, so
    	// the chunk size does not change the output.
    	byte[] buffer = new byte[8];
		
		int bytesRead = input.read(buffer);
		while (bytesRead != -1) {
			cipherOutput.write(buffer, 0, bytesRead);
			bytesRead = input.read(buffer);
		}
		
		// Closing writes the final padded block and also closes output, so the returned stream is
		// already closed.
		cipherOutput.close();
    	
    	return output;
    }

    /**
     * Decripts the input stream using the specified key and writes to the output stream. The 
     * output stream is then returned.
     * 
     * @param input InputStream
     * @param passKey Key
     * @param output OutputStream
     * @return OutputStream
     * @throws InvalidKeyException
     * @throws IOException
     */
    public OutputStream decrypt(InputStream input, Key passKey, OutputStream output) throws InvalidKeyException, IOException{
    	
    	decryptionCipher_.init(Cipher.DECRYPT_MODE, passKey);
    	CipherInputStream cipherInput = new CipherInputStream(input, decryptionCipher_);
    	
    	byte[] buffer = new byte[8];
		
		int bytesRead = cipherInput.read(buffer);
		while (bytesRead != -1) {
			output.write(buffer, 0, bytesRead);
			bytesRead = cipherInput.read(buffer);
		}
		
		// Only output is closed here. The input stream, and the cipher stream wrapping it, are
		// left open.
		output.close();
		
		return output;
    }
    
    /**
     * Generates a key from the byte key specified. 
     * 
     * @param key
     * @return SecretKey
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws InvalidKeySpecException
     */
    public SecretKey generateKey(byte[] key) throws NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException{

 		// Only the first 8 bytes of key are used. A key shorter than 8 bytes throws
 		// InvalidKeyException.
 		DESKeySpec desKeySpec = new DESKeySpec(key);
 	    	
 		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
 		
    	return keyFactory.generateSecret(desKeySpec);
    }
    
    /**
     * Generates a key using internal algorithms to generate a password key. 
     * 
     * @return SecretKey
     * @throws NoSuchAlgorithmException
     */
    public SecretKey generateKey() throws NoSuchAlgorithmException{

 		KeyGenerator keyGenerator = KeyGenerator.getInstance("DES");

    	return keyGenerator.generateKey();
    }
    
    /**
     * Returns the PVCS version number;
     * 
     * @return String
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$', ' ').trim();
    }

}
