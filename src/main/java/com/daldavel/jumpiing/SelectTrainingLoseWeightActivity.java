/*
 * Lets the user pick a weight-loss plan on two wheels, with 1 to 6 months and a weight from 1 to
 * 30. The screen starts from the months and weights extras, each defaulting to 1. The two wheel
 * listeners write their choices back into the package-visible months and weights fields and
 * refresh planText. Confirm returns target_months and target_weights with RESULT_OK; cancel and
 * the back key only close the screen with the roll transition.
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
public class SelectTrainingLoseWeightActivity extends Activity implements View.OnClickListener {

	private Button leftButton = null;
	private Button rightButton = null;
	
	/**
	 * These are the current selections, shared with the wheel listeners. A wheel's position is
	 * always its value minus 1.
	 */
	int months = 0;
	int weights = 0;
	private WheelView monthsWheel = null;
	private WheelView weightsWheel = null;
	TextView planText = null;
	
	/**
	 * Options are the integers in order from 1, so the listeners' get(index) yields index + 1.
	 */
	ArrayList monthOptions = null;
	private TrainingNumberAdapter monthAdapter = null;
	
	ArrayList weightOptions = null;
	private TrainingNumberAdapter weightAdapter = null;
	
	/**
	 * The listeners are created along with the activity but are only attached to the wheels at the
	 * end of onCreate.
	 */
	private WheelEndFlingListener monthScrollListener = new LoseWeightMonthsListener(this);
	private WheelEndFlingListener weightScrollListener = new LoseWeightWeightsListener(this);
	
	@Override
	public void onClick(View v) {
		// Both top-bar buttons share this handler and are told apart by view id.
		if (v.getId() == this.leftButton.getId()) {
			this.finish();
			this.overridePendingTransition(R.anim.roll, R.anim.roll_down);
		} else if (v.getId() == this.rightButton.getId()) {
			
			Intent intent = new Intent();
			intent.putExtra("target_months", this.months);
			intent.putExtra("target_weights", this.weights);
			this.setResult(Activity.RESULT_OK, intent);
			
			this.finish();
			this.overridePendingTransition(R.anim.roll, R.anim.roll_down);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_training_lose_weight);
		
		// The values are expected to lie within 1..6 and 1..30, because they become wheel
		// positions (value - 1) below.
		this.months = this.getIntent().getIntExtra("months", 1);
		this.weights = this.getIntent().getIntExtra("weights", 1);
		this.leftButton = (Button) this.findViewById(R.id.btn_topbar_left);
		this.rightButton = (Button) this.findViewById(R.id.btn_topbar_right);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		
		this.monthOptions = new ArrayList();
		this.weightOptions = new ArrayList();
		for (int i = 1; i <= 6; i++) {
			this.monthOptions.add(i);
		}
		for (int i = 1; i <= 30; i++) {
			this.weightOptions.add(i);
		}
		
		this.monthsWheel = (WheelView) this.findViewById(R.id.wv_loseweight_plan_months);
		this.weightsWheel = (WheelView) this.findViewById(R.id.wv_loseweight_plan_weights);
		this.planText = (TextView) this.findViewById(R.id.tv_loseweight_plan);
		this.planText.setText(new StringBuilder(String.valueOf(this.months)).append("个月瘦").append(this.weights).append("斤").toString());
		
		this.monthAdapter = new TrainingNumberAdapter(this, this, this.monthOptions);
		this.weightAdapter = new TrainingNumberAdapter(this, this, this.weightOptions); 
		this.monthsWheel.setAdapter(this.monthAdapter);
		this.weightsWheel.setAdapter(this.weightAdapter);
		
		// Positions start at zero, so months 3 selects index 2, which holds 3.
		this.monthsWheel.setSelectedPosition(this.months - 1, true);
		this.weightsWheel.setSelectedPosition(this.weights - 1, true);
		
		this.monthsWheel.setOnEndFlingListener(this.monthScrollListener);
		this.monthsWheel.setSoundEffectsEnabled(true);
		this.weightsWheel.setOnEndFlingListener(this.weightScrollListener);
		this.weightsWheel.setSoundEffectsEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same roll animation as cancel, and the event is
		// still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.roll, R.anim.roll_down);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
