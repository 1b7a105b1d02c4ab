/*
 * Wraps the store's billing service for the game. startSetup binds to the service and reports
 * through a listener whether version 3 billing works. launchPurchaseFlow gets a buy intent and
 * starts the purchase screen, and handleActivityResult, fed from the activity's onActivityResult,
 * ends that flow by calling the listener kept for it. queryInventory reads the owned purchases
 * into an Inventory. mService is set only once the binding connects, so purchases and queries
 * depend on a finished setup, and mAsyncInProgress lets only one purchase flow run at a time.
 */
package com.jalnolor.templeadventure.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.jalnolor.templeadventure.system.DLog;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing client over the store's billing service (version 3): binds to the service, checks that
 * billing is supported, queries what the player owns and runs the purchase flow, whose answer comes back
 * through the activity's onActivityResult.
 */
public class IabHelper {
	/**
	 * The store's own codes pass unchanged into IabResult, where only 0 is success, so each
	 * negative helper code below reads as a failure.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_ERROR_BASE = -1000;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_BILLING_UNAVAILABLE = -1009;

	static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Action and package that pick the store's billing service; the bind intent names the package
	 * explicitly, as the platform requires for binding a service.
	 */
	static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String STORE_PACKAGE = "com.android.vending";

	Context mContext;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Set when a purchase starts; cleared by flagEndAsync on every failure path of
	 * launchPurchaseFlow and in handleActivityResult.
	 */
	boolean mAsyncInProgress = false;
	/**
	 * The pending purchase's request code and listener. handleActivityResult matches the code and
	 * takes the listener, so a second result for the same request is ignored.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mRequestListener;

	// The listener the game hands to launchPurchaseFlow for its purchases
	public OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * Keeps the application context so that the service binding is not tied to the activity passed
	 * in.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The listener is called from this callback, not from startSetup, unless binding
				// fails outright; any non-zero answer to the support check is passed on as it is.
				mService = IInAppBillingService.Stub.asInterface(service);
				try {
					int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
				}
			}
		};
		Intent serviceIntent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
		// bindService returns false when no service matches the intent; the connection is dropped
		// so that dispose will not try to unbind it.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(IABHELPER_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Unbinds only if setup bound the service. Afterwards mService is null, so the helper needs a
	 * new startSetup before further use.
	 */
	public void dispose() {
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * Asks the store for a purchase screen; its answer reaches handleActivityResult. A store that will not
	 * sell answers at once, through the listener.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		// A second purchase while one is pending is refused at once, leaving the pending request
		// code and listener untouched.
		if (mAsyncInProgress) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR_BASE, "Another async operation is in progress."), null);
			return;
		}
		// From here, each path that does not reach the purchase screen clears the flag before
		// calling the listener, so a failed attempt does not block the next one.
		mAsyncInProgress = true;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			// The buy-intent bundle carries its own response code. An item already owned, for
			// example, comes back non-zero and is reported with no screen shown.
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				DLog.d("IabHelper", "Unable to buy item, Error response: " + response);
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored before the screen starts so that the answer can be recognised by its request
			// code. The busy flag stays set until handleActivityResult runs.
			mRequestCode = requestCode;
			mRequestListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Takes the purchase screen's answer; false when the result is not for the purchase flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mRequestListener == null) return false;
		OnIabPurchaseFinishedListener listener = mRequestListener;
		// The listener is taken out before any callback, so each purchase flow is answered once.
		mRequestListener = null;
		flagEndAsync();

		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE extra defaults to success, leaving the outcome to resultCode and
		// the purchase data.
		int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

		// Success needs both values. RESULT_OK with a non-zero store code falls to the last
		// branch, while RESULT_CANCELED wins over any code.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "IAB returned null purchaseData"), null);
				return true;
			}
			// Purchase parses the JSON; text that is not JSON or lacks productId becomes a
			// bad-response failure instead of a purchase.
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData, dataSignature));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	public void flagEndAsync() {
		mAsyncInProgress = false;
	}

	/**
	 * What the player owns. The SKU details are not read by the game, so only the purchases are asked.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		try {
			// The null continuation token asks for owned items from the start, and any token in
			// the answer is not followed.
			Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				throw new IabException(new IabResult(response, "Error refreshing inventory (querying owned items)."));
			}
			// The two lists are read in parallel: the i-th signature goes with the i-th purchase
			// data.
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			Inventory inv = new Inventory();
			// Inventory keys by SKU, so two purchases of one SKU leave only the later one.
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
			}
			return inv;
		} catch (RemoteException e) {
			throw new IabException(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory."));
		} catch (JSONException e) {
			throw new IabException(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory."));
		}
	}
}
