/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.texture;

import java.util.HashSet;

/** Keeps which textures are loaded; there is no GPU to upload them to. */
public class TextureManager {
	private final HashSet<ITexture> mLoaded = new HashSet<ITexture>();

	public boolean loadTexture(final ITexture pTexture) {
		return this.mLoaded.add(pTexture);
	}

	public boolean unloadTexture(final ITexture pTexture) {
		return this.mLoaded.remove(pTexture);
	}
}
