/*
 * Tiled sprite built from AndEngine's usual position, size, texture and buffer arguments plus the
 * Hero it belongs to, which is kept in a package-private field.
 */
package com.jalnolor.templeadventure.objects;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HeroSprite extends TiledSprite{
	
	Hero hero;
	
	public HeroSprite(float pX, float pY, float pWidth, float pHeight,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Hero hero) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
				pVertexBufferObjectManager);
		this.hero = hero;
	}
	
}
