/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

/** An atlas whose sources are placed by a builder; here each source only has to fit. */
public class BuildableBitmapTextureAtlas extends Texture {
	final java.util.ArrayList<int[]> mSourceSizes = new java.util.ArrayList<int[]>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight);
	}

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BuildableBitmapTextureAtlas> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		for (final int[] size : this.mSourceSizes) {
			if (size[0] > this.getWidth() || size[1] > this.getHeight()) {
				throw new TextureAtlasBuilderException("Could not build: a " + size[0] + "x" + size[1] + " source does not fit into the " + this.getWidth() + "x" + this.getHeight() + " atlas.");
			}
		}
		return this;
	}
}
