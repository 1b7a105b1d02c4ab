package com.jalnolor.templeadventure.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the item bought, read from its JSON data.
 */
public class Purchase {
	String mSku;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getSku() {
		return mSku;
	}
}
