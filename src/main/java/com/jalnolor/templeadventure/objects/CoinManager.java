/*
 * Places a level's coins by repeated random sampling. Each coin is retried at random spots until
 * it is clear of every yarn, every power-up and every earlier coin, and only then gets its physics
 * body and is attached to the parent. enableMagnet later gives every placed coin a magnetic body.
 * The coins array stays null until createCoin runs, so it must precede enableMagnet and getCoins.
 */
package com.jalnolor.templeadventure.objects;

import com.jalnolor.templeadventure.objects.powerups.PowerUp;
import com.jalnolor.templeadventure.objects.yarn.LevelManager;
import com.jalnolor.templeadventure.objects.yarn.Yarn;
import com.jalnolor.templeadventure.scenes.GameScene;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.util.Utils;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class CoinManager {
	private Coin[] coins;
	private int nCoins;
	private ResourcesManager resources;
	private PhysicsWorld world;

	//Screen, Camera
	private float CAMERA_W;
	private float CAMERA_H;	
	
	//Other
	private Random PRNG;
	private GameScene gameScene;
	private LevelManager levelManager;
	
	public CoinManager(ResourcesManager pResources, PhysicsWorld pWorld, GameScene pScene, LevelManager lManager){
		resources = pResources;
		world = pWorld;
		CAMERA_W = resources.camera.getWidth();
		CAMERA_H = resources.camera.getHeight();
		gameScene = pScene;
		levelManager = lManager;
	}
	
	public void createCoin(Entity parent){
		// Thirty coins per level, but only ten on level 1.
		nCoins = 30; 
        if (GameManager.INSTANCE.getCurrentLevel() == 1){
            nCoins = 10;
        }
		coins = new Coin[nCoins];
		PRNG = Utils.getPRNG();
		Yarn yarn;
		PowerUp powerUp;
		ArrayList<PowerUp> powerUps = levelManager.getPowerUps();		
		
		for(int i=0;i<nCoins;i++){
			//Tipo da moeda
			if(PRNG.nextInt(100) < 29){
				coins[i] = new Barra(resources);
			}
			else{
				coins[i] = new Moeda(resources, true);
			}
			
			//Posicao da moeda
			boolean positionFound = false;			
			// There is no attempt limit: the loop ends only when a sampled spot passes every
			// distance test.
			while(!positionFound){

				//New random position
				coins[i].getSprite().setPosition(0.5f * coins[i].getSprite().getWidth() + PRNG.nextInt((int)(CAMERA_W - coins[i].getSprite().getWidth())), gameScene.getStartCoinsY() + PRNG.nextInt((int)(levelManager.getEndCoinsY() - gameScene.getStartCoinsY())));
			
				//Getting a correct position
				int goodPositionCount = 0;
				
				//Testing distances between coins and all the yarns
				for(int j=0;j<levelManager.getYarnCount();j++){
					yarn = levelManager.getYarn(j);
					// A spot is clear when the centre distance exceeds 0.6 × the sum of widths,
					// e.g. a 60-wide yarn and a 40-wide coin need more than 60.
					if(Utils.dist(coins[i].getSprite().getX(), coins[i].getSprite().getY(), yarn.getSprite().getX(), yarn.getSprite().getY()) > 0.6f * (yarn.getSprite().getWidth() + coins[i].getSprite().getWidth())){
						goodPositionCount++;
					}

				}			

				//Testing powerups
				for(int j=0;j<powerUps.size();j++){
					powerUp = powerUps.get(j);
					if(Utils.dist(coins[i].getSprite().getX(), coins[i].getSprite().getY(), powerUp.getSprite().getX(), powerUp.getSprite().getY()) > 0.6f * (powerUp.getSprite().getWidth() + coins[i].getSprite().getWidth())){
						goodPositionCount++;
					}
				}	
								
				//Testing distances between coins
				for(int j=0;j<i;j++){
					if(Utils.dist(coins[i].getSprite().getX(), coins[i].getSprite().getY(), coins[j].getSprite().getX(), coins[j].getSprite().getY()) > 0.6f * (coins[j].getSprite().getWidth() + coins[i].getSprite().getWidth())){
						goodPositionCount++;
					}
				}
				
				// Every passed test adds one, so the count equals the total number of tests only
				// when none failed.
				if(goodPositionCount == levelManager.getYarnCount() + i + powerUps.size() ){
					positionFound = true;
				}				
			}
			
			// The body is built at the accepted sprite position.
			coins[i].createBody(coins[i].getSprite().getX(), coins[i].getSprite().getY(), world, resources);
			parent.attachChild(coins[i]);
		}		
	}
	
	public void enableMagnet(float magnetSize){
		// Null slots are skipped.
		for(Coin coin : coins){
			if(coin != null)
				coin.createMagneticBody(magnetSize, world);
		}
	}
	
	public Coin[] getCoins(){
		return this.coins;
	}
}
