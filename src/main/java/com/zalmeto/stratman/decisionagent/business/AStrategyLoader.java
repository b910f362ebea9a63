/*
 * Loads serialised executable strategies, optionally decrypted, and keeps them in StrategyCache.
 * The name-based path checks the cache first. On a miss it asks the loader chosen by trace level
 * for a .ser stream and an optional .KEY stream, then hands both to the stream-based method. That
 * method decrypts when a key stream is present, deserialises the strategy and adds it to the
 * cache. Both are synchronized on the single shared instance, so loads run one at a time and the
 * lazily built encryption manager is created under that lock.
 */
package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.encryption.business.EncryptionManager;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.SecretKey;

public class AStrategyLoader
{

	private static String pvcsVerNum_ = "$Revision:   1.12  $";
	public static final AStrategyLoader INSTANCE = new AStrategyLoader();
	private EncryptionManager encryptMan_;


	public static AStrategyLoader instance()
	{
		return INSTANCE;
	}

	public IExecutableStrategy loadExecutableStrategy(String strategyName)
		throws JSEMException
	{
	
		// The shorter overloads default calledFromDecide to true and the trace level to 0.
		return loadExecutableStrategy(strategyName, true, 0);
	}

	public IExecutableStrategy loadExecutableStrategy(String strategyName, int traceLevel)
		throws JSEMException
	{
		return loadExecutableStrategy(strategyName, true, traceLevel);
	}

	public IExecutableStrategy loadExecutableStrategy(String strategyName, boolean calledFromDecide)
		throws JSEMException
	{
		return loadExecutableStrategy(strategyName, calledFromDecide, 0);
	}

	public synchronized IExecutableStrategy loadExecutableStrategy(String strategyName, boolean calledFromDecide, int traceLevel)
		throws JSEMException
	{
		InputStream strategyStream = null;
		InputStream keyStream = null;
		// On a cache hit no stream is opened at all.
		IExecutableStrategy strategy = StrategyCache.getExecutableStrategy(strategyName, calledFromDecide);
		if(strategy == null)
			try
			{
				// Names are resolved from a leading slash, giving paths like /name.ser and
				// /name.KEY.
				String strategyWithPath = (new StringBuffer()).append("/").append(strategyName).toString();
				IStrategyLoader loader = StrategyLoaderFactory.getStrategyLoader(traceLevel);
				strategyStream = loader.getStream((new StringBuffer()).append(strategyWithPath).append(".ser").toString());
				try
				{
					// A missing key file only means the strategy is not encrypted; other IO
					// failures still fail the load.
					keyStream = loader.getStream((new StringBuffer()).append(strategyWithPath).append(".KEY").toString());
				}
				catch(FileNotFoundException e)
				{
					keyStream = null;
				}
				strategy = loadExecutableStrategy(strategyName, strategyStream, keyStream);
			} catch(IOException ex)
			{
				AExceptionManager.instance().logError(ex);
				throw new JSEMException("JS0003", Arrays.asList(new String[] {
					strategyName
				}));
			}
			finally
			{
				try
				{
					// Runs on every cache miss; a stream that never opened is reported as JS0003.
					if(strategyStream == null)
						throw new JSEMException("JS0003", Arrays.asList(new String[] {
							strategyName
						}));
					strategyStream.close();
				}
				catch(IOException ex)
				{
					AExceptionManager.instance().logError(ex);
					throw new JSEMException("JS0003", Arrays.asList(new String[] {
						strategyName
					}));
				}
			}
		return strategy;
	}

	public synchronized IExecutableStrategy loadExecutableStrategy(String strategyName, InputStream strategyStream, InputStream keyStream)
		throws JSEMException
	{
		IExecutableStrategy strategy = null;
		ObjectInputStream inStream = null;
		Object tempStream = null;
		boolean encrypted = false;
		if(strategyStream == null)
		{
			// A null strategy stream is reported the same way as a missing strategy file.
			throw new JSEMException("JS0003", Arrays.asList(new String[] {strategyName}));
		}
		else
			try
			{
				if(keyStream != null)
					try
					{
						// Set before any decryption step, so a later read failure is reported as a
						// decryption error rather than a corrupt file.
						encrypted = true;
						if(encryptMan_ == null)
							encryptMan_ = new EncryptionManager();
						// Only the first 8 bytes of the key stream are used as key material.
						byte keyBytes[] = new byte[8];
						keyStream.read(keyBytes, 0, 8);
						SecretKey key = encryptMan_.generateKey(keyBytes);
						ByteArrayOutputStream tempOS = new ByteArrayOutputStream();
						encryptMan_.decrypt(strategyStream, key, tempOS);
						// The whole strategy is decrypted into memory, and deserialisation then
						// reads the plain bytes.
						strategyStream = new ByteArrayInputStream(tempOS.toByteArray());
					}
					catch(Throwable e)
					{
						// Any failure while building the key or decrypting becomes JS0047.
						throw new JSEMException("JS0047", Arrays.asList(new String[]{strategyName}));
					}
				inStream = new ObjectInputStream(strategyStream);
				strategy = (IExecutableStrategy)inStream.readObject();
				// Only a fully deserialised strategy is cached; any failure above leaves the cache
				// unchanged.
				StrategyCache.addToCache(strategyName, strategy);
			}
			catch(UnsupportedEncodingException encex)
			{
				// UnsupportedEncodingException is a subclass of IOException, so it must be caught
				// before the general IO handler to keep its own code.
				throw new JSEMException("JS0037", Arrays.asList(new String[] {
					encex.getMessage()
				}));
			}
			catch(IOException ioex)
			{
				if(encrypted)
					throw new JSEMException("JS0047", Arrays.asList(new String[]{strategyName}));
				else
					throw new JSEMException("JS0001", Arrays.asList(new String[] {
						strategyName
					}));
			}
			catch(ClassNotFoundException nfex)
			{
				// A class referenced by the serialised strategy is missing from the class path;
				// both the class and the strategy are named.
				throw new JSEMException("JS0002", Arrays.asList(new String[] {
					nfex.getMessage(), strategyName
				}));
			}
			finally
			{
				try
				{
					// All three streams are closed here, and close failures are ignored so they
					// cannot replace the result or error above.
					if(inStream != null)
						inStream.close();
					if(strategyStream != null)
						strategyStream.close();
					if(keyStream != null)
						keyStream.close();
				}
				catch(IOException ignr) {}
			}
		return strategy;
	}

	public static String getPVCSVerNumber()
	{
		// Returns the revision text with the dollar markers turned to spaces and trimmed.
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
