package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager {
	/**
	 * The page view in use; the screen clears it whenever another page is selected.
	 */
	View activeView;

	/**
	 * This two-argument constructor is the one layout inflation calls.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
