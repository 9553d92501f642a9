/*
 * Checks, under Robolectric, that a photo can be set as wallpaper and shared. The set-as path goes
 * from a menu item through the storage permission request to a copy in the public Pictures folder,
 * a media store entry and a set-as chooser; when no activity resolves the chooser, the grid sets
 * the wallpaper itself. The share path sends a URI of the asset provider, which serves the asset's
 * bytes, type and name. Each test first swaps the media store provider for MediaStoreDouble.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Menu;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
	/**
	 * A shared photo's URI is this prefix plus its path under assets, for example PROVIDER +
	 * PHOTO_1.
	 */
	private static final String PROVIDER =
			"content://com.pelnerex.hd.parkboyoungwallpaperidolhot.provider.FileAssetProvider/";
	/**
	 * Shown at pager and grid position 1; pager position 2 shows photo_03.jpg in the same folder.
	 */
	private static final String PHOTO_1 = "Gallery195511/gallery_710218_623844_195511/photo_02.jpg";

	private MediaStoreDouble mediaStore;

	@Before
	public void useTheMediaStoreDouble() {
		// Registered under MediaStore.AUTHORITY, so the app's media store calls go to the double,
		// whose paths list the tests read and seed.
		mediaStore = Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
	}

	private static void assertSetAs(Intent chooser, int row) {
		Intent setAs = chosen(chooser, Intent.ACTION_ATTACH_DATA);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row,
				setAs.getData().toString());
		assertEquals("image/*", setAs.getType());
	}

	private static byte[] asset(String path) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	private static Intent chosen(Intent chooser, String action) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real intent rides in EXTRA_INTENT, and its action tells set-as (ACTION_ATTACH_DATA)
		// from share (ACTION_SEND).
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, target.getAction());
		return target;
	}

	@Test
	public void thePagerAsksForStorageThenSavesAndOffersSetAs() throws Exception {
		Gallery195511_Content pager = PhotoPagerTest.pager(1).get();
		ShadowActivity shadow = shadowOf(pager);
		// With a rationale due, the menu item first shows an explanation dialog instead of asking
		// at once.
		shadowOf(pager.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

		shadow.clickMenuItem(R.id.set_as_wallpaper);
		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pager.getString(R.string.file_save_permission_request),
				shadowOf(rationale).getMessage().toString());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();
		assertEquals(2, shadow.getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadow.getLastRequestedPermission().requestedPermissions);
		// Drops what was started so far, so the next started activity read below is the chooser
		// sent after the result.
		shadow.clearNextStartedActivities();

		shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int[] granted = {PackageManager.PERMISSION_GRANTED};
		String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Delivered by hand, after the grant above, so the app's permission state matches this
		// result.
		pager.onRequestPermissionsResult(2, asked, granted);
		File pictures = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "Park Bo Young Wallpaper");
		// The first copy is wallpaper.jpg; with that name taken, the second is expected as
		// wallpaper1.jpg.
		File copy = new File(pictures, "wallpaper.jpg");
		assertArrayEquals(asset(PHOTO_1), Files.readAllBytes(copy.toPath()));
		// The copy's absolute path reaches the double, and set-as names its row, 1.
		assertEquals(List.of(copy.getAbsolutePath()), mediaStore.paths);
		assertSetAs(shadow.getNextStartedActivity(), 1);

		// The next copy is found in the media store, as a device indexes what is written there.
		File next = new File(pictures, "wallpaper1.jpg");
		mediaStore.paths.add(next.getAbsolutePath());
		pager.onRequestPermissionsResult(2, asked, granted);
		assertArrayEquals(asset(PHOTO_1), Files.readAllBytes(next.toPath()));
		// Still two: the seeded entry is reused rather than a new one added, so set-as points at
		// row 2.
		assertEquals(2, mediaStore.paths.size());
		assertSetAs(shadow.getNextStartedActivity(), 2);
	}

	@Test
	public void withoutAChooserTheGridSetsTheWallpaperItselfAndSaysSoOnce() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
		// activity resolves, so the chooser cannot start and the grid sets the wallpaper itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery195511 gallery = GalleryTest.gallery();

		Menu menu = GalleryTest.longPress(gallery, 1);
		// Item 0 of the long-press menu sets the wallpaper; item 1 shares.
		assertTrue(gallery.onContextItemSelected(menu.getItem(0)));
		assertNotNull(shadowOf(WallpaperManager.getInstance(gallery))
				.getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The success message waits for the wallpaper-changed broadcast.
		assertEquals(0, ShadowToast.shownToastCount());

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		AppTestSupport.settle();
		// Two broadcasts, one toast: the message shows only once.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePagerSharesThePhotoFromItsLongPressMenu() throws Exception {
		Gallery195511_Content pager = PhotoPagerTest.pager(2).get();
		ContextMenuBuilder menu = new ContextMenuBuilder(pager);
		PhotoPagerTest.currentPage(pager).createContextMenu(menu);

		assertEquals(2, menu.size());
		assertEquals(pager.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
		assertTrue(pager.onContextItemSelected(menu.getItem(1)));
		Intent send = chosen(shadowOf(pager).getNextStartedActivity(), Intent.ACTION_SEND);
		assertEquals(Uri.parse(PROVIDER + "Gallery195511/gallery_710218_623844_195511/photo_03.jpg"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharedPhotosComeThroughTheAssetProvider() throws Exception {
		Gallery195511 gallery = GalleryTest.gallery();

		assertTrue(gallery.onContextItemSelected(GalleryTest.longPress(gallery, 1).getItem(1)));
		Intent send = chosen(shadowOf(gallery).getNextStartedActivity(), Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(PROVIDER + PHOTO_1, stream.toString());

		ContentResolver resolver = gallery.getContentResolver();
		try (InputStream in = resolver.openInputStream(stream)) {
			assertArrayEquals(asset(PHOTO_1), in.readAllBytes());
		}
		assertEquals("image/jpeg", resolver.getType(stream));
		// The query gives one row with the file name, byte size and MIME type, as a receiving app
		// may ask before reading.
		try (Cursor row = resolver.query(stream, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("photo_02.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(asset(PHOTO_1).length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}

		Uri missing = Uri.parse(PROVIDER + "Gallery195511/missing.jpg");
		try (Cursor row = resolver.query(missing, null, null, null, null)) {
			// A missing asset still yields a cursor, but with no SIZE column.
			assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// The message is unable_to_open_file formatted with the URI.
			assertEquals(gallery.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}
}
