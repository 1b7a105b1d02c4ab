/*
 * Pools Sprite objects for one texture region so entities reuse them instead of allocating new
 * ones. New sprites are made at the origin. Obtaining a sprite resets it and detaches it from any
 * old parent. Recycling hides it and stops its updates.
 */
package com.jalnolor.templeadventure.objects;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

/**
 * Cria uma pool de sprites (ITextureRegion).
 * O metodo obtainPoolItem deve ser utilizado para obter os sprites, e o recyclePoolItem deve ser utilizado ao devolver o sprite ao pool
 * 
 */

public class SpritePool extends GenericPool<Sprite>{

	private ITextureRegion spriteTextureRegion;
	private Scene mScene;
	private VertexBufferObjectManager mVbom;

	public SpritePool(final ITextureRegion pSpriteTextureRegion, VertexBufferObjectManager pVbom) {
		// A null region is refused at once rather than failing later, when a sprite is allocated.
		if(pSpriteTextureRegion == null){
			throw new IllegalArgumentException("The texture region must not be NULL");
		}
		this.spriteTextureRegion = pSpriteTextureRegion;
		mVbom = pVbom;
	}
	
	public void setScene( Scene pScene){
		mScene = pScene;
	}
	
	@Override
	protected Sprite onAllocatePoolItem() {
		Sprite sprite = new Sprite(0,0,spriteTextureRegion, mVbom);
		
		return sprite;
	}
	
	@Override
	protected void onHandleObtainItem(final Sprite pSprite) {
		super.onHandleObtainItem(pSprite);
		pSprite.reset();
		pSprite.detachSelf();
	};
	
	@Override
	protected void onHandleRecycleItem(final Sprite pSprite) {
		super.onHandleRecycleItem(pSprite);
		pSprite.setVisible(false);
		pSprite.setIgnoreUpdate(true);
	};
	
	/**
	 * setScene must have been called first; otherwise mScene is null and this throws.
	 */
	public void attachSprite(Sprite entity){
		mScene.attachChild(entity);
	}
}
