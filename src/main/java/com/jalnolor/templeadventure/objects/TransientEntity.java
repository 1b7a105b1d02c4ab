/*
 * Abstract base for short-lived game entities: subclasses tag themselves with UserData through the
 * protected setter and implement destroy to release their physics-world resources.
 */
package com.jalnolor.templeadventure.objects;

import com.jalnolor.templeadventure.system.game.UserData;

import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class TransientEntity extends Entity{

	private UserData userData;
	
	@Override
	public UserData getUserData() {
		return userData;
	}
	
	protected void setUserData(UserData userData){
		this.userData = userData;
	}
	
	public abstract void destroy(PhysicsWorld world);
}
