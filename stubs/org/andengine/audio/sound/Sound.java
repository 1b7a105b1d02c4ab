/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.audio.sound;

/** A sound effect; no sound comes out. Once released it can't be played, as on the engine. */
public class Sound {
	private boolean mReleased;

	public void play() {
		if (this.mReleased) {
			throw new IllegalStateException("Sound released");
		}
	}

	public void release() {
		this.mReleased = true;
	}
}
