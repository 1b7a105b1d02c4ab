/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.texture.TextureManager;

/** A font read from an AngelCode .fnt asset: its line height and each character's advance. */
public class BitmapFont implements IFont {
	private static final Pattern FIELD = Pattern.compile("(\\w+)=(-?\\d+)");

	private final HashMap<Integer, Integer> mAdvances = new HashMap<Integer, Integer>();
	private float mLineHeight;

	public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(pAssetManager.open(pAssetPath), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				final HashMap<String, Integer> fields = new HashMap<String, Integer>();
				final Matcher matcher = FIELD.matcher(line);
				while (matcher.find()) {
					fields.put(matcher.group(1), Integer.valueOf(matcher.group(2)));
				}
				if (line.startsWith("common ")) {
					this.mLineHeight = fields.get("lineHeight");
				} else if (line.startsWith("char ")) {
					this.mAdvances.put(fields.get("id"), fields.get("xadvance"));
				}
			}
		} catch (final IOException e) {
			throw new RuntimeException("Could not load font: " + pAssetPath, e);
		}
	}

	/** Nothing to upload: the stand-in draws nothing. */
	public void load() {
	}

	public void unload() {
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	@Override
	public float getTextWidth(final String pText) {
		float width = 0;
		for (int i = 0; i < pText.length(); i++) {
			final Integer advance = this.mAdvances.get((int) pText.charAt(i));
			// A character the font file lacks adds nothing to the width here, unlike AndEngine's
			// BitmapFont, which throws LetterNotFoundException for a missing letter.
			if (advance != null) {
				width += advance;
			}
		}
		return width;
	}
}
