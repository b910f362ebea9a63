package com.zalmeto.stratman.trace.business;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;

import java.util.ResourceBundle;

/**
 * class definition. This class implements the responsibilities and implments the design established
 * for the tracehelper singleton
 */

public class TraceHelper implements ITraceHelper
{
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/** private data members */
	static ITraceHelper traceHelper_ = null;

	/** strings ued for tag delimiters */
	private String start_ = null;
	private String end_ = null;

	/** Resource bundle used to get properties */
	private static ResourceBundle resBundle = null;

	/** String constants */
	private static final String TAG_START = "TagStart";
	private static final String TAG_END = "TagEnd";

	/**
	 * static initializer block
	 */
	static
	{
		// Loaded once when the class initialises. A missing "traceformatdefs" bundle makes
		// getBundle throw, and the class then fails to initialise.
		resBundle = ResourceBundle.getBundle("traceformatdefs");
	}

	/**
	 * method definition constructor
	 */
	private TraceHelper()
	{
		try
		{
			// grab the start tag
			start_ = resBundle.getString(TAG_START);
			// grab the end tag
			end_ = resBundle.getString(TAG_END);
		}
		catch (Throwable t)
		{
			AExceptionManager.instance().logError(t);
			throw new IllegalStateException();
		}
	}

	/**
	 * singleton instantiation
	 */
	public static synchronized ITraceHelper instance()
	{
		if (null == traceHelper_)
		{
			traceHelper_ = new TraceHelper();
		}
		return traceHelper_;
	}

	/**
	 * implementation of interface method definition provide the parsing of the format string
	 */
	public IFormatString getFormatString(String key)
	{
		FormatString formatString = null;

		// grab the format string
		String formatDef = resBundle.getString(key);
		if (null != formatDef)
		{
			formatString = new FormatString(formatDef, start_, end_);
		}
		return formatString;
	}

	/**
	 * method definition static method: This method will return a definition of the key passed into
	 * the method, if it is not defined in the property file, it return null.
	 */
	public static String getTraceString(String key)
	{
		try
		{
			// A missing key is logged and null is returned instead of an exception.
			return resBundle.getString(key);
		}
		catch (Exception e)
		{
			AExceptionManager.instance().logError(e);
			return null;
		}
	}

	/**
	 * method definition static method: This method will return the default indentation for trace
	 * strings. It attempts to get it using the key that is passed into the method, if it is not
	 * defined in the property file, it defaults to ITrace.DEFAULT_INDENTATION.
	 */
	public static String getTraceIndentation(String key)
	{
		String indentation = ITrace.DEFAULT_INDENTATION;
		try
		{
			String traceString = getTraceString(key);
			// "DEFAULT" keeps ITrace.DEFAULT_INDENTATION. A null from getTraceString throws
			// NullPointerException here, which is caught below, so the default is kept as well.
			if (!traceString.equals("DEFAULT"))
			{
				indentation = traceString;
			}
		}
		catch (Exception e)
		{
			AExceptionManager.instance().logError(e);
		}
		return indentation;
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
