/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();

	/** The sum of the letters' advances. */
	float getTextWidth(String pText);
}
