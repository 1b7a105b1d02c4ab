/* Stand-in for the RevMob SDK: there is no ad inventory here, so popups and the app wall are not received. */
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RevMob {
	public static RevMob start(Activity activity, String appId) {
		return new RevMob();
	}

	public void showPopup(Activity activity, String placementId, RevMobAdsListener listener) {
		notReceived(listener);
	}

	public void openAdLink(Activity activity, RevMobAdsListener listener) {
		notReceived(listener);
	}

	/** Answers on the main thread, after the call returns. */
	private void notReceived(final RevMobAdsListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onRevMobAdNotReceived("No ad available");
			}
		});
	}
}
