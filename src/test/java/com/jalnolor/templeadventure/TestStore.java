package com.jalnolor.templeadventure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingStore;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * The store's billing service as the tests use it: it records each item asked for; set paid by a test,
 * its purchase screen comes up (the test pays for the player), and it reports what is owned.
 */
public class TestStore extends InAppBillingStore {
	public final ArrayList<String> asked = new ArrayList<String>();
	public final ArrayList<String> owned = new ArrayList<String>();
	public boolean paid;

	/** The player pays on the purchase screen that the game brought up last; the item is then owned. */
	public void pay(Activity activity) {
		String sku = asked.get(asked.size() - 1);
		owned.add(sku);
		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\"}").putExtra("INAPP_DATA_SIGNATURE", "");
		shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, paid);
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		asked.add(sku);
		if (!paid)
			return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("store.BUY").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
		for (String sku : owned) {
			answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"" + sku + "\"}");
			answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("");
		}
		return answer;
	}
}
