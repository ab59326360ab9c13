/*
 * Feeds a wheel or list from a plain list of numbers. Each item is shown as text in a row with a
 * single TextView, and rows are reused through a holder kept in the view tag.
 */
package com.daldavel.jumpiing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BirthdayNumberAdapter extends BaseAdapter {

	final SelectBirthdayActivity owner;
	
	/**
	 * The list is held by reference. The birthday listeners build a new list and a new adapter
	 * rather than changing a list in place.
	 */
	private ArrayList items = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	public BirthdayNumberAdapter(SelectBirthdayActivity owner, Context context,
			ArrayList items) {
		super();
		this.owner = owner;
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
		BirthdayNumberHolder holder = null;
		if (view == null) {
			holder = new BirthdayNumberHolder(this);
			view = this.inflater.inflate(R.layout.listview_item_selectbirthday,
					null);
			holder.textView = (TextView) view.findViewById(R.id.text_view);
			view.setTag(holder);
		} else {
			holder = (BirthdayNumberHolder) view.getTag();
		}

		// Appending an empty string turns any item, such as an Integer day, into its text.
		holder.textView.setText(this.items.get(position) + "");

		return view;
	}
}
