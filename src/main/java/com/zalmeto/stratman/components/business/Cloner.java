package com.zalmeto.stratman.components.business;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * <p>
 * This class allows you to clone an object if the cloneable version of
 * clone() is not public. All this class does is use reflection to give us
 * access to the clone() declared public in the object's class, one of its
 * superclasses or one of its interfaces.
 * </p>
 */
public class Cloner
{
	private static String pvcsVerNum_ = "$Revision:   1.1  $";
	
	/**
	 * private constructor so that this class cannot be instantiated
	 */
	private Cloner()
	{}

	/**
	 * The clone() method will invoke clone() on objects for which it has access to. If
	 * the object's clone() is not accessible, CloneNotSupportedException is thrown.
	 *
	 * @param	cloned	The object which is supposed to be cloned.
	 * @return	Object	a clone of the original object.
	 * @exception	CloneNotSupportedException	If there is no public clone() in the
	 *												object's class, or its superclass or
	 *												its interfaces, CloneNotSupportedException
	 *												is thrown.
	 * @exception	NullPointerException		if <code>cloned</code> is null
	 */
	public static Object clone(Cloneable cloned)
			throws CloneNotSupportedException
	{
		// if this is null then a clone cannot be produced
		if (null == cloned)
		{
			throw new NullPointerException ();
		}

		// declare a message which we will send out if there is a problem
		String message = "";
		// we not going to pass in any arguments so pass in null
		Class[] argumentTypes = null;
		Method method = null;
		try
		{
			// The class's own clone() is only taken if the class is public. Object.clone() is
			// protected and getMethod returns public members only, so a class must declare clone()
			// public somewhere in its hierarchy for this to succeed.
			method = getMethodInPublic(cloned.getClass(), "clone", argumentTypes);
			// When no public clone() is found, control falls through to the throw below with an
			// empty message.
			if (null != method)
			{
				// A null argument array is invoked as a call with no arguments.
				return method.invoke(cloned, (Object[]) null);
			}
		}
		catch (IllegalAccessException iae)
		{
			message = new StringBuffer().append("illegal access to clone() for").append(cloned).toString();
		}
		catch (InvocationTargetException ite)
		{
			// Whatever clone() itself threw is not passed on; the caller sees only this message.
			message = "invocation target exception";
		}
		// caught some exception somewhere or if we could not get a Method object
		throw new CloneNotSupportedException(message);
	}

	/**
	 * Looks up a public method, only in public classes. This method will traverse
	 * up the superclass chain and through the interface hierarchy and try to get
	 * the specified method.
	 *
	 * @param	klass			The class from which we want to fetch the Method object.
	 * @param	methodName		The name of the method we wish to fetch.
	 * @param	argumentTypes	The argument types of the method we wish to fetch. Null
	 *							if no arguments are expected.
	 * @return	Method		The Method object or null if the method could not be found.
	 */
	private static Method getMethodInPublic(Class klass, String methodName, Class argumentTypes[])
	{
		Method method = null;
		if (null == klass)
		{
			// Ends the recursion: Object and interfaces have no superclass.
			return method;
		}
		else
		{
			// is public
			if ((klass.getModifiers() & Modifier.PUBLIC) != 0)
			{
				try
				{
					// A missing method raises an exception here. Any exception leaves method null
					// so the search goes on.
					method = klass.getMethod(methodName, argumentTypes);
				}
				catch (Exception exception)
				{
				}
			}
			if (null == method)
			{
				// look for a public method in the superclass
				method = getMethodInPublic(klass.getSuperclass(), methodName, argumentTypes);
			}
			if (null == method)
			{
				// look for a public method in any interface the klass implements
				Class[] interfaces = klass.getInterfaces();
				int ifaceIndex = 0;
				// Interfaces are tried in declaration order, and the first match wins.
				while (ifaceIndex < interfaces.length && null == method)
				{
					method = getMethodInPublic(interfaces[ifaceIndex], methodName, argumentTypes);
					++ifaceIndex;
				}
			}
		}
		return method;
	}

	/**
	 * @return PVCS version number
	 */
	public static String getPVCSVerNumber ()
	{
		// Turns each '$' into a space and trims, so "$Revision:   1.1  $" gives "Revision:   1.1".
		return pvcsVerNum_.replace('$',' ').trim();
	}
}
