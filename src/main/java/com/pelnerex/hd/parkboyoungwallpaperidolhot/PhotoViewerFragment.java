package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
	/**
	 * Argument keys; fragment arguments are saved with the fragment, so these values outlive
	 * recreation.
	 */
	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_SHOWN = "captionsShown";

	private AppState appState;

	static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsShown, AppState appState) {
		Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_SHOWN, captionsShown);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// Not saved with the fragment: after recreation this is null until onCreateView rebuilds
		// it.
		fragment.appState = appState;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		showCaptions(view, args.getBoolean(CAPTIONS_SHOWN));

		// A page that the framework recreates with its screen was handed no state.
		if (appState == null) {
			appState = AppState.from(getActivity());
		}

		// Photos are packaged assets, reached through the android_asset file URL.
		appState.images.load("file:///android_asset/" + args.getString(PATH))
				.into((ImageView) view.findViewById(R.id.image));

		// The screen's context menu: set as wallpaper and share.
		registerForContextMenu(view);
		return view;
	}

	/**
	 * Shows or hides the title and caption; the choice is kept with the page's arguments, so it
	 * also holds for a view made later.
	 */
	void setCaptionsVisible(boolean visible, boolean animated) {
		// Written even when there is no view yet; onCreateView reads it from here.
		getArguments().putBoolean(CAPTIONS_SHOWN, visible);

		View view = getView();

		if (view != null) {
			if (animated) {
				// Must come before the visibility change for the transition to animate it; the
				// cast needs photo_page's root to be a ViewGroup.
				TransitionManager.beginDelayedTransition((ViewGroup) view);
			}

			showCaptions(view, visible);
		}
	}

	private static void showCaptions(View view, boolean visible) {
		// GONE rather than INVISIBLE, so the hidden panel takes no space.
		view.findViewById(R.id.captions_panel).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
