/* Stand-in for the PlayHaven SDK: there is no content here, so every placement fails to load. */
package com.playhaven.android;

public class PlayHavenException extends Exception {
	private static final long serialVersionUID = 1L;

	public PlayHavenException(String message) {
		super(message);
	}
}
