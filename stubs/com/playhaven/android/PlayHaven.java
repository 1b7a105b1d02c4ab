/* Stand-in for the PlayHaven SDK: there is no content here, so every placement fails to load. */
package com.playhaven.android;

import android.content.Context;

public class PlayHaven {
	public static void configure(Context context, int tokenResId, int secretResId) throws PlayHavenException {
		context.getString(tokenResId);
		context.getString(secretResId);
	}
}
