package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide setup hook for this app.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override public final void a(GlideBuilder builder) {
        // Decodes images as ARGB_8888.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
