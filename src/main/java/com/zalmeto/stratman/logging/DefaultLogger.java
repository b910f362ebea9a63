package com.zalmeto.stratman.logging;

/**
 * Logger which prints all messages to standard output.
 */
public class DefaultLogger extends Logger implements ILogger {

	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * Constructor for DefaultLogger
	 */
	public DefaultLogger() {
		super();
	}

	public void assertLog(Class arg0, Object arg1, boolean arg2) {
		System.out.println(arg1.toString());
	}

	public void assertLog(Object arg0, Object arg1, boolean arg2) {
		System.out.println(arg1.toString());
	}

	public void debug(Class arg0, Object arg1) {
		System.out.println(arg1.toString());
	}

	public void debug(Object arg0, Object arg1) {
		System.out.println(arg1.toString());
	}

	public void error(Class arg0, Object arg1) {
		System.out.println(arg1.toString());

	}

	public void error(Object arg0, Object arg1) {
		System.out.println(arg1.toString());
	}

	public void exception(Class arg0, Throwable arg1) {
		System.out.println(arg1.toString());

	}

	public void exception(Class arg0, Throwable arg1, Object arg2) {
		System.out.println(arg1.toString());

	}

	public void exception(Object arg0, Throwable arg1) {
		System.out.println(arg1.toString());

	}

	public void exception(Object arg0, Throwable arg1, Object arg2) {
		System.out.println(arg1.toString());
		System.out.println(arg2.toString());
	}

	public void info(Class arg0, Object arg1) {
		System.out.println(arg1.toString());
	}

	public void info(Object arg0, Object arg1) {
		System.out.println(arg1.toString());
	}

	public void enableUserLogging(String userID_) {
	}

	public void warn(Class arg0, Object arg1) {
		System.out.println(arg1.toString());
	}

	public void warn(Object arg0, Object arg1) {
		System.out.println(arg1.toString());
	}

	/**
	 * @return the revision number without the surrounding '$' markers
	 */
	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
