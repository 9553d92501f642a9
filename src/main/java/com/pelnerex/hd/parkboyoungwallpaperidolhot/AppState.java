package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * What the photo pages share from their screen: its image loader, which follows the screen's
 * lifecycle.
 */
final class AppState {
	final RequestManager images;

	private AppState(RequestManager images) {
		this.images = images;
	}

	/**
	 * Glide.with(activity) ties the loads to this activity's lifecycle, so they pause and stop
	 * with it.
	 */
	static AppState from(Activity activity) {
		return new AppState(Glide.with(activity));
	}
}
