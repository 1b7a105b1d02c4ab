/*
 * Carries a coin amount under the USERDATA_MOEDA tag and can optionally be linked to a PowerUp.
 */
package com.jalnolor.templeadventure.system.game;

import com.jalnolor.templeadventure.objects.powerups.PowerUp;

/**
 * Shares USERDATA_MOEDA with CoinData, so code reading only the tag cannot tell the two apart.
 */
public class CoinsData extends UserData{

    private int quantidade;
    private PowerUp parent;
	
	/**
	 * Leaves parent null until setParent is called.
	 */
	public CoinsData(int quant){
		super(UserDataType.USERDATA_MOEDA);
        quantidade = quant;
	}
    public CoinsData(int quant, PowerUp parent){
        super(UserDataType.USERDATA_MOEDA);
        quantidade = quant;
        this.parent = parent;
    }
    public int quantidade(){
        return quantidade;
    }

    public PowerUp getParent() {
        return parent;
    }

    public void setParent(PowerUp parent) {
        this.parent = parent;
    }
}
