/*
 * A read-only content provider that serves the app's assets. The URI path, without its leading
 * slash, names the asset. Both open methods return AssetManager.openFd descriptors, and any
 * IOException becomes a FileNotFoundException with a localized message. query returns one row
 * describing the asset. The size appears only when it could be read, and name and data come from
 * the URI. Every asset is typed image/jpeg, and insert, delete and update change nothing.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private static String buildErrorMessage(Uri uri) {
		return AndromoApplication.getInstance().getString(R.string.unable_to_open_file,
				uri);
	}

	/**
	 * Set in onCreate; the open and query methods all read it.
	 */
	private AssetManager assets;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		// Drops the leading '/': path "/images/a.jpg" becomes asset path "images/a.jpg".
		String path = uri.getPath().substring(1);

		if (path == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

		try {
			// openFd works only for assets stored uncompressed in the package. The caller owns the
			// returned descriptor and must close it.
			return assets.openFd(path);
		} catch (IOException e) {
			// Converted because the method may only throw FileNotFoundException.
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	/**
	 * Behaves like openAssetFile; mimeTypeFilter and opts are not consulted.
	 */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		String path = uri.getPath().substring(1);

		if (path == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		} else {
			try {
				return assets.openFd(path);
			} catch (IOException e) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String path = uri.getPath().substring(1);
		// Stays 0 if the asset can't be opened or is empty; the SIZE column is then left out.
		long fileSize = 0;

		if (path != null) {
			try {
				// Opened only to read its length and closed at once; every IOException is
				// swallowed, so query never fails here.
				AssetFileDescriptor assetsFd = assets.openFd(path);

				if (assetsFd != null) {
					fileSize = assetsFd.getLength();

					try {
						assetsFd.close();
					} catch (IOException e) {
					}
				}
			} catch (IOException e) {
			}
		}

		// Example: a 2048-byte asset gives four columns with SIZE 2048; a missing asset gives
		// three columns.
		String columns[] = fileSize == 0
				? new String[]{
			OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
		} : new String[]{
				OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
		};

		MatrixCursor cursor = new MatrixCursor(columns);
		// DISPLAY_NAME and DATA both hold the last path segment, so "images/a.jpg" yields "a.jpg".
		Object[] rowData = fileSize == 0
				? new Object[]{
			uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
		} : new Object[]{
				uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()
		};

		// Always exactly one row; projection, selection and sortOrder are ignored.
		cursor.addRow(rowData);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
