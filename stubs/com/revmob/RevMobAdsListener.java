/* Stand-in for the RevMob SDK: there is no ad inventory here, so popups and the app wall are not received. */
package com.revmob;

public interface RevMobAdsListener {
	void onRevMobAdReceived();
	void onRevMobAdNotReceived(String message);
	void onRevMobAdDisplayed();
	void onRevMobAdDismiss();
	void onRevMobAdClicked();
}
