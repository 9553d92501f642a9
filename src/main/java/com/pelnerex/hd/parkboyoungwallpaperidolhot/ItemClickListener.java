package com.pelnerex.hd.parkboyoungwallpaperidolhot;

/**
 * Told which item of a list was tapped.
 */
public interface ItemClickListener {
	/**
	 * The position is the adapter position at the moment of the tap.
	 */
	void onItemClick(int position);
}
