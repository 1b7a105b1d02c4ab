/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Tiles of a texture; its own size is that of the first tile. */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final TextureRegion[] mTiles;

	public TiledTextureRegion(final ITexture pTexture, final TextureRegion... pTiles) {
		this.mTexture = pTexture;
		this.mTiles = pTiles;
	}

	/** Cuts the rectangle into pTileColumns x pTileRows tiles, row by row. */
	public static TiledTextureRegion create(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		final float tileWidth = (float) pWidth / pTileColumns, tileHeight = (float) pHeight / pTileRows;
		final TextureRegion[] tiles = new TextureRegion[pTileColumns * pTileRows];
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				tiles[row * pTileColumns + column] = new TextureRegion(pTexture, pX + column * tileWidth, pY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(pTexture, tiles);
	}

	@Override public int getTileCount() { return this.mTiles.length; }

	@Override
	public void set(final int pTileIndex, final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mTiles[pTileIndex].set(pX, pY, pWidth, pHeight);
	}

	@Override public ITexture getTexture() { return this.mTexture; }
	@Override public float getWidth() { return this.mTiles[0].getWidth(); }
	@Override public float getHeight() { return this.mTiles[0].getHeight(); }
	@Override public void setTextureHeight(final float pHeight) { this.mTiles[0].setTextureHeight(pHeight); }
	@Override public void setTextureSize(final float pWidth, final float pHeight) { this.mTiles[0].setTextureSize(pWidth, pHeight); }
}
