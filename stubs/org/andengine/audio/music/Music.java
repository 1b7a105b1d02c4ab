/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.audio.music;

/** A music track's state; no sound comes out. Once released it can't be used, as on the engine. */
public class Music {
	private boolean mPlaying;
	private boolean mReleased;

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void resume() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
	}

	public boolean isPlaying() {
		this.assertNotReleased();
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
	}

	public void release() {
		this.mReleased = true;
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException("Music released");
		}
	}
}
