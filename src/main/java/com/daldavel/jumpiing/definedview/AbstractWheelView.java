package com.daldavel.jumpiing.definedview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.daldavel.jumpiing.R;

/**
 * Holds the adapter and the selected position of a wheel. The rows can come from the entries
 * attribute, or from setAdapter, which selects the first row again.
 */
public abstract class AbstractWheelView extends AdapterView<SpinnerAdapter> {

	SpinnerAdapter adapter = null;
	int selectedPosition = INVALID_POSITION;

	public AbstractWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbsSpinner);
		CharSequence[] entries = a.getTextArray(R.styleable.AbsSpinner_entries);
		if (entries != null) {
			adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, entries);
			selectedPosition = entries.length > 0 ? 0 : INVALID_POSITION;
		}
		a.recycle();
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		this.adapter = adapter;
		selectedPosition = (adapter != null && adapter.getCount() > 0) ? 0 : INVALID_POSITION;
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

}
