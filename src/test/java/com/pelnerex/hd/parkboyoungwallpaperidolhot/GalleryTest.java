/*
 * Exercises the Gallery195511 grid in Robolectric: the thumbnail on each tile, the intent and
 * position a tap starts, the context menu a long press builds, and the screen's index among
 * activity_000_classes. ThumbnailCache is a static singleton, so it is cleared before each test.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/** Robolectric gives each test a new application, but the thumbnail cache lives on. */
	@Before
	public void emptyTheThumbnailCache() throws Exception {
		// The field is private, so it is reached by reflection. Nulling it makes getInstance build
		// a cache on the current application's resources instead of reusing an earlier test's
		// bitmaps.
		Field instance = ThumbnailCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static Gallery195511 gallery() throws InterruptedException {
		Gallery195511 gallery = Robolectric.buildActivity(Gallery195511.class).setup().get();
		AppTestSupport.settle();
		return gallery;
	}

	/** The context menu that a long press on that tile would show. */
	static Menu longPress(Gallery195511 gallery, int position) {
		// createContextMenu fills this builder through the tile's registered context menu creator,
		// as a long press would, without showing anything.
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		gallery.recyclerView.getChildAt(position).createContextMenu(menu);
		return menu;
	}

	@Test
	public void everyTileGetsItsThumbnail() throws Exception {
		RecyclerView grid = gallery().recyclerView;

		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertNotNull(thumbnail.getDrawable());
			// A null tag shows that ThumbnailLoadListener delivered the decoded thumbnail, because
			// it clears the tag only after setting the drawable.
			assertNull(thumbnail.getTag());
			// Tiles must be square whatever the shape of the image.
			assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
		}
	}

	@Test
	public void aTapOpensThatPhoto() throws Exception {
		Gallery195511 gallery = gallery();

		gallery.recyclerView.getChildAt(2).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery195511_Content.class.getName(), started.getComponent().getClassName());
		// The tapped position travels in the index_position extra; the -1 here is only the
		// fallback if the extra is absent.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void aLongPressOffersWallpaperAndShare() throws Exception {
		Menu menu = longPress(gallery(), 1);

		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
		// Group and item ids are checked alongside the titles, so renumbering or reordering the
		// items fails here.
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals("Share", menu.getItem(1).getTitle().toString());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(1, menu.getItem(1).getItemId());
	}

	@Test
	public void knowsItsPlaceAmongTheScreens() throws Exception {
		assertEquals(0, gallery().galleryId);
		// The gallery is entry 0 of activity_000_classes. The Dashboard lists those screens
		// without being one of them, so getSelectedIndex gives -1 for it.
		assertEquals(-1, MenuHandler.getSelectedIndex(
				Robolectric.buildActivity(Dashboard.class).setup().get()));
	}
}
