/* Stand-in for the AdColony SDK: its video ad is an empty video that starts and finishes at once. */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyVideoAd {
	/** Plays on the main thread, after the call returns. */
	public void show(final AdColonyVideoListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdColonyVideoStarted();
				listener.onAdColonyVideoFinished();
			}
		});
	}
}
