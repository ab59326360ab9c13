/*
 * Fills a list from the owner activity's dataList, where each element is read as a map with the
 * keys avatar, real_name and individual_resume. Their values fill an icon and two text views in an
 * inflated row. Row views are reused through a holder stored in the view tag, and every row
 * reports itself as disabled.
 */
package com.daldavel.jumpiing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

class AboutAdapter extends BaseAdapter {

	/**
	 * The activity's dataList is read on every call, so the count and the rows follow whatever
	 * that list holds at the time.
	 */
	final AboutActivity owner;
	
	private LayoutInflater inflater = null;

	AboutAdapter(AboutActivity owner, Context context) {
		super();
		this.owner = owner;
		
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.owner.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.owner.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PageItemHolder holder = null;
		// A recycled view already carries its holder in its tag, so only a fresh inflation runs
		// findViewById and stores a new holder.
		if (view != null) {
			holder = (PageItemHolder) view.getTag();
		} else {
			holder = new PageItemHolder(this);
			view = this.inflater.inflate(R.layout.listview_item_about, null);
			holder.layout = (LinearLayout) view.findViewById(R.id.ll_background);
			holder.icon = (ImageView) view.findViewById(R.id.iv_avatar);
			holder.label = (TextView) view.findViewById(R.id.tv_real_name);
			holder.value = (TextView) view.findViewById(R.id.tv_individual_resume);
			view.setTag(holder);
		}
		
		// The casts below expect an Integer resource id under avatar and Strings under the two
		// text keys.
		HashMap element = (HashMap) this.owner.dataList.get(position);
		holder.icon.setBackgroundResource((Integer)element.get("avatar"));
		holder.label.setText((String)element.get("real_name"));
		holder.value.setText((String)element.get("individual_resume"));
		
		// The last row uses a background without a divider line
		if (position + 1 == this.owner.dataList.size()) {
			holder.layout.setBackgroundResource(R.drawable.about_item);
		} else {
			holder.layout.setBackgroundResource(R.drawable.about_item_line);
		}
		
		return view;
	}
	
	@Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes each row neither clickable nor selectable.
        return false; 
    }
}
