/* Stand-in for the AdColony SDK: its video ad is an empty video that starts and finishes at once. */
package com.jirbo.adcolony;

public interface AdColonyVideoListener {
	void onAdColonyVideoStarted();
	void onAdColonyVideoFinished();
}
