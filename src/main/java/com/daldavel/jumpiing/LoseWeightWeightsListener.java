/*
 * When the weights wheel stops, stores the value found at the wheel's index in weightOptions and
 * rewrites the plan text with the current months.
 */
package com.daldavel.jumpiing;

import com.daldavel.jumpiing.definedview.AbstractWheelView;
import com.daldavel.jumpiing.definedview.WheelEndFlingListener;

class LoseWeightWeightsListener implements WheelEndFlingListener {

	final SelectTrainingLoseWeightActivity owner;
	
	LoseWeightWeightsListener(SelectTrainingLoseWeightActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemSelected(AbstractWheelView wheelView) {
		int index = wheelView.getSelectedItemPosition();
		this.owner.weights = (Integer) this.owner.weightOptions.get(index);
		
		// This uses the same format as the months listener and onCreate, so changing either wheel
		// produces one consistent plan line.
		this.owner.planText.setText(new StringBuilder(String.valueOf(this.owner.months)).append("个月瘦").append(this.owner.weights).append("斤").toString());
	}
}
