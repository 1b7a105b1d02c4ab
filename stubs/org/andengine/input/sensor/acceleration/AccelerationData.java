/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private final float mX;

	public AccelerationData(final float pX) {
		this.mX = pX;
	}

	public float getX() { return this.mX; }
}
