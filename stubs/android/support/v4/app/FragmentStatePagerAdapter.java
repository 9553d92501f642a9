/*
 * Stand-in for the Android Support Library's FragmentStatePagerAdapter, which no registry reached
 * here serves. Each position has one fragment, added to the pager under a tag of its position, so
 * asking again, or after the activity is recreated, hands back the same page.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final android.app.FragmentManager fragments;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		fragments = fm.fragments;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "page:" + position;
		android.app.Fragment fragment = fragments.findFragmentByTag(tag);

		if (fragment == null) {
			fragment = getItem(position);
			fragments.beginTransaction().add(container.getId(), fragment, tag)
					.commitNowAllowingStateLoss();
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the fragment without saving its state, unlike the support adapter, which
		// restores it later.
		fragments.beginTransaction().remove((android.app.Fragment) object)
				.commitNowAllowingStateLoss();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((android.app.Fragment) object).getView() == view;
	}
}
