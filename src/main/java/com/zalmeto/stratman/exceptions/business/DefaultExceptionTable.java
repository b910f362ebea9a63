package com.zalmeto.stratman.exceptions.business;

import com.zalmeto.stratman.logging.Logger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DefaultExceptionTable implements IExceptionTable {


    private static String   pvcsVerNum_ = "$Revision:   1.2.1.0  $";
    public static final Integer DA_EXCEPTIONS_TABLE = new Integer( 1 );
    public static final String UNKNOWN_ERROR = "UK0000";
    private static IExceptionTable instance_;


    private static ResourceBundle[] localisedExceptionSources_;
    private static ResourceBundle[] englishExceptionSources_;
    private static ResourceBundle resLocalisedException_;
    private static ResourceBundle resEnglishException_;
    private static final String MISSINGRESOURCE = "Missing language property file for DefaultExceptionTable: ";

   /**
    * The constructor fills the static bundle fields. They hold data only after the first
    * instance() call has built the singleton.
    */
   private DefaultExceptionTable() {
      String nameBase = "Exception";

      // Get the names of all the exception sources from a config file
      Object[] exceptionSources = getExceptionSources();

      // Load the localised exceptions sources from Resource bundles.
      localisedExceptionSources_ = new ResourceBundle [exceptionSources.length];
      // A missing source bundle is logged and leaves a null slot in the array, which the lookup
      // loop skips.
      for (int i = 0; i < exceptionSources.length; i++) try {
         localisedExceptionSources_[i] = ResourceBundle.getBundle((String) exceptionSources[i]);
      } catch (MissingResourceException e){
          // Can't find a Resource Bundle for a particular locale
          Logger.instance().warn( this, e.getMessage() );
      }
      // This has no catch, so a missing Exception bundle makes construction fail and instance_
      // stays null; the next instance() call tries again.
      resLocalisedException_ = ResourceBundle.getBundle (nameBase);

      // If the locale is not set to English then load the English messages as well.
      if ( ! Locale.getDefault().getLanguage().equals( "en" ) ) {
        englishExceptionSources_ = new ResourceBundle [exceptionSources.length];
        for (int i = 0; i < exceptionSources.length; i++){
          // Unlike the localised loop, a missing bundle here is not caught and propagates out of
          // the constructor.
          englishExceptionSources_[i] = ResourceBundle.getBundle((String) exceptionSources[i], Locale.ENGLISH);
        }
        resEnglishException_ = ResourceBundle.getBundle (nameBase, Locale.ENGLISH);
      }
   }

   /**
    * Hook for switching exception tables at runtime.
    * Only one exception table is supported, so this does nothing.
    */
   public static void setExceptionTable(Integer table) {
   }

   /**
    * Returns a string array of the exception sources
    * The names of the all the classes which hold exception details are stored
    * in a Resource Bundle.
    *
    * @return Object[]
    */
   private Object[] getExceptionSources() {
      // Only the keys of ExceptionSrcs are used, as bundle base names, and the values are ignored.
      // Search order follows getKeys, so the file order need not decide which source wins for a
      // duplicate code.
      ResourceBundle rbExceptionSrcs = ResourceBundle.getBundle("ExceptionSrcs");
      List exceptionSrcs = new ArrayList();

      Enumeration keys = rbExceptionSrcs.getKeys();
      while (keys.hasMoreElements()) {
         exceptionSrcs.add(keys.nextElement());
      }
      return(exceptionSrcs.toArray());
   }

   /**
    * Returns the singleton for the DefaultExceptionTable.
    * @return IExceptionTable the table wrapped by this object.
    */
   public static synchronized IExceptionTable instance() {
      // Lazy creation under the class lock, so only one table is ever constructed.
      if (instance_ == null)
         instance_ = new DefaultExceptionTable();
      return instance_;
   }

   public String getEnglishExceptionDetails (String code) {
      String os = null;
      // Null here means the default locale is English.
      if (englishExceptionSources_ == null) {
    	  os = getExceptionDetails(code);
   	  } else {
   	      os = getExceptionFromTable(code, englishExceptionSources_, resEnglishException_);
   	  }
      return os;
   }

   public String getExceptionDetails (String code) {
      return getExceptionFromTable(code, localisedExceptionSources_, resLocalisedException_);
   }


   private String getExceptionFromTable (String code, ResourceBundle[] tables, ResourceBundle defaultBundle) {
      String text = null;

      // A null String cannot be translated.
      if (code == null) try {
         // A null code is handled before the loop, because getString(null) throws
         // NullPointerException.
         text = defaultBundle.getString ("Null_exception_key_value");
      } catch (MissingResourceException mre) {
         // We might be unable to load the bundles ...
         text = DefaultExceptionTable.MISSINGRESOURCE + defaultBundle;
      }

      // Search all the bundles in the array for the first matching key
      if (text == null)
         for (int i = 0; i < tables.length; i++) {
            ResourceBundle exceptionBundle = tables [i];

            if (exceptionBundle == null) continue;

            try {
               // A MissingResourceException only means this bundle lacks the code, so the next one
               // is tried.
               text = exceptionBundle.getString (code);
            } catch (MissingResourceException mre) {
            }

            if (text != null)
               break;
         }

      // For unknown codes return the code and a "default message"
      if (text == null) try {
        // Example: code "AB01" yields the Unknown_error_code text followed by " - AB01". This
        // method never returns null.
        text = defaultBundle.getString ("Unknown_error_code") + " - " + code;
      } catch (MissingResourceException mre1) {
        // We might be unable to load the bundles ...
        text = DefaultExceptionTable.MISSINGRESOURCE + defaultBundle ;
      }

      return (text);
   }

    /**
     *  Returns the revision number
     */
    
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }
}
