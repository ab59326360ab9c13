package com.daldavel.jumpiing;

import com.daldavel.jumpiing.calendar.CalendarUtil;
import com.daldavel.jumpiing.definedview.AbstractWheelView;
import com.daldavel.jumpiing.definedview.WheelEndFlingListener;

import java.util.ArrayList;

/**
 * Updates the year. Only a February selection needs its day list rebuilt.
 */
class BirthdayYearListener implements WheelEndFlingListener {

	final SelectBirthdayActivity owner;
	
	BirthdayYearListener(SelectBirthdayActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemSelected(AbstractWheelView wheelView) {
		int index = wheelView.getSelectedItemPosition();
		this.owner.selectedYear = (Integer) this.owner.years.get(index);
		// Only February depends on the year, so the day list is rebuilt only then
		if (this.owner.selectedMonth == 2) {
			if (!CalendarUtil.isLeapYear(this.owner.selectedYear)) {
				// Moving to a non-leap year turns 29 February into 28.
				this.owner.selectedDay = this.owner.selectedDay == 29 ? 28
						: this.owner.selectedDay;
			} else {
				// Moving to a leap year keeps the day, as every day of a shorter February still exists.
				this.owner.selectedDay = this.owner.selectedDay >= 30 ? 29
						: this.owner.selectedDay;
			}
			this.owner.days = new ArrayList();
			int maxDayNumber = 0;
			if (this.owner.selectedMonth == 2) {
				maxDayNumber = CalendarUtil.isLeapYear(this.owner.selectedYear) ? 29
						: 28;
			} else {
				maxDayNumber = Integer
						.parseInt(CalendarUtil.monthDays[this.owner.selectedMonth - 1]);
			}
			for (int i = 1; i <= maxDayNumber; i++) {
				this.owner.days.add(i);
			}
			this.owner.dayAdapter = new BirthdayNumberAdapter(this.owner,
					this.owner, this.owner.days);
			this.owner.dayWheel.setAdapter(this.owner.dayAdapter);
			// The position is day - 1. For example, day 29 selects index 28.
			this.owner.dayWheel.setSelectedPosition(this.owner.selectedDay - 1, true);
		}
	}
}
