/*
 * Lets the user set a training goal on a single wheel, either as a jump count from 100 to 2000 in
 * steps of 100 or as minutes from 1 to 20. The goal type is carried as the string type_times or
 * type_minute. The toggle button switches between the two, resets both targets to their defaults
 * and rebuilds the options. TrainingTargetAdapter is built from the activity alone, and each new
 * options list is followed by a new adapter on the wheel. Confirm returns type, target_times and
 * target_minute with RESULT_OK.
 */
package com.daldavel.jumpiing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldavel.jumpiing.definedview.WheelEndFlingListener;
import com.daldavel.jumpiing.definedview.WheelView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SelectTrainingTargetActivity extends Activity implements View.OnClickListener {

	private Button leftButton = null;
	private Button rightButton = null;
	
	/**
	 * After onCreate this holds type_times or type_minute. The target not in use stays at its
	 * default, 100 times or 1 minute.
	 */
	String targetType = null;
	long targetTimes = 100;
	long targetMinute = 1;
	private WheelView targetWheel = null;
	private TextView typeTitle = null;
	private Button typeToggle = null;
	private TextView typeLabel = null;
	/**
	 * Holds Long values: multiples of 100 for times, or 1 to 20 for minutes.
	 */
	ArrayList options = null;
	private TrainingTargetAdapter optionAdapter = null;
	private WheelEndFlingListener wheelListener = new TrainingTargetSelectListener(this);
	
	@Override
	public void onClick(View v) {
		if (v.getId() == this.leftButton.getId()) {
			this.finish();
			this.overridePendingTransition(R.anim.roll, R.anim.roll_down);
		} else if (v.getId() == this.rightButton.getId()) {
			Intent intent = new Intent();
			intent.putExtra("type", this.targetType);
			intent.putExtra("target_times", this.targetTimes);
			intent.putExtra("target_minute", this.targetMinute);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
			this.overridePendingTransition(R.anim.roll, R.anim.roll_down);
		} else if (v.getId() == this.typeToggle.getId()) {
			// Switching type resets both targets to 100 times and 1 minute, which match the first
			// option of either list.
			if (this.targetType.equals("type_times")) {
				this.targetType = "type_minute";
				
				this.targetTimes = 100;
				this.targetMinute = 1;
				this.typeTitle.setText(this.getResources().getString(R.string.jumpiing_minutes));
				this.typeLabel.setText(this.getResources().getString(R.string.target_type_minute));
				this.options = new ArrayList();
				for (long j = 1; j <= 20; j++) {
					this.options.add(j);
				}
				
				this.optionAdapter = new TrainingTargetAdapter(this, this);
				this.targetWheel.setAdapter(this.optionAdapter);
			} else {
				this.targetType = "type_times";
				
				this.targetTimes = 100;
				this.targetMinute = 1;
				this.typeTitle.setText(this.getResources().getString(R.string.jumpiing_times));
				this.typeLabel.setText(this.getResources().getString(R.string.target_type_times));
				this.options = new ArrayList();
				for (long j = 1; j <= 20; j++) {
					// j * 100 is computed as a long, giving 100, 200, and so on up to 2000.
					this.options.add(j * 100);
				}
				
				this.optionAdapter = new TrainingTargetAdapter(this, this);
				this.targetWheel.setAdapter(this.optionAdapter);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_training_target);
		
		// getStringExtra gives null when no type was passed, and the checks below cover that case.
		this.targetType = this.getIntent().getStringExtra("type");
		this.targetTimes = this.getIntent().getLongExtra("target_times", 100);
		this.targetMinute = this.getIntent().getLongExtra("target_minute", 1);
		
		// Only the target of the active type is kept from the extras, and the other is forced to
		// its default. A missing or unknown type falls back to times with both defaults.
		if (this.targetType != null && this.targetType.equals("type_times")) {
			this.targetMinute = 1;
		} else if (this.targetType != null && this.targetType.equals("type_minute")) {
			this.targetTimes = 100;
		} else {
			this.targetType = "type_times";
			this.targetTimes = 100;
			this.targetMinute = 1;
		}
		this.leftButton = (Button) this.findViewById(R.id.btn_topbar_left);
		this.rightButton = (Button) this.findViewById(R.id.btn_topbar_right);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		
		this.targetWheel = (WheelView) this.findViewById(R.id.wv_jumpiing_times);
		this.typeTitle = (TextView) this.findViewById(R.id.tv_target_type_title);
		this.typeToggle = (Button) this.findViewById(R.id.btn_target_type);
		this.typeLabel = (TextView) this.findViewById(R.id.tv_target_type);
		
		this.options = new ArrayList();
		
		if (this.targetType.equals("type_times")) {
			this.typeTitle.setText(this.getResources().getString(R.string.jumpiing_times));
			this.typeLabel.setText(this.getResources().getString(R.string.target_type_times));
			for (long j = 1; j <= 20; j++) {
				this.options.add(j * 100);
			}
			
			this.optionAdapter = new TrainingTargetAdapter(this, this);
			this.targetWheel.setAdapter(this.optionAdapter);
			// The cast applies to targetTimes before the division, so 500 gives 500 / 100 - 1 = 4,
			// the index of 500. A value that is not a multiple of 100 rounds down, so 550 also
			// gives 4.
			this.targetWheel.setSelectedPosition((int)this.targetTimes / 100 - 1, true);
		} else {
			this.typeTitle.setText(this.getResources().getString(R.string.jumpiing_minutes));
			this.typeLabel.setText(this.getResources().getString(R.string.target_type_minute));
			for (long j = 1; j <= 20; j++) {
				this.options.add(j);
			}
			
			this.optionAdapter = new TrainingTargetAdapter(this, this);
			this.targetWheel.setAdapter(this.optionAdapter);
			// Minute m sits at index m - 1, so 5 minutes selects index 4.
			this.targetWheel.setSelectedPosition((int)this.targetMinute - 1, true);
		}
		
		
		this.targetWheel.setOnEndFlingListener(this.wheelListener);
		this.targetWheel.setSoundEffectsEnabled(true);
		
		this.typeToggle.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the roll animation and does not set a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.roll, R.anim.roll_down);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
