/*
 * Starts the game on a device whose ad requests all fail, then checks both fallbacks. The
 * interstitial chain must end by starting the FullScreen activity with the activity's flag field
 * set to 1. The banner chain must leave the banner field set but no banner view in the frame.
 */
package com.jalnolor.templeadventure;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.playhaven.android.view.FullScreen;

import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void theInterstitialChainAndTheBannerFallBack() {
		GameHost host = new GameHost();
		host.run(1f);

		// Chartboost, PlayHaven, MoPub and RevMob all had no ad
		assertEquals(FullScreen.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, (int) (Integer) field(host.activity, "revMobFlag"));

		// MoPub's banner failed, AdMob's too: no banner is left on screen
		assertNotNull(field(host.activity, "bannerView"));
		FrameLayout frame = field(host.activity, "frameLayout");
		// The only child left is the game's render surface, so no failed banner stays attached.
		assertEquals(1, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof RenderSurfaceView);
	}
}
