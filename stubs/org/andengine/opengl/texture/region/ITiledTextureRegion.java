/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();

	/** Moves and resizes one tile. */
	void set(int pTileIndex, float pX, float pY, float pWidth, float pHeight);
}
