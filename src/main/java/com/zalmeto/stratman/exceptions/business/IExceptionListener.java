package com.zalmeto.stratman.exceptions.business;

import java.util.EventListener;

/**
* Interface to notify of Exceptions. A class must implement this interface 
* and register with an entity capable of raising ExceptionEvents in order to 
* be notified in case of an Exception.
*/
public interface IExceptionListener extends EventListener {

    /**
     * The source of evt is the raised Throwable, which is available through getException.
     */
    void exceptionRaised(ExceptionEvent evt);
}
