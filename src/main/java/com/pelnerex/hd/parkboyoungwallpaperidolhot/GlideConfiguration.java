/*
 * Makes Glide decode images as ARGB_8888, full 32-bit colour with alpha, rather than a smaller
 * pixel format; it registers no extra components.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override public final void registerComponents(Context context, Glide glide) {
    }
}
