package com.jalnolor.templeadventure.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its JSON data and signature.
 */
public class Purchase {
	String mOriginalJson;
	String mSku;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}
}
