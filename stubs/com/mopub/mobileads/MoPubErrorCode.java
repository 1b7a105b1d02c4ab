/* Stand-in for the MoPub SDK: there is no ad inventory here, so every banner and interstitial fails. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
