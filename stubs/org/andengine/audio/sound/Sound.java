/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.audio.sound;

/** A sound effect; no sound comes out. */
public class Sound {
	public void play() {
	}
}
