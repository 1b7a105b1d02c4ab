/* Stand-in for the MoPub SDK: there is no ad inventory here, so every banner and interstitial fails. */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	private BannerAdListener bannerAdListener;

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Answers on the main thread, after the call returns. */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (bannerAdListener != null)
					bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
			}
		});
	}

	public void setBannerAdListener(BannerAdListener listener) {
		bannerAdListener = listener;
	}

	public void destroy() {
	}
}
