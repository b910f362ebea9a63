/*
 * Writes every ILogger call to standard output with System.out.println, ignoring the class or
 * object argument and the assertion flag. Each call prints msg.toString() or throwable.toString(),
 * so a null msg or throwable raises a NullPointerException instead of logging. No filtering or
 * level marker is applied, so all levels look the same in the output. enableUserLogging has no
 * effect.
 */
package com.zalmeto.stratman.logging;

/**
 * Logger which prints all messages to standard output.
 */
public class DefaultLogger extends Logger implements ILogger {

	/**
	 * Raw keyword-expanded revision text; getPVCSVerNumber derives the displayed form from it.
	 */
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

	/**
	 * Constructor for DefaultLogger
	 */
	public DefaultLogger() {
		super();
	}

	public void assertLog(Class cls, Object msg, boolean assertion) {
		System.out.println(msg.toString());
	}

	public void assertLog(Object thisObj, Object msg, boolean assertion) {
		System.out.println(msg.toString());
	}

	public void debug(Class cls, Object msg) {
		System.out.println(msg.toString());
	}

	public void debug(Object thisObj, Object msg) {
		System.out.println(msg.toString());
	}

	public void error(Class cls, Object msg) {
		System.out.println(msg.toString());

	}

	public void error(Object thisObj, Object msg) {
		System.out.println(msg.toString());
	}

	public void exception(Class cls, Throwable throwable) {
		System.out.println(throwable.toString());

	}

	public void exception(Class cls, Throwable throwable, Object msg) {
		System.out.println(throwable.toString());

	}

	public void exception(Object thisObj, Throwable throwable) {
		System.out.println(throwable.toString());

	}

	public void exception(Object thisObj, Throwable throwable, Object msg) {
		// Prints two lines, with the throwable's toString first and then the message; no stack
		// trace is printed.
		System.out.println(throwable.toString());
		System.out.println(msg.toString());
	}

	public void info(Class cls, Object msg) {
		System.out.println(msg.toString());
	}

	public void info(Object thisObj, Object msg) {
		System.out.println(msg.toString());
	}

	public void enableUserLogging(String userID_) {
	}

	public void warn(Class cls, Object msg) {
		System.out.println(msg.toString());
	}

	public void warn(Object thisObj, Object msg) {
		System.out.println(msg.toString());
	}

	/**
	 * @return the revision number without the surrounding '$' markers
	 */
	public static String getPVCSVerNumber() {
		// Each '$' becomes a space before trimming, so "$Revision:   1.2  $" yields "Revision:
		// 1.2", keeping the inner spaces.
		return pvcsVerNum_.replace('$', ' ').trim();
	}

}
