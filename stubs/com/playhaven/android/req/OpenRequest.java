/* Stand-in for the PlayHaven SDK: there is no content here, so every placement fails to load. */
package com.playhaven.android.req;

import android.content.Context;

public class OpenRequest {
	public void send(Context context) {
	}
}
