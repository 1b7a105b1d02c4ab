/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/** The visible rectangle of the scene (y up), and the HUD that stays fixed on it. */
public class Camera {
	private float mXMin, mYMin;
	private final float mWidth, mHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getXMin() { return this.mXMin; }
	public float getYMin() { return this.mYMin; }
	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
	public float getCenterX() { return this.mXMin + 0.5f * this.mWidth; }
	public float getCenterY() { return this.mYMin + 0.5f * this.mHeight; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mXMin = pCenterX - 0.5f * this.mWidth;
		this.mYMin = pCenterY - 0.5f * this.mHeight;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}
}
