/*
 * Stores the day chosen on the day wheel when a fling ends, taking the value at the wheel's
 * selected index in the owner's days list.
 */
package com.daldavel.jumpiing;

import com.daldavel.jumpiing.definedview.AbstractWheelView;
import com.daldavel.jumpiing.definedview.WheelEndFlingListener;

class BirthdayDayListener implements WheelEndFlingListener {

	final SelectBirthdayActivity owner;
	
	BirthdayDayListener(SelectBirthdayActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemSelected(AbstractWheelView wheelView) {
		int index = wheelView.getSelectedItemPosition();
		this.owner.selectedDay = (Integer) this.owner.days.get(index);
	}
}
