package com.jalnolor.templeadventure.util;

/**
 * Thrown when a billing query fails, with the failed result as its message.
 */
public class IabException extends Exception {
	private static final long serialVersionUID = 1L;

	public IabException(IabResult result) {
		super(result.toString());
	}
}
