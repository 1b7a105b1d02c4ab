/*
 * Keys owned purchases by SKU, so one SKU bought twice leaves one entry; hasPurchase checks only
 * the key.
 */
package com.jalnolor.templeadventure.util;

import java.util.HashMap;

/**
 * What the player owns, by SKU.
 */
public class Inventory {
	HashMap<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
