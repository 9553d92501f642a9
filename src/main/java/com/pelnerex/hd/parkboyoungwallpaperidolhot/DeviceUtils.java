package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.Context;

/**
 * Screen facts that the grids size their columns by.
 */
final class DeviceUtils {
	/**
	 * A requested column count is meant for a phone this many dp wide.
	 */
	private static final int REFERENCE_WIDTH_DP = 360;

	private DeviceUtils() {
	}

	/**
	 * Large screens, 600dp or more on their smallest side, fit more columns than requested.
	 */
	static boolean usesAdaptiveColumns(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	static int getReferenceWidth(Context context) {
		// In pixels, truncated: at density 2.0, 360 dp gives 720 px.
		return (int) (REFERENCE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
	}
}
