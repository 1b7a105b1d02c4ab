/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.texture;

/** There is no GPU to upload textures to. */
public class TextureManager {
	public void loadTexture(final ITexture pTexture) {
	}

	public void unloadTexture(final ITexture pTexture) {
	}
}
