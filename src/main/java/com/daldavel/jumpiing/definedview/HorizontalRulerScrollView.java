/*
 * Builds a horizontally scrolling ruler in code and turns scroll positions into integer values
 * starting at 10. A frame stacks a row of tick images under a row of number labels, sized so each
 * label is centred on every fifth tick. When a touch ends, the scroll is rounded to the nearest
 * tick and a snap task is posted. scrollToValue posts a jump task instead. Both tasks scroll the
 * view and notify the listener from setOnScrollViewChangedListener, so it has to be set before
 * either runs.
 */
package com.daldavel.jumpiing.definedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldavel.jumpiing.R;

// Horizontal ruler view
public class HorizontalRulerScrollView extends HorizontalScrollView implements View.OnTouchListener {

	// Screen pixel density
	private float density = getResources().getDisplayMetrics().density;
	/**
	 * Package-private so the posted tasks in this package can call it directly.
	 */
	OnScrollViewChangedListener scrollListener;

	public HorizontalRulerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		
		// The frame lays the tick row and the label row over each other from the same origin, so
		// their widths have to stay in step.
		FrameLayout fl = new FrameLayout(context);
		FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		fl.setLayoutParams(flLp);
		addView(fl);
		

		// ruler
		LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lineLp.gravity = Gravity.BOTTOM;
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(lineLp);
		fl.addView(ll);
		

		// Leading blank of 120 dp before the first tick; every size is dp times density, so it
		// scales with the screen.
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (60 * 2 * density), (int) (45 * 2 * density)));
		ll.addView(iv);
		

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (4 * 2 * density),
				(int) (45 * 2 * density));
		// 140 ticks, each 8 dp wide; indices 0, 5, 10 and so on get the big line, so each label
		// has a big tick.
		for (int i = 0; i < 120 + 20; i++) {
			iv = new ImageView(context);
			iv.setLayoutParams(lp);
			if (i % 5 == 0) {
				iv.setBackground(getResources().getDrawable(
						R.drawable.ruler_horizontal_line_big));
			} else {
				iv.setBackground(getResources().getDrawable(
						R.drawable.ruler_horizontal_line_small));
			}
			ll.addView(iv);
		}
		

		iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams((int) (60 * 2 * density),
				(int) (45 * 2 * density)));
		iv.setBackground(getResources().getDrawable(
				R.drawable.ruler_horizontal_line_big));
		ll.addView(iv);

		// number
		LinearLayout.LayoutParams lineLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout ll2 = new LinearLayout(context);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setGravity(Gravity.BOTTOM);
		ll2.setLayoutParams(lineLp2);
		fl.addView(ll2);
		
		TextView tv = null;
		// A 100 dp blank plus half a 40 dp label puts label i's centre at 120 + 40i dp, the left
		// edge of tick 5i.
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams((int) (50 * 2 * density),
				LinearLayout.LayoutParams.MATCH_PARENT);
		tv = new TextView(context);
		tv.setLayoutParams(tvLp);
		ll2.addView(tv);

		LinearLayout.LayoutParams tvLp2 = new LinearLayout.LayoutParams((int) (20 * 2 * density),
				LinearLayout.LayoutParams.MATCH_PARENT);
		tvLp2.topMargin = (int) (5 * 2 * density);
		// 29 labels from 10 to 150 in steps of 5, each 40 dp wide, the span of five 8 dp ticks.
		for (int i = 0; i <= 28; i++) {
			tv = new TextView(context);
			tv.setTextSize(6 * density);
			tv.setTextColor(0xff2b504c);
			// Addition runs left to right, so the number is summed before it becomes text (i = 3
			// gives "25").
			tv.setText(i * 5 + 10 + "");
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setLayoutParams(tvLp2);
			ll2.addView(tv);
		}

		// The view listens to its own touches so it can snap when a drag ends.
		this.setOnTouchListener(this);
	}

	/**
	 * Value v maps to a scroll of (v − 10) tick pitches; posting defers the work to the UI thread
	 * instead of running it inside the caller.
	 */
	public void scrollToValue(int value) {
		int scrollX = (int) (4 * 2 * density);

		post(new HorizontalJumpRunnable(this, this, scrollX, value));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			HorizontalScrollView scrollView = (HorizontalScrollView) view;

			int scrollX = (int) (4 * 2 * density);
			int scrollX2 = scrollView.getScrollX();

			// snap to the nearest tick
			if (scrollX2 % scrollX <= scrollX / 2 && scrollX2 % scrollX >= 1) {
				// With a 16 px pitch (density 2), scroll 37 leaves remainder 5 ≤ 8 and rounds down
				// to 32; an exact half also rounds down, and remainder 0 stays as is.
				scrollX2 -= scrollX2 % scrollX;
			} else if (scrollX2 % scrollX > scrollX / 2) {
				// Scroll 45 leaves remainder 13 > 8 and rounds up to 48.
				scrollX2 = scrollX2 - (scrollX2 % scrollX) + scrollX;
			}

			// 48 / 16 + 10 gives value 13.
			int value = scrollX2 / scrollX + 10;
			scrollView.post(new HorizontalSnapRunnable(this, scrollView,
					scrollX2, value));
			break;

		default:
			break;
		}
		// Returning false leaves the event to the scroll view's own handling, so dragging and
		// flinging still work; the posted snap runs after this event.
		return false;
	}

	public void setOnScrollViewChangedListener(
			OnScrollViewChangedListener listener) {
		this.scrollListener = listener;
	}

}
