package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a thumbnail into its view, unless the view's tag no longer names that asset because the
 * view has been bound to another one since.
 */
final class ThumbnailLoadListener {
	private final ImageView view;
	private final String assetPath;

	ThumbnailLoadListener(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	void onThumbnailLoaded(BitmapDrawable thumbnail) {
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(thumbnail);
			// Clearing the tag marks the view as filled, so a second delivery for this path
			// changes nothing; GalleryTest expects null here.
			view.setTag(null);
		}
	}
}
