/*
 * Builds a vertically scrolling ruler in code and turns scroll positions into integer values
 * starting at 90. A frame stacks a column of tick images with a column of number labels, sized so
 * each label sits level with every fifth tick. When a touch ends, the scroll is rounded to the
 * nearest tick and a VerticalSnapRunnable is posted with the rounded offset and its value.
 * scrollToValue posts a VerticalJumpRunnable with the tick pitch and the value. Both receive this
 * view, which holds the listener set through setOnScrollViewChangedListener.
 */
package com.daldavel.jumpiing.definedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldavel.jumpiing.R;

// Vertical ruler view
public class VerticalRulerScrollView extends ScrollView implements View.OnTouchListener {

	// Screen pixel density
	private float density = getResources().getDisplayMetrics().density;
	/**
	 * Package-private so classes in this package can reach it directly.
	 */
	HeightChangedListener scrollListener;
	
	public VerticalRulerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		
		FrameLayout fl = new FrameLayout(context);
		FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		fl.setLayoutParams(flLp);
		addView(fl);
		

		// ruler
		LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(lineLp);
		fl.addView(ll);
		

		// Top blank of 120 dp before the first tick; every size is dp times density.
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (45*2  * density), (int) (60*2  * density)));
		ll.addView(iv);
		

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (45*2  * density),
				(int) (4*2  * density));
		// 130 ticks, each 8 dp tall; every fifth index gets the big line, so each label has a big
		// tick.
		for (int i = 0; i < 100 + 30; i++) {
			iv = new ImageView(context);
			iv.setLayoutParams(lp);
			if (i % 5 == 0) {
				iv.setBackground(getResources().getDrawable(
						R.drawable.ruler_vertical_line_big));
			} else {
				iv.setBackground(getResources().getDrawable(
						R.drawable.ruler_vertical_line_small));
			}
			ll.addView(iv);
		}
		

		iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams((int) (45*2  * density),
				(int) (60*2  * density)));
		iv.setBackground(getResources().getDrawable(
				R.drawable.ruler_vertical_line_big));
		ll.addView(iv);

		// number
		LinearLayout.LayoutParams lineLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll2 = new LinearLayout(context);
		ll2.setOrientation(LinearLayout.VERTICAL);
		
		ll2.setLayoutParams(lineLp2);
		fl.addView(ll2);
		
		TextView tv = null;
		// A 100 dp blank plus half a 40 dp label puts label i's centre at 120 + 40i dp, level with
		// the top of tick 5i.
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (50*2  * density));
		tv = new TextView(context);
		tv.setLayoutParams(tvLp);
		ll2.addView(tv);

		LinearLayout.LayoutParams tvLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (20*2  * density));
		tvLp2.leftMargin = (int) (5*2  * density);
		// 27 labels from 90 to 220 in steps of 5, each 40 dp tall, the span of five 8 dp ticks.
		for (int i = 0; i <= 26; i++) {
			tv = new TextView(context);
			tv.setTextSize(6 * density);
			tv.setTextColor(0xff2b504c);
			tv.setText(i * 5 + 90 + "");
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setLayoutParams(tvLp2);
			ll2.addView(tv);
		}

		this.setOnTouchListener(this);
	}

	/**
	 * Passes the tick pitch and the value to a posted task, so the work runs later on the UI
	 * thread rather than inside the caller.
	 */
	public void scrollToValue(int value) {
		int scrollY = (int) (4 * 2 * density);  

		post(new VerticalJumpRunnable(this, this, scrollY, value));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			ScrollView scrollView = (ScrollView) view;

			int scrollY = (int) (4 * 2 * density);
			int scrollY2 = scrollView.getScrollY(); 
			
			// snap to the nearest tick
			if (scrollY2 % scrollY <= scrollY / 2 && scrollY2 % scrollY >= 1) {  
				// With a 16 px pitch (density 2), scroll 37 leaves remainder 5 ≤ 8 and rounds down
				// to 32; an exact half also rounds down, and remainder 0 stays as is.
				scrollY2 -= scrollY2 % scrollY;  
			} else if (scrollY2 % scrollY > scrollY / 2) {  
				// Scroll 45 leaves remainder 13 > 8 and rounds up to 48.
				scrollY2 = scrollY2 - (scrollY2 % scrollY) + scrollY;
			}
			
			// Scroll 0 is value 90, so 48 / 16 + 90 gives 93.
			int value = scrollY2 / scrollY + 90;
			
			scrollView.post(new VerticalSnapRunnable(this, scrollView, scrollY2, value));
			break;

		default:
			break;
		}
		// Returning false lets the ScrollView handle the event itself, so scrolling still works;
		// the posted snap runs after this event.
		return false;
	}

	public void setOnScrollViewChangedListener(
			HeightChangedListener listener) {
		this.scrollListener = listener;
	}
}
