/*
 * When the months wheel stops, stores the month count found at the wheel's index in monthOptions
 * and rewrites the plan text from the current months and weights.
 */
package com.daldavel.jumpiing;

import com.daldavel.jumpiing.definedview.AbstractWheelView;
import com.daldavel.jumpiing.definedview.WheelEndFlingListener;

class LoseWeightMonthsListener implements WheelEndFlingListener {

	final SelectTrainingLoseWeightActivity owner;
	
	LoseWeightMonthsListener(SelectTrainingLoseWeightActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemSelected(AbstractWheelView wheelView) {
		int index = wheelView.getSelectedItemPosition();
		this.owner.months = (Integer) this.owner.monthOptions.get(index);
		
		// The text reads months, then 个月瘦, then weights, then 斤; for example, 3 and 10 give
		// 3个月瘦10斤.
		this.owner.planText.setText(new StringBuilder(String.valueOf(this.owner.months)).append("个月瘦").append(this.owner.weights).append("斤").toString());
	}
}
