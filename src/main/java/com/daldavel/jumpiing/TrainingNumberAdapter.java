/*
 * Feeds a wheel on the weight-loss screen from a list of numbers. Each number is shown as text in
 * a row with a single TextView, and a holder in the view tag skips the lookups on reused rows.
 */
package com.daldavel.jumpiing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TrainingNumberAdapter extends BaseAdapter {

	final SelectTrainingLoseWeightActivity owner;
	
	/**
	 * The list is held by reference, so the wheel shows the list that
	 * SelectTrainingLoseWeightActivity built.
	 */
	private ArrayList items = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	public TrainingNumberAdapter(SelectTrainingLoseWeightActivity activity, Context context,
			ArrayList items) {
		super();
		this.owner = activity;
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		TrainingNumberHolder holder = null;
		if (view == null) {
			holder = new TrainingNumberHolder(this);
			view = this.inflater.inflate(R.layout.listview_item_selecttrainingtarget,
					null);
			holder.textView = (TextView) view.findViewById(R.id.text_view);
			view.setTag(holder);
		} else {
			holder = (TrainingNumberHolder) view.getTag();
		}

		// Appending an empty string turns each Integer option into its text.
		holder.textView.setText(this.items.get(position) + "");

		return view;
	}
}
