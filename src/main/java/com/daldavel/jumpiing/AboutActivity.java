/*
 * Shows the about list and leaves with a downward roll, from either the top-bar left button or
 * Back. onCreate fills dataList with one map per row under the keys avatar, real_name and
 * individual_resume, then sets an AboutAdapter built with this activity on the list.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * About page. Its rows come from the about_* arrays in the resources, one icon, title and text
 * each.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private Button leftButton = null;
	private ListView listView = null;

	/**
	 * Package-visible list of row maps, null until onCreate fills it.
	 */
	ArrayList dataList = null;
	private AboutAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		leftButton = (Button) findViewById(R.id.btn_topbar_left);
		listView = (ListView) findViewById(R.id.list_view);
		leftButton.setOnClickListener(this);

		String[] titles = getResources().getStringArray(R.array.about_titles);
		String[] texts = getResources().getStringArray(R.array.about_texts);
		TypedArray icons = getResources().obtainTypedArray(R.array.about_icons);
		dataList = new ArrayList();
		// The row count comes from titles, so texts needs at least as many entries or texts[i]
		// throws; about_item is the icon used when an icons entry is not a resource.
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("avatar", icons.getResourceId(i, R.drawable.about_item));
			row.put("real_name", titles[i]);
			row.put("individual_resume", texts[i]);
			dataList.add(row);
		}
		icons.recycle();

		adapter = new AboutAdapter(this, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == leftButton.getId()) {
			finish();
			overridePendingTransition(R.anim.roll, R.anim.roll_down);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.roll, R.anim.roll_down);
		}
		// Back still reaches super after finish, so the default handling runs as well.
		return super.onKeyDown(keyCode, event);
	}
}
