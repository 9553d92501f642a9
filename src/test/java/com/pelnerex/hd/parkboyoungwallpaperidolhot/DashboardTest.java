/*
 * Drives the Dashboard through Robolectric. Each test sets up the screen and waits for its
 * background loads with AppTestSupport.settle, then checks its list entry, its share and Up menu
 * items, and the grid's column count and adapter as the recycler is laid out, detached and
 * reattached.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private Dashboard dashboard() throws InterruptedException {
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		AppTestSupport.settle();
		return dashboard;
	}

	private static RecyclerView recycler(Dashboard dashboard) {
		return (RecyclerView) dashboard.findViewById(R.id.recycler);
	}

	@Test
	public void listsTheGalleryAndOpensItOnTap() throws Exception {
		Dashboard dashboard = dashboard();
		RecyclerView recycler = recycler(dashboard);

		// The single child is the one entry of activity_000_classes, and its text is the manifest
		// label resolved in onBindViewHolder.
		assertEquals(1, recycler.getChildCount());
		assertEquals("Photos", ((TextView) recycler.getChildAt(0)).getText().toString());

		recycler.getChildAt(0).performClick();
		// Robolectric records the intent the activity tried to start instead of launching it, so
		// the test can inspect its target class.
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Gallery195511.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void shareSendsTheAppAndUpClosesTheScreen() throws Exception {
		Dashboard dashboard = dashboard();

		assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only the suffix is checked: the text is a store link that ends with the package name.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(dashboard.getPackageName()));

		// Up is the action bar's home item, and clicking it has to finish the screen.
		assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void keepsTheRequestedColumnsOnAPhone() throws Exception {
		// In the default phone-sized configuration the grid keeps COLUMN_COUNT, which is 2.
		assertEquals(2, ((GridLayoutManager) recycler(dashboard()).getLayoutManager())
				.getSpanCount());
	}

	@Test
	@Config(qualifiers = "sw600dp-w800dp-h1000dp")
	public void addsColumnsOnALargeScreen() throws Exception {
		// The sw600dp qualifier makes DeviceUtils.usesAdaptiveColumns true, so the grid may widen
		// beyond the two columns it asks for.
		RecyclerView recycler = recycler(dashboard());

		// 800 px split near the 180 px columns that two make of a 360 px phone.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		// A nonzero width shows that layout has run, which the span count above depends on.
		assertNotEquals(0, recycler.getWidth());

		// Attached again, it starts once more from the two columns asked for.
		ViewGroup parent = (ViewGroup) recycler.getParent();
		parent.removeView(recycler);
		parent.addView(recycler);
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
	}

	@Test
	public void theRecyclerDropsItsAdapterWhenDetached() throws Exception {
		RecyclerView recycler = recycler(dashboard());
		assertNotNull(recycler.getAdapter());

		((ViewGroup) recycler.getParent()).removeView(recycler);
		// The test never calls setAdapter(null), so removing the view from its parent is the only
		// thing that can leave the adapter null.
		assertNull(recycler.getAdapter());
	}
}
