/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/** A scene fixed to the camera: its coordinates are the camera's, whatever the camera's position. */
public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mCamera == null) {
			return false;
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		pSceneTouchEvent.set(x - this.mCamera.getXMin(), y - this.mCamera.getYMin());
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		pSceneTouchEvent.set(x, y);
		return handled;
	}
}
