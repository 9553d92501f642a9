package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes itself to keep the drawable's aspect ratio, optionally capped by a fraction of an ancestor
 * view's size.
 */
public class AspectRatioImageView extends ImageView {
	/**
	 * If specified, image view's height is derived from its width to keep the
	 * drawable's aspect ratio.
	 */
	private final boolean keepsWidthRatio;

	/**
	 * If specified, image view's width is derived from its height to keep the
	 * drawable's aspect ratio.
	 */
	private final boolean keepsHeightRatio;

	/**
	 * If size is matched with another view, sets id of this reference view.
	 */
	private final int referenceViewId;

	/**
	 * If size is matched with another view, controls the ratio of the width of
	 * image view to the width of the reference view.
	 */
	private final double widthRatio;

	/**
	 * If size is matched with another view, controls the ratio of the height
	 * of image view to the height of the reference view.
	 */
	private final double heightRatio;

	public AspectRatioImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AspectRatioImageView, defStyle, 0);

		// aspectRatio is a bit mask: bit 0x01 fits height to width, bit 0x02 fits width to height,
		// and both together fit the image inside the available box.
		keepsWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatio, 0) & 0x01) == 0x01;
		keepsHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatio, 0) & 0x02) == 0x02;
		// NO_ID means no reference view, and the ancestor search below is skipped.
		referenceViewId = a.getResourceId(R.styleable.AspectRatioImageView_referenceView, View.NO_ID);

		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);

		a.recycle();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int hPadding = getPaddingLeft() + getPaddingRight();
		final int vPadding = getPaddingTop() + getPaddingBottom();

		double availableWidth = widthSize - hPadding;
		double availableHeight = heightSize - vPadding;

		// The ancestor is only consulted when one of the ratios differs from 1.0.
		if (referenceViewId != View.NO_ID
				&& (widthRatio != 1.0 || heightRatio != 1.0)) {
			// Only ancestors are searched, from the direct parent upward, and the first view with
			// a matching id wins.
			for (View v = (View) getParent(); v != null; v = (View) v
					.getParent()) {
				if (v.getId() == referenceViewId) {
					ViewGroup.LayoutParams params = v.getLayoutParams();

					if (params != null) {
						double w;
						double h;

						// A fixed layout size is preferred, because match_parent and wrap_content
						// are zero or negative and then the last measured size is used instead.
						if (params.width > 0) {
							w = params.width;
						} else {
							w = v.getMeasuredWidth();
						}

						// For example, an ancestor 1000 wide with widthRatio 0.5 and 20 of padding
						// caps the content width at 480.
						w = w * widthRatio - hPadding;

						if (params.height > 0) {
							h = params.height;
						} else {
							h = v.getMeasuredHeight();
						}

						h = h * heightRatio - vPadding;

						// The cap only ever shrinks the available size and is ignored when it
						// comes out non-positive.
						if (w > 0 && availableWidth > w) {
							availableWidth = w;
						}

						if (h > 0 && availableHeight > h) {
							availableHeight = h;
						}
					}

					break;
				}
			}
		}

		final Drawable drawable = getDrawable();

		if (drawable != null) {
			if (keepsWidthRatio && keepsHeightRatio) {
				final double drawableWidth = drawable.getIntrinsicWidth();
				final double drawableHeight = drawable.getIntrinsicHeight();

				// Drawables without an intrinsic size, such as colors, report -1, so they fall
				// through to the default measure.
				if (drawableWidth > 0 && drawableHeight > 0) {
					final double widthRatio = Math.abs(availableWidth
							/ drawableWidth);
					final double heightRatio = Math.abs(availableHeight
							/ drawableHeight);

					// The smaller scale fits the image inside both bounds, so a 200x100 image in a
					// 400x400 box becomes 400x200.
					final double scale = Math.min(widthRatio, heightRatio);

					// Adding 0.5 before the int cast rounds to the nearest pixel.
					final int maxWidth = (int) (drawableWidth * scale + 0.5);
					final int maxHeight = (int) (drawableHeight * scale + 0.5);

					super.onMeasure(
							MeasureSpec.makeMeasureSpec(maxWidth + hPadding,
									MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(maxHeight + vPadding,
									MeasureSpec.EXACTLY));

					return;
				}
			} else if (keepsWidthRatio) {
				final double drawableWidth = drawable.getIntrinsicWidth();

				if (drawableWidth > 0) {
					final double drawableHeight = drawable.getIntrinsicHeight();

					// The width spec is passed through unchanged and only the height is forced, so
					// a 300x150 image at 600 wide gets a content height of 300.
					final int maxHeight = (int) (0.5 + availableWidth
							* drawableHeight / drawableWidth);

					super.onMeasure(widthMeasureSpec, MeasureSpec
							.makeMeasureSpec(maxHeight + vPadding,
									MeasureSpec.EXACTLY));

					return;
				}
			} else if (keepsHeightRatio) {
				final double drawableHeight = drawable.getIntrinsicHeight();

				if (drawableHeight > 0) {
					final double drawableWidth = drawable.getIntrinsicWidth();

					// The height spec is kept and the width is forced from it, mirroring the
					// branch above.
					final int maxWidth = (int) (0.5 + availableHeight
							* drawableWidth / drawableHeight);

					super.onMeasure(MeasureSpec.makeMeasureSpec(
							maxWidth + hPadding, MeasureSpec.EXACTLY),
							heightMeasureSpec);

					return;
				}
			}
		}

		// call default implementation if aspect ratio does not impose
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
