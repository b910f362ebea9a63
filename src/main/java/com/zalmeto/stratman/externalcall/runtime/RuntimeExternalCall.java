package com.zalmeto.stratman.externalcall.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.datasources.runtime.IData;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeAtomicCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.runtime.DecisionAgentConfig;
import com.zalmeto.stratman.decisionagent.threads.DITransactionState;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.deriveddata.runtime.RuntimeDerivedData;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.exceptions.business.StratmanException;
import com.zalmeto.stratman.externalcall.runtime.support.ExternalExecutableException;
import com.zalmeto.stratman.externalcall.runtime.support.ICallData;
import com.zalmeto.stratman.externalcall.runtime.support.IExternalExecutable;
import com.zalmeto.stratman.script.runtime.RuntimeScriptException;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

/**
 * This class is used to represent an external call at runtime.
 */
public final class RuntimeExternalCall implements INamed, ISMNamed, Serializable {
    private static String pvcsVerNum_ = "$Revision:   1.13  $";

    /**
     * Java serialisation version number, re-generate this if the class attributes are changed
     * so that serialised versions are not accepted.
     */
    private static final long serialVersionUID = 1L;
    
    private static final int DEFAULT_TIMEOUT = 5;
    /**
     * Read once at class load. It is the number of seconds to wait for a shell command's output,
     * taken from "externalcall.timeout" with a default of 5.
     */
    private static final int TIMEOUT = DecisionAgentConfig.instance().getIntProperty("externalcall.timeout", DEFAULT_TIMEOUT);
    /**
     * One shared wrapper for send or receive data that is neither IData nor byte[], null included.
     * Every accessor on it returns null.
     */
    private static final ICallData EMPTY_CALL_DATA = new AbstractCallData() {
        public Object getDataObject() {
            return null;
        }
    };

    /**
     * The name of this external call
     */
    private final String externalCallName_;

    /**
     * The runtime derived data pre-execution script
     */
    private final RuntimeDerivedData preExecutionScript_;

    /**
     * The runtime derived data post-execution script
     */
    private final RuntimeDerivedData postExecutionScript_;

    /**
     * The call interface send data runtime interface
     */
    private final AbstractInterface callSendInterface_;

    /**
     * Should the call interface send interface be used as the receive interface
     */
    private final boolean sendUsedForSendAndReceive_;

    /**
     * The call interface receive runtime interface
     */
    private final AbstractInterface callReceiveInterface_;

    /**
     * The exception mapping characteristic
     */
    private final IRuntimeAtomicCharacteristic exceptionMapping_;

    /**
     * The full Java class name or full pathname of the shell
     * command to execute
     */
    private final String programName_;

    /**
     * The java class for the program
     */
    private transient Class javaClass_;

    /**
     * Instance of javaClass_
     */
    private transient Object javaObject_;

    /**
     * execute method of javaClass_
     */
    private transient Method javaMethod_;

    /**
     * Filled lazily by classForName in callJavaClass and then shared by all instances.
     */
    static Class externalExecutableClass;   
    static Class callDataClass;
    
    /**
     * Constructor for RuntimeExternalCall
     * @param externalCallName the extrenal call's name
     * @param preExecutionScript the pre-execution runtime derived data
     * @param callSendInterface the call interface runtime call interface
     * @param sendUsedForSendAndReceive send data interface is reused for receive
     * @param programName name of the program to call
     * @param callReceiveInterface the data interface for the mapping
     * @param exceptionMapping the exception mapping characteristic
     * @param postExecutionScript the post-execution runtime derived data
     */
    public RuntimeExternalCall(final String externalCallName,
                               final RuntimeDerivedData preExecutionScript,
                               final AbstractInterface callSendInterface,
                               final boolean sendUsedForSendAndReceive,
                               final String programName,
                               final AbstractInterface callReceiveInterface,
                               final IRuntimeAtomicCharacteristic exceptionMapping,
                               final RuntimeDerivedData postExecutionScript) {
        externalCallName_ = externalCallName;
        preExecutionScript_ = preExecutionScript;
        callSendInterface_ = callSendInterface;
        sendUsedForSendAndReceive_ = sendUsedForSendAndReceive;
        programName_ = programName;
        callReceiveInterface_ = callReceiveInterface;
        exceptionMapping_ = exceptionMapping;
        postExecutionScript_ = postExecutionScript;
    }

    /**
     * Returns the name of the runtime external call
     * @return external call's name
     */
    public String getName() {
        return externalCallName_;
    }

