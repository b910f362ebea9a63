package com.zalmeto.stratman.components.business;

import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * This class is used to launch a project from another class.
 * This class is used to enable Stratman classes to be launched
 * without a specific Java application.  The class used as the
 * launcher is {@link com.zalmeto.stratman.components.business.Launcher}
 * and the first argument is the Java class to launch and all
 * other arguments are passed to the <code>main</code> method.
 *
 * @see #main(String[])
 *
 */
public final class Launcher extends ThreadGroup
{
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Both methods are filled in by setup before the launch thread starts. They are static, so
	 * only one launched class is held at a time.
	 */
	private static Method exceptionOccuredMethod_ = null;
	private static Method mainMethod_ = null;

	/**
	 * Constructs a new <code>Launcher</code> object.
	 */
	public Launcher()
	{
		super("Launcher");
	}

	/**
	 * The <code>main</code> method for launching the application
	 *
	 * @param args the <code>String[]</code> arguments.  The first
	 *             value is the Java class to launch and all other
	 *             arguments are passed to the <code>main</code> method.
	 *
	 */
	public static void main(String[] args)
	{
		// With no arguments only the usage text is printed; nothing is launched.
		if (args.length == 0)
		{
			outputUsage();
			return;
		}

		// The runner below relies on mainMethod_ being set, so the thread must not start unless
		// setup succeeds.
		if (!setup(args[0]))
		{
			return;
		}

		//Define a runnable that is added to this thread
		//group and invokes the main method of the launched class
		final String[] immutableArgs = args;
		Runnable runner = new Runnable()
						  {
				public void run()
				{
					// args[0] is the class name and the rest shift down by one, e.g.
					// {"a.B","x","y"} becomes {"x","y"}.
					String[] runArgs = new String[immutableArgs.length - 1];
					for(int ii = 0; ii < runArgs.length; ii++)
					{
						runArgs[ii] = immutableArgs[ii + 1];
					}
					try
					{
						// The array is wrapped in Object[] so the String[] reaches main as its
						// single argument instead of being spread out as the argument list.
						mainMethod_.invoke(null, new Object[] { runArgs });
					}
					catch(IllegalAccessException iae)
					{
						exceptionOccured(iae);
					}
					catch(InvocationTargetException ite)
					{
						// This unwraps the reflection wrapper so the launched code's own exception
						// is logged and passed to its hook.
						exceptionOccured(ite.getTargetException());
					}
				}
			};
		// The thread belongs to a Launcher group, so anything escaping run() reaches
		// uncaughtException below.
		Thread t = new Thread(new Launcher(), runner);
		t.start();
	}

	/**
	 * Handles an exception not caught by a thread in this group.
	 *
	 * @param t The <code>Throwable</code> that was thrown from the called method.
	 */
	public void uncaughtException(Thread thread, Throwable t)
	{
		exceptionOccured(t);
	}

	/**
	 * Logs the occurrence of the exception.  If the launched class has a
	 * static <code>exceptionOccured(Throwable)</code> method, it is called
	 * with the <code>Throwable</code>.
	 *
	 * @param t The <code>Throwable</code> that was thrown from the called method.
	 */
	private static void exceptionOccured(Throwable t)
	{
		// The exception is always logged first; the launched class's hook is optional.
		AExceptionManager.instance().logError(t);

		if (exceptionOccuredMethod_ != null)
		{
			try
			{
				// Failures inside the hook are logged and swallowed, so they never re-enter this
				// method.
				exceptionOccuredMethod_.invoke(null, t);
			}
			catch(InvocationTargetException ite)
			{
				AExceptionManager.instance().logError(ite.getTargetException());
			}
			catch(Throwable th)
			{
				AExceptionManager.instance().logError(th);
			}
		}
	}

	/**
	 * Output the usage of this Launcher.
	 */
	private static final void outputUsage()
	{
		System.out.println(
			"Usage:\n" +
			"Launcher <class> <args>\n\n" +
			"\t <class> - name of the class to launch. The class\n" +
			"\t           must have a main method\n\n" +
			"\t <args>  - Argument(s) to be passed to the main\n"+
			"\t           method of the class <class>");
	}

	/**
	 * Setup the Launcher so that a fast fail occurs if the Java
	 * class to launch does not exist, does not have a main() method,
	 * or the main() method is not declared static.
	 *
	 * @param className the <code>String</code> name of the class to launch.
	 * @return Whether the class to launch has the correct setup.  This is
	 *         whether the class exists, the main method exists, and the main
	 *         method is static.  If any of these is not true then the Launcher
	 *         cannot be started.
	 */
	private static boolean setup(String className)
	{
		Class theClass;
		try
		{
			theClass = Class.forName(className);
		}
		catch(ClassNotFoundException cnfe)
		{
			// launcherClass is resolved lazily through classForName and cached. It serves as the
			// logger's source class.
			Logger.instance().error(launcherClass == null ? (launcherClass = classForName("com.zalmeto.stratman.components.business.Launcher")) : launcherClass, "The class " + className
									+ " can not be found");
			AExceptionManager.instance().logError(cnfe);
			return false;
		}
		//Find the main method
		try
		{
			String[] args = new String[0];
			// Only a public main(String[]) is found, including an inherited one.
			mainMethod_ = theClass.getMethod("main", args.getClass());
		}
		catch(NoSuchMethodException nsme)
		{
			Logger.instance().error(launcherClass == null ? (launcherClass = classForName("com.zalmeto.stratman.components.business.Launcher")) : launcherClass, "The class " + className +
									" does not have a main(String[]) method");
			AExceptionManager.instance().logError(nsme);
			return false;
		}

		//Check to make sure that the main method is declared static
		if (!Modifier.isStatic(mainMethod_.getModifiers()))
		{
			Logger.instance().error(launcherClass == null ? (launcherClass = classForName("com.zalmeto.stratman.components.business.Launcher")) : launcherClass, "The class " + className +
									" does not have a static main(String []) method");
			return false;
		}

		//Get the exception thrown method
		try
		{
			// The hook is optional. If it is missing or not static it stays null and the launch
			// still goes ahead.
			exceptionOccuredMethod_ = theClass.getMethod("exceptionOccured", throwableClass == null ? (throwableClass = classForName("java.lang.Throwable")) : throwableClass);
		}
		catch(NoSuchMethodException nsme)
		{
			exceptionOccuredMethod_ = null;
		}

		if (exceptionOccuredMethod_ != null)
		{
			if (!Modifier.isStatic(exceptionOccuredMethod_.getModifiers()))
			{
				exceptionOccuredMethod_ = null;
			}
		}
		return true;
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
	static Class launcherClass;
	static Class throwableClass;
	/**
	 * This turns the checked ClassNotFoundException into an error so the lookup can sit inside an
	 * expression.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
