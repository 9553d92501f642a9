package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the theme and style before the screen is created, and its
 * content view, title and ads in initActivity, which each screen calls once its own setup allows.
 */
public abstract class AndromoActivity extends AppCompatActivity {
	/**
	 * Applies a theme style of this app, named as in res/values/styles.xml.
	 */
	public static class StyleHelper {
		/**
		 * Returns false, and changes nothing, when the app has no style of that name, as for
		 * "none".
		 */
		public boolean applyStyle(Activity activity, String style) {
			// getIdentifier returns 0 for a name with no matching style resource, which the check
			// below relies on.
			int resId = activity.getResources().getIdentifier(style, "style",
					activity.getPackageName());

			if (resId == 0) {
				return false;
			}

			activity.setTheme(resId);
			return true;
		}
	}

	/**
	 * The screens' class names, relative to the package.
	 */
	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract void setupContentView();

	/**
	 * Returns whether a style was applied.
	 */
	protected boolean applyActivityStyle() {
		// The default applies nothing; onCreate ignores the result, so returning false has no
		// effect there.
		return false;
	}

	/**
	 * Empty here; initActivity calls it last, after the content view and title are set.
	 */
	public void reloadAds() {
	}

	/**
	 * Nothing in this base depends on it; a screen tells whether it keeps older behaviour.
	 */
	protected boolean usesLegacyBehavior() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * The theme set before the screen is created; 0 keeps the manifest's.
	 */
	@Override
	public int getThemeResId() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int themeResId = getThemeResId();

		if (themeResId != 0) {
			setTheme(themeResId);
		}

		// Both theme steps run before super.onCreate, because a theme set after the window is
		// created does not restyle it.
		applyActivityStyle();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Subclasses call this after super.onCreate and before looking up views, since findViewById
	 * needs the layout set here.
	 */
	protected void initActivity() {
		setupContentView();
		setTitle(getActivityTitle());
		reloadAds();
	}
}