    /**
     * Gets the value of the name as an ISMValue
     * @return external call's name
     */
    public ISMValue getSMName() {
        return SMValueFactory.makeCharToken(externalCallName_);
    }

    /**
     * Executes the external call
     * @param state the ITransactionState object to manage dynamic data
     * @param tracing true if tracing should take place
     * @throws RuntimeDUException exception from data universe
     * @throws RuntimeScriptException exception from scripting
     * @throws RuntimeExternalCallException exception from external
     * system or this class
     */
    public void execute(final ITransactionState state, final boolean tracing)
    throws RuntimeDUException, RuntimeScriptException, RuntimeExternalCallException {
        if (tracing) {
            Trace.instance().logTrace(createTraceString("ExternalCallNameTrace", programName_));
        }

        // Execute pre-execution runtime derived data
        if (preExecutionScript_ != null) {
            // The pre-execution script runs outside the try below, so its exceptions are never
            // mapped to exceptionMapping_.
            preExecutionScript_.execute(state, tracing);
        }       

        Object sendData;
        Object receiveData;
        try {
            // One data state serves both directions. moveDataValues binds it to the send object
            // first and to the receive object afterwards.
            final DITransactionState dataState = new DITransactionState(state.getDataUniverse(), state.getValueFactory());

            // Move values into the send data interface
            sendData = null;
            if (callSendInterface_ != null) {
                try {
                    sendData = callSendInterface_.makeDataObject();
                    moveDataValues(callSendInterface_, state, dataState, sendData, true);
                } catch (StratmanException ex) {
                    AExceptionManager.instance().logError(ex);
                    // The original StratmanException is only logged. The thrown exception carries
                    // GET_DATA and the program name.
                    throw new RuntimeExternalCallException(
                        RuntimeExternalCallException.GET_DATA, Arrays.asList(new Object[] { programName_ }));
                }
            }

            // Execute the call
            receiveData = null;
            if (callReceiveInterface_ != null) {
                receiveData = callReceiveInterface_.makeDataObject();
            } else if (sendUsedForSendAndReceive_ && (callSendInterface_ != null)) {
                // The program receives into the very object that was sent. callJavaClass relies on
                // this identity to hand over a single wrapper for both roles.
                receiveData = sendData;
            }
            if (javaClass_ == null) {
                try {
                    // A failed lookup is not remembered, so while javaClass_ stays null every
                    // execution retries it before falling back to a shell command. javaClass_ is
                    // transient, so it is also null after deserialisation.
                    javaClass_ = Class.forName(programName_);
                } catch (ClassNotFoundException ex) {
                    javaClass_ = null;
                }
            }
            if (javaClass_ != null) {
                // If the program name refers to a loadable class then use it
                callJavaClass(javaClass_, sendData, receiveData);
            } else {
                // Else execute the call as a system shell command
                callExternalProgram(programName_, sendData, receiveData);
            }
            
            // Move the values from the data interface to the state
            if (receiveData != null) {
                try {
                    if (callReceiveInterface_ != null) {
                        moveDataValues(callReceiveInterface_, state, dataState, receiveData, false);
                    } else if (sendUsedForSendAndReceive_ && (callSendInterface_ != null)) {
                        moveDataValues(callSendInterface_, state, dataState, receiveData, false);
                    }
                } catch (StratmanException ex) {
                    AExceptionManager.instance().logError(ex);
                    throw new RuntimeExternalCallException(
                        RuntimeExternalCallException.SET_DATA, Arrays.asList(new Object[] { programName_ }));
                }
            }
        // Map exceptions if required
        } catch (RuntimeExternalCallException ex) {
            // With a mapping characteristic, the error code is stored in it and execution carries
            // on to the post-execution script. Without one, the exception propagates and the
            // post-execution script does not run.
            if (exceptionMapping_ != null) {
                // call failed
                AExceptionManager.instance().logError(ex);
                exceptionMapping_.setValue(state, state.getValueFactory().makeString(ex.getErrorCode()));
            } else {
                throw ex;
            }
        }

        // Execute post-execution runtime derived data
        if (postExecutionScript_ != null) {
            postExecutionScript_.execute(state, tracing);
        }
    }

