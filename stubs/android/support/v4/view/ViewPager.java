/*
 * Stand-in for the Android Support Library's ViewPager, which no registry reached here serves. It
 * keeps the current page and its neighbours alive, shows the current one, turns the page on a
 * sideways fling and reports the page selected. Pages do not scroll into view; they are swapped.
 * The current page is saved with the view hierarchy and turned to again when it is restored.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	public interface OnPageChangeListener {
		/** The scroll state changed. */
		void onPageScrollStateChanged(int state);

		/** The page at position is scrolled by positionOffset of its width. */
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/** The page at position became the current one. */
		void onPageSelected(int position);
	}

	private final SparseArray<Object> pages = new SparseArray<Object>();
	private final GestureDetector flings;
	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int currentItem;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent down, MotionEvent up, float velocityX,
					float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1), true);
				return true;
			}
		});
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		populate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** One page shows at a time, so there is no gap between pages to draw. */
	public void setPageMargin(int marginPixels) {
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		// A null adapter throws here; the support ViewPager returns without change.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item == currentItem) {
			return;
		}
		currentItem = item;
		populate();
		if (listener != null) {
			// Only onPageSelected is called here; the support ViewPager also reports scrolling and
			// scroll-state changes.
			listener.onPageSelected(item);
		}
	}

	private void populate() {
		for (int i = pages.size() - 1; i >= 0; i--) {
			if (Math.abs(pages.keyAt(i) - currentItem) > 1) {
				adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
				pages.removeAt(i);
			}
		}
		int last = Math.min(adapter.getCount() - 1, currentItem + 1);
		for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
			if (pages.get(position) == null) {
				pages.put(position, adapter.instantiateItem(this, position));
			}
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Object shown = pages.get(currentItem);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean current = shown != null && adapter.isViewFromObject(child, shown);
			child.setVisibility(current ? VISIBLE : GONE);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("superState", super.onSaveInstanceState());
		state.putInt("currentItem", currentItem);
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Bundle saved = (Bundle) state;
		super.onRestoreInstanceState(saved.getParcelable("superState"));
		setCurrentItem(saved.getInt("currentItem"), false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return flings.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		flings.onTouchEvent(event);
		return true;
	}
}
