/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.util.adt.color;

public class Color {
	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
	}
}