    /**
     * Execute class, implementing IExternalExecutable, or an class that has an execute 
     * method that takes two ICallData objects and return void.
     * @param javaClass the class to execute
     * @param sendData the send data record
     * @param receiveData the receive data record
     * @throws RuntimeExternalCallException if the class cannot be executed or reports an error
     */
    private void callJavaClass(final Class javaClass, final Object sendData, final Object receiveData)
    throws RuntimeExternalCallException {

        // Wrap the Objects or byte[] into an object that
        // is accessible for the loaded class
        final ICallData sendWrapper = makeDataObjectWrapper(sendData);
        // This compares identity, not equals, so it is true only when receiveData is the sent
        // object or both are null.
        final ICallData receiveWrapper = (receiveData == sendData) ?
            sendWrapper : // Make sure call data is same as send for sendreceive
            makeDataObjectWrapper(receiveData);
        
        boolean executable = false;
        // getInterfaces lists only the interfaces the class declares directly. A class that
        // inherits IExternalExecutable from a superclass or super-interface takes the reflective
        // path.
        Class[] interfaces = javaClass.getInterfaces();
        if (interfaces.length > 0) {
            
            for (int i = 0; i < interfaces.length; i++) {
                // This lookup lies outside the try below. If IExternalExecutable cannot be loaded,
                // the NoClassDefFoundError from classForName leaves execute without being mapped.
                if (interfaces[i] == ((externalExecutableClass == null) ? (externalExecutableClass = classForName("com.zalmeto.stratman.externalcall.runtime.support.IExternalExecutable")) : externalExecutableClass)) {
                    executable = true;
                    break;
                }
            }
        }
        
        try {
            if (executable) {
                // One instance is created per RuntimeExternalCall and reused for every later
                // execution. It needs an accessible no-argument constructor.
                if (javaObject_ == null) {
                    try {
                        javaObject_ = javaClass.newInstance();  
                    } catch (InstantiationException e) {
                        javaObject_ = null;
                    } catch (IllegalAccessException e) {
                        javaObject_ = null;
                    }
                    if (javaObject_ == null) {
                        throw new RuntimeExternalCallException(
                        RuntimeExternalCallException.EXECUTE_JAVA_CLASS, Collections.singletonList(programName_));
                    }
                }
                ((IExternalExecutable)javaObject_).execute(sendWrapper, receiveWrapper);
            } else {
                try {
                    if (javaMethod_ == null) {
                        // Requires a public method execute(ICallData, ICallData). The Method is
                        // cached after the first lookup.
                        javaMethod_ = javaClass.getMethod(
                            "execute", 
                            new Class[]{((callDataClass == null) ? (callDataClass = classForName("com.zalmeto.stratman.externalcall.runtime.support.ICallData")) : callDataClass), 
                                        ((callDataClass == null) ? (callDataClass = classForName("com.zalmeto.stratman.externalcall.runtime.support.ICallData")) : callDataClass)});
                    }
                    // Method.invoke wraps anything the method throws in InvocationTargetException.
                    // An ExternalExecutableException on this path therefore reaches the Throwable
                    // handler and reports EXECUTE_JAVA_CLASS, not
                    // EXECUTE_JAVA_CLASS_EXTERNAL_ERROR.
                    javaMethod_.invoke(javaClass_, new Object[]{sendWrapper, receiveWrapper});  
                } catch (NoSuchMethodException e) {
                    throw new RuntimeExternalCallException(
                    RuntimeExternalCallException.EXECUTE_JAVA_CLASS, Collections.singletonList(programName_));
                }
            }
        } catch (ExternalExecutableException e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeExternalCallException(
                RuntimeExternalCallException.EXECUTE_JAVA_CLASS_EXTERNAL_ERROR, Arrays.asList(new Object[] {programName_}));
        } catch (RuntimeExternalCallException e) {
             // Rethrown unchanged, so codes already chosen above are not replaced by the generic
             // handler.
             throw e;
        } catch (Throwable e) {
            AExceptionManager.instance().logError(e);
            throw new RuntimeExternalCallException(
                RuntimeExternalCallException.EXECUTE_JAVA_CLASS, Arrays.asList(new Object[] {programName_}));
        }
    }

    private ICallData makeDataObjectWrapper(final Object obj) {
       ICallData callData;
        // null and any other type get EMPTY_CALL_DATA.
        if (obj instanceof IData) {
            callData = new JavaObjectCallData((IData)obj);
        } else if (obj instanceof byte[]) {
            callData = new ByteArrayCallData((byte[])obj);
        } else {
            callData = EMPTY_CALL_DATA;
        }
        return callData;
    }

