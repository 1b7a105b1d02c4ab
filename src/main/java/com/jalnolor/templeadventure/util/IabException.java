package com.jalnolor.templeadventure.util;

/**
 * Thrown when a billing query fails; carries the failed result.
 */
public class IabException extends Exception {
	private static final long serialVersionUID = 1L;

	IabResult mResult;

	public IabException(IabResult result) {
		super(result.toString());
		mResult = result;
	}
}
