/*
 * Stand-in for the Android Support Library's GridLayoutManager, which no registry reached here
 * serves: the RecyclerView stand-in lays its items out in rows of the span count.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
	private int spanCount;

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		setSpanCount(spanCount);
	}

	public int getSpanCount() {
		return spanCount;
	}

	public void setSpanCount(int spanCount) {
		// Accepts a span below one, which the support class rejects.
		this.spanCount = spanCount;
		if (recyclerView != null) {
			recyclerView.requestLayout();
		}
	}
}
