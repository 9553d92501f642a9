/*
 * Starts a screen from a given activity, as the list screen does for a tapped entry.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
final class ActivityLauncher {
	private ActivityLauncher() {
	}

	static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
