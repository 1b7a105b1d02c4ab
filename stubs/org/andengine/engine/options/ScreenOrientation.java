/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_SENSOR
}
