package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the same space, given in dp, on every side of each item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	public SpacingItemDecoration(Context context, float dp) {
		// Converted to pixels once and truncated: at density 2.0, 4 dp gives 8 px.
		space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
		// Every side gets it, so neighbouring items end up two spaces apart and the outer edges
		// one.
		outRect.set(space, space, space, space);
	}
}
