package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing the app, and this build's wallpaper flag.
 */
final class ShareUtils {
	/**
	 * Whether this build keeps photos from being set as wallpaper.
	 */
	private static final boolean WALLPAPER_BLOCKED = false;

	private ShareUtils() {
	}

	/**
	 * Always false in this build.
	 */
	static boolean isWallpaperBlocked() {
		return WALLPAPER_BLOCKED;
	}

	/**
	 * A chooser that sends the app's name and its store link as plain text.
	 */
	static Intent createShareIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		// The ACTION_SEND intent travels as the chooser's EXTRA_INTENT; share_using titles the
		// chooser.
		return Intent.createChooser(intent, activity.getString(R.string.share_using));
	}
}
