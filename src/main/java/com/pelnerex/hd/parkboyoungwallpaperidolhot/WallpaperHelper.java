package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper.
 */
final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/**
	 * Whether an app takes an image through ACTION_ATTACH_DATA ("Set as").
	 */
	static boolean supportsAttachData() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * Whether the system's wallpaper picker is there.
	 */
	static boolean hasFallbackPicker() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static void openFallbackPicker(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		// Needs AndromoApplication.onCreate to have run, since getInstance returns null before it.
		return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
	}
}
