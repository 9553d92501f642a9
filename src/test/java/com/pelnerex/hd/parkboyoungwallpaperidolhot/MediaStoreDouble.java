package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as the wallpaper paths use it: one row per file path (_data), row i
 * having id i + 1, found by a query on _data and added by an insert that names the path.
 * Robolectric's own media store names inserted files itself, so it can't hold the app's copies.
 */
public class MediaStoreDouble extends ContentProvider {
	/**
	 * Duplicates are kept; indexOf finds the first, so a path inserted twice is queried as the
	 * older id.
	 */
	final List<String> paths = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
		// Only the first selection argument is read; every query is treated as a match on _data.
		if (paths.contains(selectionArgs[0])) {
			rows.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
		}
		return rows;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		paths.add(values.getAsString(MediaStore.Images.Media.DATA));
		// The new id is the list size, which equals indexOf + 1 in query.
		return ContentUris.withAppendedId(uri, paths.size());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Rows are never removed, so ids stay stable within a test.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
