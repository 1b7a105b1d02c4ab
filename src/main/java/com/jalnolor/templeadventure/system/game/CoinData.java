/*
 * Tags a Coin with USERDATA_MOEDA, a CoinType subtype and a reference back to the coin. Both the
 * subtype and the coin are fixed at construction.
 */
package com.jalnolor.templeadventure.system.game;

import com.jalnolor.templeadventure.objects.Coin;

public class CoinData extends UserData {

	private CoinType subtype;
	private Coin parent;

	public CoinData(CoinType subtype, Coin parent) {
		super(UserDataType.USERDATA_MOEDA);

		this.subtype = subtype;
		this.parent = parent;
	}

	public Coin getParent() {
		return parent;
	}

	public CoinType getSubType() {
		return subtype;
	}
}
