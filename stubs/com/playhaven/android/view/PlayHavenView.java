/* Stand-in for the PlayHaven SDK: there is no content here, so every placement fails to load. */
package com.playhaven.android.view;

public class PlayHavenView {
	public enum DismissType {
	}
}
