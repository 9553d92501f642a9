/*
 * Opens the Gallery195511_Content pager at a chosen index_position and checks the page it shows:
 * the title, the caption and the Glide-loaded photo. Also checks that the captions toggle reaches
 * every built page and survives recreation along with the current page, and how
 * AspectRatioImageView sizes a 200x100 image under exact and at-most measure specs.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
	static ActivityController<Gallery195511_Content> pager(int position) throws Exception {
		Intent intent = new Intent().putExtra("index_position", position);
		ActivityController<Gallery195511_Content> controller = Robolectric
				.buildActivity(Gallery195511_Content.class, intent).setup();
		AppTestSupport.settle();
		return controller;
	}

	static View currentPage(Gallery195511_Content pager) {
		// Asking the adapter for the current position gives back the page already in place, so the
		// view returned is the one on screen.
		PhotoViewerFragment page = (PhotoViewerFragment) pager.pagerAdapter.instantiateItem(
				pager.viewPager, pager.viewPager.getCurrentItem());
		return page.getView();
	}

	private static void assertCaptionsOnEveryPage(Gallery195511_Content pager, int visibility) {
		// At least two pages must exist, the current one and a neighbour the pager keeps ready, so
		// the loop checks more than the page that is shown.
		assertTrue(pager.viewPager.getChildCount() >= 2);
		for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
			View panel = pager.viewPager.getChildAt(i).findViewById(R.id.captions_panel);
			assertEquals(visibility, panel.getVisibility());
		}
	}

	@Test
	public void opensAtThePositionWithTitleCaptionAndPhoto() throws Exception {
		Gallery195511_Content pager = pager(1).get();
		View page = currentPage(pager);

		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A plain green placeholder, taller than wide",
				((TextView) page.findViewById(R.id.caption)).getText().toString());
		// Captions start out visible because the toggle has not been used yet.
		assertEquals(View.VISIBLE, page.findViewById(R.id.captions_panel).getVisibility());

		// Glide loaded it, as GlideConfiguration asks, in ARGB_8888.
		Bitmap photo = ((GlideBitmapDrawable) ((ImageView) page.findViewById(R.id.image))
				.getDrawable()).getBitmap();
		assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
		// Taller than wide matches what the "Green" caption says about the placeholder.
		assertTrue(photo.getHeight() > photo.getWidth());
	}

	@Test
	public void captionsAndShownPageSurviveRecreation() throws Exception {
		ActivityController<Gallery195511_Content> controller = pager(1);

		// One click on the captions item must hide the panel on every built page, not only the
		// current one.
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
		assertCaptionsOnEveryPage(controller.get(), View.GONE);
		// Moving to page 2 before recreating checks that the shown page is restored, and not just
		// the one the intent asked for.
		controller.get().viewPager.setCurrentItem(2, true);

		// recreate rebuilds the activity from saved state. The restored pages carry their captions
		// choice in their arguments, and they load images through the AppState.from fallback
		// because no state is handed to them.
		controller.recreate();
		AppTestSupport.settle();
		assertCaptionsOnEveryPage(controller.get(), View.GONE);
		assertEquals(2, controller.get().viewPager.getCurrentItem());
		View page = currentPage(controller.get());
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals("Orange", ((TextView) page.findViewById(R.id.title)).getText().toString());

		// If the toggle's own state were lost on recreation, this click would hide the captions
		// again; VISIBLE shows that it was kept.
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
		assertCaptionsOnEveryPage(controller.get(), View.VISIBLE);
	}

	/** An AspectRatioImageView with those aspect flags, showing a 200x100 image, measured. */
	private static View measured(Gallery195511_Content activity, String aspectRatio,
			int widthSpec, int heightSpec) {
		// buildAttributeSet passes the aspectRatio flags as if they came from a layout XML.
		AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric
				.buildAttributeSet().addAttribute(R.attr.aspectRatio, aspectRatio).build());
		view.setImageDrawable(new BitmapDrawable(activity.getResources(),
				Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		view.measure(widthSpec, heightSpec);
		return view;
	}

	@Test
	public void aspectRatioImageViewKeepsTheImageRatio() throws Exception {
		Gallery195511_Content activity = pager(0).get();

		View fit = measured(activity, "width|height",
				MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		assertEquals(400, fit.getMeasuredWidth());
		// With width|height the image must fit inside 400x400: its 2:1 ratio at the full 400 width
		// gives a height of 200, which fits.
		assertEquals(200, fit.getMeasuredHeight());

		View byWidth = measured(activity, "width",
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
		assertEquals(300, byWidth.getMeasuredWidth());
		// With width only, the width is fixed at 300 and the height follows the ratio, 300 / 2 =
		// 150, within the 1000 at-most limit.
		assertEquals(150, byWidth.getMeasuredHeight());
	}
}
