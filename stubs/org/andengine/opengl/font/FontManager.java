/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.font;

public class FontManager {
	public void unloadFont(final BitmapFont pFont) {
		pFont.unload();
	}
}
