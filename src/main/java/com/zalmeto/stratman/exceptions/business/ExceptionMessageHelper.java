package com.zalmeto.stratman.exceptions.business;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ExceptionMessageHelper {
    /**
     * Platform line separator, so every line of a message ends in "\r\n" on Windows and "\n"
     * elsewhere.
     */
    private static final String LINE_SEPARATOR = 
        System.getProperty("line.separator");

    /**
     * @param msgType  The type of message e.g. Error, Warning, Information
     * @param text     The text associated with the message  
     * @param errorCode The code of the exception  
     * @param alias    The alias which was in use at the time 
     * @return         String 
     */
    public static final String createErrorMessage(String msgType, String text,
                                                  String errorCode, String alias) {

        StringBuffer errorMsg = new StringBuffer();
        // Builds on the three-argument form, so the thread and alias line always comes after the
        // header and message lines.
        errorMsg.append(createErrorMessage(msgType, text, errorCode));

        String threadName = Thread.currentThread().getName();

        errorMsg.append("Thread \t");
        errorMsg.append(threadName);
        errorMsg.append("\tAlias \t");
        errorMsg.append(alias);
        errorMsg.append(LINE_SEPARATOR);

        return errorMsg.toString();     
    }

    /**
     * @param msgType  The type of message e.g. Error, Warning, Information
     * @param text     The text associated with the message  
     * @param errorCode The code of the exception  
     * @return        String 
     */
    public static final String createErrorMessage(String msgType, String text, 
                                                  String errorCode) {
        StringBuffer errorMsg = new StringBuffer();

        // A new DateFormat is made on each call because DateFormat instances are not safe to share
        // between threads. The English locale keeps the timestamp the same whatever the default
        // locale is.
        DateFormat format = DateFormat.getDateTimeInstance(
                                                   DateFormat.LONG, 
                                                   DateFormat.LONG, 
                                                   Locale.ENGLISH);
        
        String timeStamp = format.format(new Date());
        
        // The layout is "<type> \t<code> \t<timestamp>" and then "Message \t<text>", each ended by
        // LINE_SEPARATOR. A null argument appears as the text "null".
        errorMsg.append(msgType);
        errorMsg.append(" \t");
        errorMsg.append(errorCode);
        errorMsg.append(" \t");
        errorMsg.append(timeStamp);
        errorMsg.append(LINE_SEPARATOR);
        errorMsg.append("Message \t");
        errorMsg.append(text);
        errorMsg.append(LINE_SEPARATOR);

        return errorMsg.toString();
    }
}
