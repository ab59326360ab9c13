package com.daldavel.jumpiing.definedview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import com.daldavel.jumpiing.R;

import java.util.ArrayList;

// Vertical wheel picker: the adapter's rows are stacked top to bottom, and the row at the centre
// is the selected one.
public class WheelView extends AbstractWheelView {

	// Horizontal placement of a row that is narrower than the wheel
	private int gravity = Gravity.CENTER_HORIZONTAL;
	// Duration of a snap to a row, in milliseconds
	private int animationDuration = 400;
	// Pixels between two rows
	private int spacing = 0;
	// Alpha of every row except the one at the centre
	private float unselectedAlpha = 0.5f;

	// Row height plus spacing; 0 until a row has been measured
	private int pitch = 0;
	// Scroll position in pixels: row i sits at the centre when offset is i * pitch
	private int offset = 0;
	// Adapter position of the first child view
	private int firstPosition = 0;
	private ArrayList<View> recycled = new ArrayList<View>();
	private Scroller scroller;
	private GestureDetector detector;
	private WheelEndFlingListener endFlingListener = null;

	/**
	 * Steps the scroller from the message queue. When it stops, the row at the centre is selected.
	 */
	private Runnable stepper = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				offset = scroller.getCurrY();
				fillRows();
			}
			if (scroller.isFinished()) {
				selectRow(nearestRow(offset));
			} else {
				post(this);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Gallery);
		gravity = a.getInt(R.styleable.Gallery_gravity, gravity);
		animationDuration = a.getInt(R.styleable.Gallery_animationDuration, animationDuration);
		spacing = a.getDimensionPixelOffset(R.styleable.Gallery_spacing, spacing);
		unselectedAlpha = a.getFloat(R.styleable.Gallery_unselectedAlpha, unselectedAlpha);
		a.recycle();

		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				removeCallbacks(stepper);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				offset = Math.max(0, Math.min(maxOffset(), offset + (int) distanceY));
				fillRows();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling is shortened or stretched so that it stops exactly on a row.
				scroller.fling(0, offset, 0, (int) -velocityY, 0, 0, 0, maxOffset());
				scroller.setFinalY(nearestRow(scroller.getFinalY()) * pitch);
				post(stepper);
				return true;
			}
		});
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		scroller.forceFinished(true);
		removeCallbacks(stepper);
		recycled.clear();
		pitch = 0;
		offset = 0;
		super.setAdapter(adapter);
	}

	/**
	 * Selects a row. With animate, a wheel already laid out scrolls there and then tells the
	 * listener; otherwise the row is shown at once.
	 */
	public void setSelectedPosition(int position, boolean animate) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		position = Math.max(0, Math.min(adapter.getCount() - 1, position));
		selectedPosition = position;
		scroller.forceFinished(true);
		removeCallbacks(stepper);
		if (animate && pitch > 0) {
			scroller.startScroll(0, offset, 0, position * pitch - offset, animationDuration);
			post(stepper);
		} else {
			offset = position * pitch;
			fillRows();
		}
	}

	@Override
	public void setSelection(int position) {
		setSelectedPosition(position, false);
	}

	public void setOnEndFlingListener(WheelEndFlingListener listener) {
		this.endFlingListener = listener;
	}

	@Override
	public View getSelectedView() {
		int index = selectedPosition - firstPosition;
		return (index >= 0 && index < getChildCount()) ? getChildAt(index) : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getCount() == 0 || pitch == 0) {
			return false;
		}
		detector.onTouchEvent(event);
		int action = event.getAction();
		// A drag that ends without a fling snaps to the nearest row.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			scroller.startScroll(0, offset, 0, nearestRow(offset) * pitch - offset, animationDuration);
			post(stepper);
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fillRows();
	}

	private int maxOffset() {
		return (adapter.getCount() - 1) * pitch;
	}

	private int nearestRow(int y) {
		int row = (y + pitch / 2) / pitch;
		return Math.max(0, Math.min(adapter.getCount() - 1, row));
	}

	private void selectRow(int row) {
		offset = row * pitch;
		selectedPosition = row;
		fillRows();
		playSoundEffect(SoundEffectConstants.CLICK);
		if (endFlingListener != null) {
			endFlingListener.onItemSelected(this);
		}
	}

	private View makeRow(int position) {
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View child = adapter.getView(position, convertView, this);
		// A row inflated without a parent has no params; a TextView re-measured later needs them.
		if (child.getLayoutParams() == null) {
			child.setLayoutParams(generateDefaultLayoutParams());
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return child;
	}

	/**
	 * Lays out the rows that can be seen at the current offset, reusing the views of the last
	 * pass.
	 */
	private void fillRows() {
		for (int i = 0; i < getChildCount(); i++) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null || adapter.getCount() == 0 || getWidth() == 0) {
			invalidate();
			return;
		}
		if (pitch == 0) {
			View row = makeRow(Math.max(0, selectedPosition));
			pitch = Math.max(1, row.getMeasuredHeight() + spacing);
			recycled.add(row);
			offset = Math.max(0, selectedPosition) * pitch;
		}
		int centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int centreRow = nearestRow(offset);
		firstPosition = Math.max(0, (offset - centre) / pitch - 1);
		int last = Math.min(adapter.getCount() - 1, (offset + getHeight() - centre) / pitch + 1);
		for (int i = firstPosition; i <= last; i++) {
			View child = makeRow(i);
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x;
			switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.LEFT:
				x = getPaddingLeft();
				break;
			case Gravity.RIGHT:
				x = getWidth() - getPaddingRight() - w;
				break;
			default:
				x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2;
				break;
			}
			int y = centre + i * pitch - offset - h / 2;
			child.layout(x, y, x + w, y + h);
			child.setAlpha(i == centreRow ? 1.0f : unselectedAlpha);
		}
		invalidate();
	}

}
