/* Stand-in for the PlayHaven SDK: there is no content here, so every placement fails to load. */
package com.playhaven.android;

import android.os.Bundle;

import com.playhaven.android.view.PlayHavenView;

public interface PlacementListener {
	void contentLoaded(Placement placement);
	void contentFailed(Placement placement, PlayHavenException e);
	void contentDismissed(Placement placement, PlayHavenView.DismissType dismissType, Bundle data);
}
