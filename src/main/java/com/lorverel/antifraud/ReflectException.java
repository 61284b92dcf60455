/*
 * Unchecked exception that wraps a cause, optionally with a message, needing no throws clause.
 */
package com.lorverel.antifraud;

public class ReflectException extends RuntimeException {

	public ReflectException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReflectException(Throwable cause) {
		super(cause);
	}
}
