/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	ITexture getTexture();

	float getWidth();

	float getHeight();

	void setTextureHeight(float pHeight);

	void setTextureSize(float pWidth, float pHeight);
}
