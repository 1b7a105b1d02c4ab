/* Stand-in for the old AdMob SDK (com.google.ads): there is no ad inventory here, so every banner request fails. */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
