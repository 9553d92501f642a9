/*
 * A Parcelable that carries no state. writeToParcel writes nothing, and CREATOR builds a fresh
 * empty instance for each unparcel, so every copy is alike.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel in) {
			// Reads nothing from the parcel, matching writeToParcel, which writes nothing.
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private AudioItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
