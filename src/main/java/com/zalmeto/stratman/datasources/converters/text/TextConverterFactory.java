package com.zalmeto.stratman.datasources.converters.text;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one cached converter per encoding name.
 */
public final class TextConverterFactory
{
	
	/**  Instance of the singleton */
	private static TextConverterFactory instance_;

	/** Hash mapping between encodings and their converters */
	private Map encodingToConverter_;

	/* PVCS information */
	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	
	/** Minimal constructor */
	private TextConverterFactory()
	{
		encodingToConverter_ = new HashMap();
	}
	
	/**
	 * @return Returns the PVCS Version number of this file
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$',' ').trim();
	}

	/**
	 * Get the (singleton) instance of the factory 
	 * @return Returns the factory instance
	 */
	public final static TextConverterFactory instance()
	{
		if (instance_ == null)
		{
			instance_ = new TextConverterFactory();
		}
		return instance_;
	}
	
	/**
	 * Get the default converter - no converting at all will take place.
	 * @return Returns the default converter - no converting at all will take place.
	 */
	public ITextConverter getDefaultConverter()
	{
		// Never stored in the map; always the same shared instance.
		return DefaultTextConverter.instance();
	}
	
	/**
	 * Get the text converter given an encoding.
	 * 
	 * @param theEncoding 
	 * @return Returns the matching converter
	 * @throws UnsupportedEncodingException 
	 */
	public synchronized ITextConverter getConverter(String theEncoding) throws UnsupportedEncodingException
	{
		// Synchronized so two threads cannot both build and store a converter for one name. Keys
		// are the exact strings passed, so different spellings of one encoding get separate
		// entries.
		ITextConverter converter = (ITextConverter)encodingToConverter_.get(theEncoding);
		if (converter == null)
		{
			try
			{
				// The table-based converter is tried first. If the fallback also throws, the
				// exception propagates and nothing is cached, so the next call tries again.
				converter = new TableBasedTextConverter(theEncoding);
			} catch (UnsupportedEncodingException e)
			{
				converter = new SimpleTextConverter(theEncoding);
			}
			encodingToConverter_.put (theEncoding, converter);
		}
		return converter;
	}
	
}
