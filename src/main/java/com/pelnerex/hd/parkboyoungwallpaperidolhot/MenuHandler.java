package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.app.Activity;
import android.view.MenuItem;

/**
 * What the screens share about the app's list of screens and their options menus.
 */
final class MenuHandler {
	private MenuHandler() {
	}

	/**
	 * Returns the screen's index in activity_000_classes, or -1 when it is not listed there.
	 */
	static int getSelectedIndex(Activity activity) {
		String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);

		for (int i = 0; i < classes.length; i++) {
			// Compares full class names, so the array entries are relative to the package, as
			// entryIntent also assumes.
			if (activity.getClass().getName()
					.equals(activity.getPackageName() + "." + classes[i])) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Handles the items every screen shares: Up closes the screen. Returns false for the rest.
	 */
	static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return false;
		}

		// Finishes rather than starting a parent, so Up returns to whichever screen opened this
		// one.
		activity.finish();
		return true;
	}
}
