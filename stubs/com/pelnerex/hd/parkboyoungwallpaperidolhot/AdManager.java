/*
 * Stand-in for the ad service, which is not rebuilt here. The screens call it as they would the
 * real one; no ad is loaded or shown, so the ad layouts stay empty.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdManager {
	static void loadContentAd(Activity activity, LinearLayout layout) {
	}

	static void onScreenCreated() {
	}

	static void loadAd(Activity activity, LinearLayout layout) {
	}

	static void showBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
	}
}
