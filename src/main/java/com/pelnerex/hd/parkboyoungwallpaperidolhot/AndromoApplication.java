package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.app.Application;

/**
 * The application, reachable from code that has no context of its own.
 */
public class AndromoApplication extends Application {
	/**
	 * Null until Application.onCreate has run; WallpaperHelper reads it for its PackageManager.
	 */
	private static AndromoApplication instance;

	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
