/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** A rectangle of a texture, in its pixels. */
public class TextureRegion implements ITextureRegion {
	protected final ITexture mTexture;
	protected float mX, mY, mWidth, mHeight;

	public TextureRegion(final ITexture pTexture, final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mTexture = pTexture;
		this.set(pX, pY, pWidth, pHeight);
	}

	public void set(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override public ITexture getTexture() { return this.mTexture; }
	@Override public float getWidth() { return this.mWidth; }
	@Override public float getHeight() { return this.mHeight; }
	@Override public void setTextureHeight(final float pHeight) { this.mHeight = pHeight; }

	@Override
	public void setTextureSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
}
