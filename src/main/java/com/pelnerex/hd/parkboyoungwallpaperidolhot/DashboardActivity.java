/*
 * An abstract base for dashboard screens. Subclasses decide whether the action bar is hidden and
 * whether a content ad is shown. onCreate either hides the action bar or finds this class's
 * position in getActivityClasses(). It then optionally loads the content ad and always notifies
 * AdManager that a screen was created. The options menu adds a share action to the dashboard menu.
 * A selection is handled by the share intent, then MenuHandler, then the default handling.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends AndromoRecyclerActivity {
	protected abstract boolean hasNoActionBar();

	protected abstract boolean showsContentAd();

	private ImageView headerImage;

	/**
	 * Position of this activity in getActivityClasses(); stays -1 when the class is not listed.
	 */
	int currentIndex;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public DashboardActivity() {
		this.currentIndex = -1;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (hasNoActionBar()) {
			final ActionBar actionBar = getSupportActionBar();

			if (actionBar != null) {
				actionBar.hide();
			}
		} else if (this.currentIndex == -1) {
			int index = -1;
			String[] activities = getActivityClasses();

			final String currentActivityName = getClass().getName();
			// Entries are class names relative to getPackageName(). For package "com.example",
			// entry "Main" matches class "com.example.Main".
			String root = getPackageName() + ".";

			for (int i = 0, count = activities.length; i < count; ++i) {
				if (currentActivityName.equals(root + activities[i])) {
					index = i;
					break;
				}
			}

			this.currentIndex = index;
		}

		if (showsContentAd()) {
			// Needs the content view already in place, with a LinearLayout whose id is
			// contentAdLayout; another view type fails the cast.
			LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
			AdManager.loadContentAd(this, layout);
		}

		AdManager.onScreenCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();

		if (menuInflater != null) {
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// Added after inflation, so share follows the resource's items. It is always shown as an
		// action with the share icon.
		final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
				R.string.options_menu_share);

		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (headerImage != null) {
			headerImage.setImageDrawable(null);
			headerImage.setBackgroundDrawable(null);
			headerImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Share is checked before MenuHandler, so MenuHandler never sees this id.
		if (item.getItemId() == R.id.share) {
			startActivity(ShareUtils.createShareIntent(this));

			return true;
		}

		if (MenuHandler.handleOptionsItem(this, item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
