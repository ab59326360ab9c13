package com.daldavel.jumpiing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

/**
 * First-run guide: a pager of prebuilt pages. The button on the last page goes on to
 * PlayerInfoActivity to register the first player.
 */
@SuppressLint("InflateParams")
public class GuidePageActivity extends Activity implements View.OnClickListener {

	/**
	 * GuidePagerAdapter shows these views in order.
	 */
	ArrayList<View> pageViews = null;
	private ViewPager viewPager = null;
	private Button startButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepage);

		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guidepage_01, null));
		pageViews.add(inflater.inflate(R.layout.guidepage_02, null));
		View lastPage = inflater.inflate(R.layout.guidepage_03, null);
		pageViews.add(lastPage);

		startButton = (Button) lastPage.findViewById(R.id.btn_start);
		startButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new GuidePagerAdapter(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == startButton.getId()) {
			Intent intent = new Intent();
			intent.putExtra("from_activity", "GuidePageActivity");
			// An empty uuid means no existing player is passed on.
			intent.putExtra("uuid", "");
			intent.setClass(this, PlayerInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.roll_up, R.anim.roll);
			finish();
		}
	}
}