    /**
     * Executes the given external program
     * @param programName the name of the program to execute
     * @param sendData the send data record
     * @param receiveData the receive data record
     * @throws RuntimeExternalCallException if fails for any reason
     */
    private void callExternalProgram(final String programName, final Object sendData, final Object receiveData)
    throws RuntimeExternalCallException {
        // Execute the program
        final Process process;
        try {
            // Runtime.exec(String) splits the name on whitespace. The name may therefore carry
            // arguments, but not quoted arguments that contain spaces.
            process = Runtime.getRuntime().exec(programName);
        } catch (Exception ex) {
            throw new RuntimeExternalCallException(
                RuntimeExternalCallException.EXECUTE_EXTERNAL_PROGRAM, Arrays.asList(new Object[] { programName }));
        }
        // Shell commands exchange raw bytes only. A non-null sendData means callSendInterface_ is
        // set. When receiveData is the sent object the send check fails first, so
        // callReceiveInterface_ is set whenever the receive check fails.
        if (sendData != null && !(sendData instanceof byte[])) {
            throw new RuntimeExternalCallException(RuntimeExternalCallException.INVALID_INTERFACE,
                Arrays.asList(new Object[] { programName, callSendInterface_.getName() }));
        }
        if (receiveData != null && !(receiveData instanceof byte[])) {
            throw new RuntimeExternalCallException(RuntimeExternalCallException.INVALID_INTERFACE,
                Arrays.asList(new Object[] { programName, callReceiveInterface_.getName() }));
        }

        // Send the data to the program
        if (sendData != null) {
            OutputStream dataOut = null;
            try {
                dataOut = process.getOutputStream();
                dataOut.write((byte[]) sendData, 0, ((byte[]) sendData).length);
            } catch (IOException ex) {
                throw new RuntimeExternalCallException(
                    RuntimeExternalCallException.EXECUTE_EXTERNAL_PROGRAM, Arrays.asList(new Object[] { programName }));
            } finally {
                // Closing the stream after writing tells the program that its input has ended.
                if (dataOut != null) {
                    try {
                        dataOut.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }

        // Read data received from the program (or error messages)
        BufferedReader errors = null;
        InputStream dataIn = null;
        // Stays true until the receive buffer is full. With no receive buffer it never clears, so
        // the loop runs for the whole timeout and only echoes stderr.
        boolean receiveDataThenError = true;
        boolean reportedErrors = false;
        try {
            // Read errors/data from process
            errors = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            int bytesToRead = 0;
            int dataOffset = 0;
            if (receiveData != null) {
                dataIn = process.getInputStream();
                bytesToRead = ((byte[]) receiveData).length;
            }
            // Example: the default of 5 gives a deadline 5000 ms from now.
            final long timeout = System.currentTimeMillis() + (TIMEOUT * 1000);
            while (System.currentTimeMillis() < timeout && receiveDataThenError) {
                // Read the data into the buffer
                if (receiveData != null) {
                    // Polling with available() and ready() stops a pass from blocking, so the
                    // deadline is checked on every pass. available() > 0 means read returns at
                    // least one byte. Example: a 10-byte buffer read as 6 and then 4 leaves
                    // dataOffset at 10 and bytesToRead at 0.
                    if (dataIn.available() > 0) {
                        int read = dataIn.read((byte[]) receiveData, dataOffset, bytesToRead);
                        dataOffset += read;
                        bytesToRead -= read;
                        if (bytesToRead == 0) {
                            receiveDataThenError = false;
                        }
                    }
                }
                if (errors.ready()) {
                    // Any output on stderr counts as a failure, even when the data arrived in
                    // full.
                    reportedErrors = true;
                    String errorLine;
                    while (errors.ready() && (errorLine = errors.readLine()) != null) {
                        System.err.println(errorLine);
                    }
                }
            }
        } catch (IOException ex) {
            throw new RuntimeExternalCallException(
                RuntimeExternalCallException.EXECUTE_EXTERNAL_PROGRAM, Arrays.asList(new Object[] { programName }));
        } finally {
            if (dataIn != null) {
                try { dataIn.close(); } catch (IOException ex) {}
            }
            if (errors != null) {
                try { errors.close(); } catch (IOException ex) {}
            }
        }
        // Destroy process if it is still running
        try {
            // exitValue throws IllegalThreadStateException while the process is still running, and
            // in that case it is killed.
            process.exitValue();
        } catch (IllegalThreadStateException ex) {
           process.destroy();
        }

        // Exit
        if (reportedErrors) {
            // Errors take precedence over a timeout when both occur.
            throw new RuntimeExternalCallException(
                RuntimeExternalCallException.PROGRAM_ERRORS, Arrays.asList(new Object[] { programName }));
        }
        // A timeout is reported only when a receive buffer was expected and was not filled.
        if (receiveDataThenError && receiveData != null) {
            throw new RuntimeExternalCallException(
                RuntimeExternalCallException.TIMEOUT, Arrays.asList(new Object[] { programName }));
        }
    }


    /**
     * Set the values of the required characteristics in the new data structure from the current state
     * @param dataInterface data interface being used
     * @param state the state currently being used
     * @param newState a new transaction state for the data interface
     * @param dataObject the JavaObject used by the interface
     * @param sending true if sending values to the data object, false if receiving
     * @throws RuntimeDUException facilitate debugging
     */
    private static void moveDataValues(final AbstractInterface dataInterface, final ITransactionState state,
                                       final DITransactionState newState, final Object dataObject,
                                       final boolean sending) throws RuntimeDUException {
        final IRuntimeCharacteristic[] characteristics = dataInterface.getCharacteristics();
        // Binds the shared state to the given object before copying, so the same characteristics
        // read from or write to this object.
        newState.setDataInterface(dataInterface.getDataInterfaceDefinition().getDataInterface(dataObject));

        // Sending copies from the caller's state into the data object; receiving copies back the
        // other way.
        if (sending) {
            moveStateValues(characteristics, state, newState);
        } else {
            moveStateValues(characteristics, newState, state);
        }
    }

    /**
     * Copies the values of the required characteristics from one transaction
     * state to another. The values are moved in reverse order.
     * @param characteristics array of characteristics
     * @param source source transaction state object
     * @param target target transaction state object
     * @throws RuntimeDUException facilitate debugging
     */
    private static void moveStateValues(final IRuntimeCharacteristic[] characteristics,
                                        final ITransactionState source,
                                        final ITransactionState target)
    throws RuntimeDUException {
        // Characteristics are copied from last to first, and array elements from arraySize down to
        // 1. Array indices here are 1-based.
        for (int i = characteristics.length - 1; i >= 0; i--) {
            final IRuntimeCharacteristic characteristic = characteristics[i];
            if (characteristic.isArray()) {
               final IRuntimeArrayCharacteristic arrayCharacteristic = characteristic.getArrayVersion();
               final int arraySize = arrayCharacteristic.getArraySize();
               for (int j = arraySize; j >= 1; j--) {
                   final ISMValue value = arrayCharacteristic.getValue(source, j);
                   arrayCharacteristic.setValue(target, j, value);
               }
            } else {
                final ISMValue value = characteristic.getAtomicVersion().getValue(source);
                characteristic.getAtomicVersion().setValue(target, value);
            }
        }
    }

    /**
     * Fills in the message with the passed generic value
     * @param messageName the message name
     * @param value the generic value
     * @return filled in message string
     */
    private static final String createTraceString(final String messageName, final String value) {
        final IFormatString formatString = TraceHelper.instance().getFormatString(messageName);
        // Without a configured format string, the trace reads "<messageName>: <value>".
        if (formatString == null) {
            return new StringBuffer().append(messageName).append(": ").append(value).toString();
        } else {
            formatString.setValue("Value", value);
            return formatString.getString();
        }
    }
    /** Overriden to manage object versioning issues. */
    private void readObject (ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // Consumes the int written by writeObject, and both methods must keep this order for the
        // stream to line up. The transient class, instance and method come back null and are
        // reloaded on the next execute.
        in.readInt ();
        in.defaultReadObject ();
    }

    /** Overriden to manage object versioning issues. */
    private void writeObject (ObjectOutputStream out) throws IOException {
        out.writeInt (0);
        out.defaultWriteObject();
    }

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$',' ').trim();
	}

    /**
     * Turns a missing class into NoClassDefFoundError. It is an Error, so only the Throwable
     * handler in callJavaClass catches it.
     */
    static Class classForName(final java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * The defaults return null, so each subclass answers only for its own kind of data.
     */
    private static abstract class AbstractCallData implements ICallData {
        protected AbstractCallData() {}

        public IData getAsDataContainer() {
            return null;
        }
        
        public byte[] getAsByteArray() {
            return null;
        }
        
        public abstract Object getDataObject();
    }

    private static class JavaObjectCallData extends AbstractCallData {
        
        private final IData data_;

        JavaObjectCallData(final IData data) {
            super();
            data_ = data;
        }
        
        public Object getDataObject() {
            return getAsDataContainer();
        }
        
        public IData getAsDataContainer() {
            return data_;
        }      
    }

    private static class ByteArrayCallData extends AbstractCallData {

        private final byte[] data_;

        ByteArrayCallData(final byte[] data) {
            super();
            data_ = data;
        }
        
        public Object getDataObject() {
            return getAsByteArray();
        }
        
        public byte[] getAsByteArray() {
            return data_;
        }
    }
}
