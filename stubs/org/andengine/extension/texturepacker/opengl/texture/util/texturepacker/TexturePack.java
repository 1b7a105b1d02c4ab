/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.andengine.opengl.texture.ITexture;

public class TexturePack {
	private final ITexture mTexture;

	public TexturePack(final ITexture pTexture) {
		this.mTexture = pTexture;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}
}
