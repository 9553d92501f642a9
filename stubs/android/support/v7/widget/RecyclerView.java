/*
 * Stand-in for the Android Support Library's RecyclerView, which no registry reached here serves.
 * It binds every item of its adapter at once and lays them out in rows of the layout manager's
 * span (one for a LinearLayoutManager), each with its decorations' offsets around it. Views are
 * not recycled and the list does not scroll.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
	public static final int NO_POSITION = -1;

	public abstract static class Adapter {
		public abstract int getItemCount();

		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int position = NO_POSITION;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}

	public abstract static class LayoutManager {
		RecyclerView recyclerView;

		public void onAttachedToWindow(RecyclerView view) {
		}

		public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
		}
	}

	public abstract static class ItemDecoration {
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
		}
	}

	public static final class Recycler {
	}

	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
	private Adapter adapter;
	private LayoutManager layout;
	private int[] rowTops;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Every item is laid out anyway, so there is nothing to skip. */
	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		requestLayout();
	}

	public LayoutManager getLayoutManager() {
		return layout;
	}

	public void setLayoutManager(LayoutManager layout) {
		this.layout = layout;
		layout.recyclerView = this;
		if (isAttachedToWindow()) {
			layout.onAttachedToWindow(this);
		}
		requestLayout();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		this.adapter = adapter;
		// Every item is created, bound and added as a child here in one pass; the library's
		// RecyclerView instead has its layout manager create only the views that fit and recycles
		// them while scrolling.
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			// Every holder gets view type 0, as this Adapter has no getItemViewType, while the
			// library asks the adapter for each position's type.
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			holder.position = i;
			adapter.onBindViewHolder(holder, i);
			addView(holder.itemView);
		}
	}

	/**
	 * The second argument is ignored and the adapter simply replaced; the library's swapAdapter
	 * uses it to decide whether old views are recycled.
	 */
	public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
		setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (layout != null) {
			layout.onAttachedToWindow(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (layout != null) {
			layout.onDetachedFromWindow(this, new Recycler());
		}
	}

	private int spanCount() {
		return layout instanceof GridLayoutManager
				? ((GridLayoutManager) layout).getSpanCount() : 1;
	}

	private Rect offsets(View child) {
		Rect total = new Rect();
		Rect offsets = new Rect();
		for (ItemDecoration decoration : decorations) {
			offsets.setEmpty();
			decoration.getItemOffsets(offsets, child, this);
			total.left += offsets.left;
			total.top += offsets.top;
			total.right += offsets.right;
			total.bottom += offsets.bottom;
		}
		return total;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int span = spanCount();
		int cell = MeasureSpec.makeMeasureSpec(width / span, MeasureSpec.EXACTLY);
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int count = getChildCount();
		rowTops = new int[count];
		int top = 0;
		int rowHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			Rect offsets = offsets(child);
			LayoutParams params = child.getLayoutParams();
			child.measure(getChildMeasureSpec(cell, offsets.left + offsets.right, params.width),
					getChildMeasureSpec(free, offsets.top + offsets.bottom, params.height));
			rowTops[i] = top;
			rowHeight = Math.max(rowHeight,
					child.getMeasuredHeight() + offsets.top + offsets.bottom);
			if (i % span == span - 1 || i == count - 1) {
				top += rowHeight;
				rowHeight = 0;
			}
		}
		setMeasuredDimension(width, resolveSize(top, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int span = spanCount();
		int column = (r - l) / span;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Rect offsets = offsets(child);
			int left = i % span * column + offsets.left;
			int top = rowTops[i] + offsets.top;
			child.layout(left, top, left + child.getMeasuredWidth(),
					top + child.getMeasuredHeight());
		}
	}
}
