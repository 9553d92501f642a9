/*
 * Stand-in for the ad service's settings, which is not rebuilt here: the places an ad can go.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

final class AdConfig {
	enum Placement {
		CONTENT
	}
}
