/*
 * Calls a public static Java method named by a dotted string, passing it a value-store view of the
 * current transaction state, and returns no value. The string is split at its last period into a
 * class name and a method name. The class is loaded, the method is looked up with one
 * ISMValueStore parameter, and it is invoked through a TransactionStateValueStore that is
 * invalidated once the call returns. Lookup and call failures are turned into
 * RuntimeScriptException codes.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ISMValueStore;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class RuntimeExternalCallExpression implements IRuntimeExpression {

    /**
     * CVS version information
     */
    private static String pvcsVerNum_ = "$Revision:   1.2  $";

    private static final long serialVersionUID = 1L;

    /**
     * Expression name for errors
     */
    private final static String NAME = "External Call";

    /**
     * Signature every target method must match: exactly one ISMValueStore parameter.
     */
    private final static Class[] PARAMETERS = new Class[] { ISMValueStore.class };

    /**
     * Method
     */
    private String method_;

    public static String getPVCSVerNumber()
    {
        return (pvcsVerNum_.replace('$', ' ').trim());
    }

    /**
     * RuntimeExternalCallExpression constructor
     *
     * @param method String
     */
    public RuntimeExternalCallExpression(final String method)
    {
        if (method == null)
            throw new IllegalArgumentException("Method cannot be null");
        method_ = method;
    }

    /** {@inheritDoc} */
    public final ISMValue execute(final ITransactionState state) throws RuntimeScriptException
    {
        // No return value
        String className;
        String methodName;

        // Example: "a.b.Util.run" has its last period at index 8, giving class "a.b.Util" and
        // method "run".
        int lastPeriod = method_.lastIndexOf('.');
        className = method_.substring(0, lastPeriod);
        methodName = method_.substring(lastPeriod + 1);

        try
        {
            final Class clazz = Class.forName(className);
            // getMethod finds only public methods, so a non-public one ends up as
            // NoSuchMethodException and error SS0024.
            final Method method = clazz.getMethod(methodName, PARAMETERS);

            // Check the method is static
            if ((method.getModifiers() & Modifier.STATIC) == 0)
                throw new RuntimeScriptException("SS0024", Arrays.asList(new String[] { NAME, methodName, className }));

            final TransactionStateValueStore storeFacade = new TransactionStateValueStore(state);
            // The receiver is null because only static methods reach this point.
            method.invoke(null, storeFacade);
            // Invalidate the facade so nobody holds onto it
            storeFacade.invalidate();
        }
        catch (RuntimeScriptException rse)
        {
            // Rethrown unchanged so that the SS0024 raised for a non-static method is not
            // rewrapped by the Throwable handler below.
            throw rse;
        }
        catch (InvocationTargetException ite)
        {
            // The exception thrown by the called method itself is logged, not the reflective
            // wrapper.
            AExceptionManager.instance().logError(ite.getTargetException());
            throw new RuntimeScriptException("SS0027", Arrays.asList(new String[] { NAME, methodName }));
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new RuntimeScriptException("SS0023", Arrays.asList(new String[] { NAME, cnfe.getMessage() }));
        }
        catch (NoSuchMethodException nsme)
        {
            throw new RuntimeScriptException("SS0024", Arrays.asList(new String[] { NAME, methodName, className }));
        }
        catch (Throwable t)
        {
            // Catch any other exceptions or errors
            AExceptionManager.instance().logError(t);
            throw new RuntimeScriptException("SS0028", Arrays.asList(new String[] { NAME, methodName }));
        }
        return null;
    }

    private void writeObject(ObjectOutputStream os) throws IOException
    {
        os.writeInt(0);
        // Only the method string follows the zero marker, and readObject must read the same two
        // items in the same order.
        os.writeUTF(method_);
    }

    private void readObject(ObjectInputStream is) throws IOException
    {
        is.readInt();
        method_ = is.readUTF();
    }

}
