/*
 * Drives IabHelper against in-process billing stores under Robolectric. setUp registers a store
 * binder for the billing BIND intent in the store app's package, starts setup and idles the main
 * looper so the setup callback has run before a test reads it. Listener results land in the
 * one-element arrays last and bought, which the lambdas can write to. The tests cover setup
 * failures, the answers from the purchase screen and inventory queries.
 */
package com.jalnolor.templeadventure.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.jalnolor.templeadventure.TestStore;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
	private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	private final Application app = RuntimeEnvironment.getApplication();
	private final IabResult[] last = new IabResult[1];
	private final Purchase[] bought = new Purchase[1];

	private IabHelper setUp(IBinder store) {
		// With a null store no service is registered, which the unbindable case needs.
		if (store != null)
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "InAppBillingService"), store);
		IabHelper helper = new IabHelper(app, "key");
		helper.startSetup(result -> last[0] = result);
		shadowOf(Looper.getMainLooper()).idle();
		return helper;
	}

	private IabHelper.OnIabPurchaseFinishedListener listener() {
		return (result, purchase) -> {
			last[0] = result;
			bought[0] = purchase;
		};
	}

	@Test
	public void setupFailsWithoutTheStore() {
		// Makes any bind to the billing action fail, so setup reports the service as unavailable.
		shadowOf(app).declareActionUnbindable(BIND);
		setUp(null);
		assertTrue(last[0].toString().contains("Billing service unavailable"));
	}

	@Test
	public void setupFailsWithoutBilling() {
		setUp(new TestStore() {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				// A non-zero support answer makes setup fail with the billing v3 error.
				return 3;
			}
		});
		assertTrue(last[0].toString().contains("Error checking for billing v3 support"));
	}

	@Test
	public void thePurchaseScreensAnswers() {
		TestStore store = new TestStore();
		store.paid = true;
		IabHelper helper = setUp(store);
		assertTrue(last[0].isSuccess());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// Request code 7 ties this flow to its result; code 8 is not its own, so
		// handleActivityResult returns false and the flow stays open for the cancel that follows.
		helper.launchPurchaseFlow(activity, "temple.gold1", 7, listener());
		assertFalse(helper.handleActivityResult(8, Activity.RESULT_OK, new Intent()));
		assertTrue(helper.handleActivityResult(7, Activity.RESULT_CANCELED, new Intent()));
		assertTrue(last[0].isFailure());

		helper.launchPurchaseFlow(activity, "temple.gold1", 7, listener());
		// A null data intent fails the purchase.
		helper.handleActivityResult(7, Activity.RESULT_OK, null);
		assertTrue(last[0].isFailure());

		helper.launchPurchaseFlow(activity, "temple.gold1", 7, listener());
		// Purchase data that is not JSON fails the purchase as well.
		helper.handleActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
		assertTrue(last[0].isFailure());

		helper.launchPurchaseFlow(activity, "temple.gold1", 7, listener());
		// RESPONSE_CODE 0 with JSON naming the product succeeds, and the purchase passed to the
		// listener carries that sku.
		helper.handleActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"temple.gold1\"}"));
		assertTrue(last[0].isSuccess());
		assertEquals("temple.gold1", bought[0].getSku());
	}

	@Test
	public void theInventoryHoldsWhatIsOwnedOrFails() throws IabException {
		TestStore store = new TestStore();
		store.owned.add("temple.noads");
		// An sku the store reports as owned appears in the queried inventory.
		assertTrue(setUp(store).queryInventory(true, new ArrayList<String>()).hasPurchase("temple.noads"));

		IabHelper broken = setUp(new TestStore() {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle answer = new Bundle();
				// A non-zero RESPONSE_CODE from getPurchases makes queryInventory throw
				// IabException.
				answer.putInt("RESPONSE_CODE", 6);
				return answer;
			}
		});
		try {
			broken.queryInventory(true, new ArrayList<String>());
			fail();
		} catch (IabException expected) {
		}
	}
}
