/*
 * Draws a polyline of Float values across the view's width, one evenly spaced point per value.
 * yForValue places each value on the height from three thresholds: the first is the bottom, the
 * second the midline and the third the top. xForIndex centres each point in its slot, and onDraw
 * joins consecutive points with one shared Paint. The setters keep that Paint in step with the
 * colour and width fields.
 */
package com.daldavel.jumpiing.definedview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LineView extends View {

	private Paint paint = null;
	// Y axis coordinates
	private float yValue01 = 0, yValue02 = 0, yValue03 = 0;
	// Data values, one per x position
	private ArrayList xValues = new ArrayList();
	// Line thickness
	private float strokeWidth = 1;
	// Line color
	private int color = 0xff8FC31F;

	/**
	 * Values at the first threshold sit strokeWidth above the bottom and values at or above the
	 * third sit strokeWidth below the top, keeping the line's thickness inside the view. Values
	 * below yValue01 match no branch and return 0. Example with height 200 and thresholds 0, 50,
	 * 100: v = 25 gives 200 − 100 × 0.5 = 150, and v = 75 gives 200 − (100 + 100 × 25/50) = 50.
	 */
	private float yForValue(float v) {
		float y1 = 0;
		if (v == yValue01) {
			y1 = getHeight() - strokeWidth;
		} else if (v > yValue01 && v < yValue02) {
			// This lower half scales by v / yValue02, measured from zero rather than from
			// yValue01.
			y1 = getHeight() - (getHeight() / 2.0F) * (v / yValue02);
		} else if (v == yValue02) {
			y1 = getHeight() - getHeight() / 2.0F;
		} else if (v > yValue02 && v < yValue03) {
			y1 = getHeight() - (getHeight() / 2.0F + (getHeight() / 2.0F)
					* (v - yValue02) / (yValue03 - yValue02));
		} else if (v >= yValue03) {
			y1 = strokeWidth;
		}

		return y1;
	}

	/**
	 * i is 1-based. Width 100 with 3 values gives 33 px slots and 1 leftover; integer division
	 * puts the points at 16, 49 and, in the wider last slot, 34/2 + 2 × 33 = 83. onDraw calls this
	 * only for a non-empty list, so the divisor is never zero.
	 */
	private float xForIndex(int i) {

		int dataWidth = getWidth() / xValues.size();
		int leftover = getWidth() % xValues.size();
		float xfor = 0;

		// the last "leftover" slots are one pixel wider
		if (i > xValues.size() - leftover) {
			xfor = (dataWidth + (leftover > 0 ? 1 : 0)) / 2 + 0;
			xfor += (xValues.size() - leftover) * dataWidth;
			xfor += (dataWidth + (leftover > 0 ? 1 : 0))
					* (i - 1 - (xValues.size() - leftover));
		} else {
			xfor = dataWidth / 2 + 0;
			xfor += (i - 1) * dataWidth;
		}
		return xfor;
	}

	/**
	 * Runs after the field initialisers, so the Paint starts with the default colour and stroke
	 * width.
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
	}

	public LineView(Context context) {
		super(context);
		initPaint();
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public void redraw() {
		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x1 = 0, y1 = 0;
		float x2 = 0, y2 = 0;
		// Each value after the first draws a segment from the previous point, so n values give n −
		// 1 lines and one value draws nothing; the list must hold Float objects for the cast.
		for (int i = 0; i < xValues.size(); i++) {
			if (i == 0) {
				x1 = xForIndex(i + 1);
				y1 = yForValue((Float) xValues.get(i));
			} else {
				x2 = xForIndex(i + 1);
				y2 = yForValue((Float) xValues.get(i));
				canvas.drawLine(x1, y1, x2, y2, paint);
				x1 = x2;
				y1 = y2;
			}
		}
	}

	/**
	 * The Paint already exists, so it is updated too; the change shows on the next draw, for
	 * example after redraw.
	 */
	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	public void setWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		paint.setStrokeWidth(strokeWidth);
	}

	/**
	 * The list is kept by reference; call redraw() after changing it.
	 */
	public void setXValue(ArrayList xValueArr) {
		xValues = xValueArr;
	}

	/**
	 * yForValue assumes yValue01 < yValue02 < yValue03.
	 */
	public void setYValue01(float y1) {
		yValue01 = y1;
	}

	public void setYValue02(float y2) {
		yValue02 = y2;
	}

	public void setYValue03(float y3) {
		yValue03 = y3;
	}

}
