package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Lets the app's background loads (thumbnails, Glide) finish and their results reach the main
 * thread.
 */
final class AppTestSupport {
	private AppTestSupport() {
	}

	static void settle() throws InterruptedException {
		// About a second in all: twenty rounds of running posted tasks, each followed by 50 ms for
		// background threads.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
