/*
 * Returns the exception's message, which Java allows to be null.
 */
package com.selrelia.helper;

public class ExceptionUtils {
	public static String getMessage(Exception e) {
		return e.getMessage();
	}
}
