/*
 * Shows a weight picked on a horizontal ruler. The activity listens for ruler changes, keeps the
 * latest value in weight and echoes it in a text view. The starting value comes from the weight
 * extra, or 50 if it is absent, and the ruler is scrolled to it. Separate cancel and confirm
 * listener objects, given this activity, handle the top-bar buttons.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.daldavel.jumpiing.definedview.HorizontalRulerScrollView;
import com.daldavel.jumpiing.definedview.OnScrollViewChangedListener;

public class SelectWeightActivity extends Activity implements OnScrollViewChangedListener {

	private Button leftButton = null;
	private Button rightButton = null;
	private TextView weightText = null;
	private HorizontalRulerScrollView weightRuler = null;
	
	/**
	 * Holds the latest value reported by the ruler; it stays 50 until the extra or the ruler
	 * changes it.
	 */
	int weight = 50;
	
	@Override
	public void onValueChanged(int data) {
		// Each ruler change overwrites weight, so the last reported value is the one kept.
		this.weight = data;
		this.weightText.setText("" + this.weight);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_weight);
		
		this.weight = this.getIntent().getIntExtra("weight", 50);
		this.leftButton = (Button) this.findViewById(R.id.btn_topbar_left);
		this.rightButton = (Button) this.findViewById(R.id.btn_topbar_right);
		this.weightText = (TextView) this.findViewById(R.id.tv_weight);
		this.weightRuler = (HorizontalRulerScrollView) this.findViewById(R.id.hrsv_weight);

		this.weightText.setText(String.valueOf(this.weight));
		// The listener is set before scrollToValue, so any change reported by the initial scroll
		// also updates weight and the text.
		this.weightRuler.setOnScrollViewChangedListener(this);
		this.weightRuler.scrollToValue(this.weight);
		this.leftButton.setOnClickListener(new SelectWeightCancelListener(this));
		this.rightButton.setOnClickListener(new SelectWeightConfirmListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the roll animation, the same as the top-bar cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.roll, R.anim.roll_down);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
