/*
 * Builds an AudioItem from the newly obtained parcel, writes it, rewinds and reads it back as that
 * class, then checks that the read consumed exactly the bytes written and that newArray sizes its
 * array.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
	@Test
	public void survivesAParcelRoundTrip() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
		parcel.setDataPosition(0);

		AudioItem item = parcel.readParcelable(AudioItem.class.getClassLoader(), AudioItem.class);
		assertNotNull(item);
		assertEquals(parcel.dataSize(), parcel.dataPosition());
		assertEquals(2, AudioItem.CREATOR.newArray(2).length);
		parcel.recycle();
	}
}
