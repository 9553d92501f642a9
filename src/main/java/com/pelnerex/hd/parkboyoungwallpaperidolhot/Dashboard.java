package com.pelnerex.hd.parkboyoungwallpaperidolhot;

/**
 * The launcher: lists the app's screens under its action bar, without a content ad.
 */
public class Dashboard extends DashboardActivity {
	@Override
	protected boolean hasNoActionBar() {
		return false;
	}

	@Override
	protected boolean showsContentAd() {
		return false;
	}

	@Override
	public String[] getActivityClasses() {
		// Dashboard's own class is not in this array, so getSelectedIndex gives -1 for it, as
		// GalleryTest checks.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}
}
