package com.zalmeto.stratman.exceptions.business;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DefaultExceptionTable implements IExceptionTable
{
	/**
	 * The PVCS revision number of the code
	 */
    private static String pvcsVerNum_	= "$Revision:   1.2  $";

	public final static Integer	DA_EXCEPTIONS_TABLE	= new Integer(1);

    /**
     * The static String corresponding to the UNKNOWN_ERROR code in the error file
     */
    public final static String UNKNOWN_ERROR = "UK0000";

    /**
     * The single instance of the <code>DefaultExceptionTable</code>
     */
    private static IExceptionTable instance_;

    /**
     * The Exception ResourceBundles being used to determine the exception to return
     */
    private static ResourceBundle[] localisedExceptionSources_;

    /**
     * The English Exception ResourceBundles being used to determine the exception to return
     */
    private static ResourceBundle[] englishExceptionSources_;

    /**
     * The Exception ResourceBundle that holds the localised exceptions
     */
    private static ResourceBundle resLocalisedException_;

    /**
     * The Exception ResourceBundle that holds English exceptions - this is only set
     * when the default locale is not English, otherwise it is just null
     */
    private static ResourceBundle resEnglishException_;

    private final static String MISSINGRESOURCE = "Missing language property file for DefaultExceptionTable: ";

    /**
     * Constructor for DefaultExceptionTable - this is private and can only
     * be accessed by the <code>instance</code> method, which enforces singleton behavior
     * on the DefaultExceptionTable
     */
    private DefaultExceptionTable()
    {
        final String EXCEPTION_BND_NAME = "Exception";
        Object[] localisedExceptionSources = getExceptionSources();

        localisedExceptionSources_ = new ResourceBundle[localisedExceptionSources.length];
        for (int i = 0; i <  localisedExceptionSources.length; i++)
        {
        	localisedExceptionSources_[i] = ResourceBundle.getBundle(
        			(String)localisedExceptionSources[i]);  // uses locale default
        }
        resLocalisedException_ = ResourceBundle.getBundle(EXCEPTION_BND_NAME);

        // English default?
        if ("en".equals(Locale.getDefault().getLanguage()))
        {
            // English ... do nothing
            return;
        }
        englishExceptionSources_ = new ResourceBundle[localisedExceptionSources.length];
        for (int i = 0; i <  localisedExceptionSources.length; i++)
        {
        	englishExceptionSources_[i] = ResourceBundle.getBundle(
        			(String)localisedExceptionSources[i],
                    Locale.ENGLISH);
        }
        resEnglishException_ = ResourceBundle.getBundle(EXCEPTION_BND_NAME, Locale.ENGLISH);
    }

    /**
     * Sets the exception table to use; this implementation ignores the value
     *
     * @param exceptionTable An Integer corresponding to the table to set
     */
    public static void setExceptionTable(Integer exceptionTable)
    {
    }

    /**
     * This method builds an array of the Exception properties files as
     * specified in the "ExceptionSrcs" properties file.
     *
     * @return Object[] an array of the Exception properties files to use
     * @throws MissingResourceException if the "ExceptionSrcs" cannot be found.
     */
    private  Object[] getExceptionSources()
    {
        final String EXCEPTION_SRCS_BND_NAME = "ExceptionSrcs";
        ResourceBundle resExceptionSources = ResourceBundle.
                getBundle(EXCEPTION_SRCS_BND_NAME);

        List exceptionSrcs = new ArrayList();
            // If this throws missing resource, then can't continue so okay
            // not to catch

        Enumeration e = resExceptionSources.getKeys();
        while (e.hasMoreElements())
        {
            exceptionSrcs.add(e.nextElement());
        }
        return exceptionSrcs.toArray();
    }

    /**
     * This method will return the single instance of the <code>DefaultExceptionTable</code>,
     * constructing the instance if it does not already exist via the default constructor.
     *
     * @return DefaultExceptionTable, the single instance of the <code>DefaultExceptionTable</code>
     */
    public  static synchronized IExceptionTable instance()
    {
        if (instance_ == null)
        {
             instance_ = new DefaultExceptionTable();
        }
        return instance_;
    }

    /**
     * This method will retrieve the exception String corresponding to the
     * given errorCode String in English.  If the default locale is English,
     * the localised exception String is returned.
     *
     * @param errorCode A given String identifying the exception to be returned
     * @return          A String holding the exception.
     */
    public String getEnglishExceptionDetails(String errorCode)
    {
        String sErrorMess = null;

        if (englishExceptionSources_ == null)
        {
            sErrorMess =  getExceptionDetails(errorCode);
        }
        else
        {
            sErrorMess =  getExceptionFromTable(errorCode, englishExceptionSources_,
                    resEnglishException_);
        }

        return sErrorMess;
    }

    /**
     * This method will retrieve the exception String corresponding to the
     * given errorCode String in the current Locale.
     *
     * @param errorCode A given String identifying the exception to be returned
     * @return          A String holding the exception.
     */
    public String getExceptionDetails(String errorCode)
    {
        return getExceptionFromTable(errorCode, localisedExceptionSources_,
            resLocalisedException_);
    }

    private String getExceptionFromTable(String errorCode,
        ResourceBundle[] exceptionSources, ResourceBundle ressourceException)
    {
        String sErrorMess = null;

        if (errorCode == null)
        {
            try
            {
            	sErrorMess = ressourceException.getString("Null_exception_key_value");
            }
            catch (MissingResourceException mre)
            {
                sErrorMess = MISSINGRESOURCE + ressourceException;
            }
        }
        if (sErrorMess == null)
        {
        	// search for error description in resources
            for (int i = 0; i < exceptionSources.length; i++ )
            {
                ResourceBundle exceptionSource = exceptionSources[i];

                if (exceptionSource != null)
                {
                    try
                    {
                        sErrorMess = exceptionSource.getString(errorCode);
                    }
                    catch (MissingResourceException e)
                    {
                        sErrorMess = null;
                    }
                    if (sErrorMess != null)
                    {
                        // found it
                        break;
                    }
                }
            }
        }
        if (sErrorMess == null)
        {
        	try
            {
                StringBuffer workStr = new StringBuffer();
                workStr.append(ressourceException.getString("Unknown_error_code"));
                workStr.append(" - ").append(errorCode);
                sErrorMess = workStr.toString();
            }
        	catch (MissingResourceException mre1)
            {
            	sErrorMess = MISSINGRESOURCE + ressourceException;
            }
        }
        return sErrorMess;
    }

    /**
     * Method to return the PVCS revision information for the
     * DefaultExceptionTable class
     *
     * @return String holding the PVCS revision info for the DefaultExceptionTable class
     */
    public static String getPVCSVerNumber()
    {
    	return  pvcsVerNum_.replace('$', ' ').trim();
    }
}
