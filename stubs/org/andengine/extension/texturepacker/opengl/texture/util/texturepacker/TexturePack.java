/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;

public class TexturePack {
	private final TextureManager mTextureManager;
	private final ITexture mTexture;

	public TexturePack(final TextureManager pTextureManager, final ITexture pTexture) {
		this.mTextureManager = pTextureManager;
		this.mTexture = pTexture;
	}

	public void unloadTexture() {
		this.mTextureManager.unloadTexture(this.mTexture);
	}

	public ITexture getTexture() {
		return this.mTexture;
	}
}
