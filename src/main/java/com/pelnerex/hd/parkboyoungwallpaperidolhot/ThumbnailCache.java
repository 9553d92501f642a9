package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes scaled-down thumbnails of asset images off the main thread and keeps them in memory.
 */
final class ThumbnailCache {
	/**
	 * Images are halved while their shorter side stays at least this many pixels.
	 */
	private static final int THUMBNAIL_SIZE = 256;

	private static ThumbnailCache instance;

	private final Resources resources;
	/**
	 * One thread, so decodes run one at a time in request order.
	 */
	private final Executor decoder = Executors.newSingleThreadExecutor();
	/**
	 * Listeners change views, so their results are posted back to the main thread.
	 */
	private final Handler mainThread = new Handler(Looper.getMainLooper());
	/**
	 * Holds up to an eighth of the heap, counted in bitmap bytes.
	 */
	private final LruCache<String, BitmapDrawable> thumbnails = new LruCache<String, BitmapDrawable>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		// Bitmap bytes, so the limit of maxMemory / 8 is in bytes too: a 256 MB heap allows 32 MB
		// of thumbnails.
		@Override
		protected int sizeOf(String assetPath, BitmapDrawable thumbnail) {
			return thumbnail.getBitmap().getByteCount();
		}
	};

	private ThumbnailCache(Context context) {
		resources = context.getResources();
	}

	static synchronized ThumbnailCache getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the single cache holds on to no activity.
			instance = new ThumbnailCache(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * Returns the cached thumbnail, or null after starting to decode it for the listener, which
	 * gets it on the main thread. An asset that can't be decoded reaches no listener.
	 */
	BitmapDrawable getThumbnail(final String assetPath, final ThumbnailLoadListener listener) {
		BitmapDrawable cached = thumbnails.get(assetPath);

		if (cached != null) {
			return cached;
		}

		// Pending paths are not tracked, so asking again before a decode finishes queues a second
		// decode of the same asset.
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable thumbnail = decode(assetPath);

				if (thumbnail != null) {
					thumbnails.put(assetPath, thumbnail);
					mainThread.post(new Runnable() {
						@Override
						public void run() {
							listener.onThumbnailLoaded(thumbnail);
						}
					});
				}
			}
		});

		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size; decodeStream returns no bitmap while
		// inJustDecodeBounds is set.
		options.inJustDecodeBounds = true;
		decode(assetPath, options);

		options.inSampleSize = 1;
		// Example: a 1200x900 image gives 2 (900 / 2 = 450), then 900 / 4 = 225 stops it, so
		// 600x450. A short side under 512 stays at 1, and a failed first pass leaves sizes of 0 or
		// -1, so the loop does not run.
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2)
				>= THUMBNAIL_SIZE) {
			options.inSampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(assetPath, options);
		return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
	}

	private Bitmap decode(String assetPath, BitmapFactory.Options options) {
		// Each pass opens a new stream, because the first pass has consumed the last one; a
		// missing asset yields null.
		try (InputStream in = resources.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}
}
