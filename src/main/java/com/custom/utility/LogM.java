/*
 * Static error, debug and info logging methods, each taking one message string.
 */
package com.custom.utility;

public class LogM {

	public static void e(String msg) {
	}

	public static void d(String msg) {
	}

	public static void i(String msg) {
	}

}
