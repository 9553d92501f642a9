/*
 * A grid layout manager that treats the requested span count as a target column count. When the
 * device uses adaptive columns, it picks the actual span count whose column width is closest to
 * the width that count gives on the device's reference width. setSpanCount records the request.
 * onAttachedToWindow keeps a weak reference to the RecyclerView and recomputes the span count. If
 * the view has no width yet, a one-shot global layout listener recomputes it after the first
 * layout. Detaching clears the reference, so later computations return the requested count
 * unchanged.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	protected final class SpanCountUpdater
			implements
				ViewTreeObserver.OnGlobalLayoutListener {
		/**
		 * Held strongly only until the first layout pass, when the listener removes itself.
		 */
		private RecyclerView recyclerView;

		public SpanCountUpdater(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			// Before Jelly Bean the removal method has the older name. Removing first makes each
			// registered listener run only once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			// Goes through super so the computed value doesn't replace columnCount, the requested
			// count.
			ColumnGridLayoutManager.super.setSpanCount(
					ColumnGridLayoutManager.this.computeSpanCount(columnCount));
		}
	}

	protected int columnCount;

	/**
	 * Empty before attach and after detach; computeSpanCount then just returns the requested
	 * count.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	protected final int computeSpanCount(int columnCount) {
		RecyclerView recyclerView = recyclerViewRef.get();
		if (recyclerView == null) {
			return columnCount;
		}

		// Width 0 means the view is not laid out yet. The requested count is used until the
		// listener recomputes; each such call registers another listener.
		if (recyclerView.getWidth() == 0) {
			ViewTreeObserver.OnGlobalLayoutListener spanCountUpdater = new SpanCountUpdater(
					recyclerView);

			recyclerView.getViewTreeObserver()
					.addOnGlobalLayoutListener(spanCountUpdater);

			return columnCount;
		} else {
			Context context = recyclerView.getContext();

			if (DeviceUtils.usesAdaptiveColumns(context)) {
				int recyclerViewWidth = recyclerView.getWidth();
				int spanCount = columnCount;
				// Candidates run from columnCount to columnCount + 8.
				final int maximumSpanCountIncrement = 9;
				int idealColumnWidth = (DeviceUtils.getReferenceWidth(context)) / columnCount;
				int minimumDifference = Integer.MAX_VALUE;
				int currentSpanCountIncrement = 0;
				int lastDifference = Integer.MAX_VALUE;

				// Example: reference width 360 and columnCount 2 give an ideal of 180. With a 720
				// wide view: 2 → 360 (diff 180), 3 → 240 (60), 4 → 180 (0), 5 → 144 (36). The
				// difference grows, so 4 is returned.
				while (currentSpanCountIncrement < maximumSpanCountIncrement) {
					int candidateSpanCount = columnCount
							+ currentSpanCountIncrement;

					int currentColumnWidth = recyclerViewWidth
							/ candidateSpanCount;
					int currentDifference = Math
							.abs(currentColumnWidth - idealColumnWidth);

					// Strict less-than keeps the smaller count on a tie.
					if (currentDifference < minimumDifference) {
						minimumDifference = currentDifference;
						spanCount = candidateSpanCount;
					} else if (currentDifference > lastDifference) {
						// the difference is growing again, so no better
						// column count will follow
						return spanCount;
					}

					lastDifference = currentDifference;
					currentSpanCountIncrement++;
				}

				return spanCount;
			} else {
				return columnCount;
			}
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);
		// Must be stored before computeSpanCount, which reads it.
		this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);

		super.setSpanCount(computeSpanCount(this.columnCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView recyclerView,
			RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);

		this.recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int columnCount) {
		super.setSpanCount(columnCount);
		// Stores the requested count, which later recomputations start from; they apply their
		// results through super, so the request stays as asked.
		this.columnCount = columnCount;
	}
}
