/*
 * Handles the month wheel settling on a value. It stores the chosen month and clamps the stored
 * day so that it fits that month. It then rebuilds the owner's days list with one entry per day
 * and sets a fresh adapter on the day wheel, positioned on the clamped day. Every branch ends with
 * this rebuild, so the branches differ only in how the day is clamped first.
 */
package com.daldavel.jumpiing;

import com.daldavel.jumpiing.calendar.CalendarUtil;
import com.daldavel.jumpiing.definedview.AbstractWheelView;
import com.daldavel.jumpiing.definedview.WheelEndFlingListener;

import java.util.ArrayList;

class BirthdayMonthListener implements WheelEndFlingListener {

	final SelectBirthdayActivity owner;
	
	BirthdayMonthListener(SelectBirthdayActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemSelected(AbstractWheelView wheelView) {
		int index = wheelView.getSelectedItemPosition();
		this.owner.selectedMonth = (Integer) this.owner.months.get(index);
		// Clamp the selected day to the length of the new month, then rebuild the day list
		if (this.owner.selectedMonth == 2) {
			// For February, when CalendarUtil.isLeapYear reports false the day is capped at 28,
			// and otherwise at 29. For example, day 31 in a non-leap year becomes 28.
			if (!CalendarUtil.isLeapYear(this.owner.selectedYear)) {
				this.owner.selectedDay = this.owner.selectedDay >= 29 ? 28
						: this.owner.selectedDay;
			} else {
				this.owner.selectedDay = this.owner.selectedDay >= 30 ? 29
						: this.owner.selectedDay;
			}
			this.owner.days = new ArrayList();
			int maxDayNumber = 0;
			if (this.owner.selectedMonth == 2) {
				maxDayNumber = CalendarUtil.isLeapYear(this.owner.selectedYear) ? 29
						: 28;
			} else {
				// monthDays holds day counts as strings indexed from zero, so month 4 reads
				// monthDays[3].
				maxDayNumber = Integer
						.parseInt(CalendarUtil.monthDays[this.owner.selectedMonth - 1]);
			}
			for (int i = 1; i <= maxDayNumber; i++) {
				this.owner.days.add(i);
			}
			this.owner.dayAdapter = new BirthdayNumberAdapter(this.owner,
					this.owner, this.owner.days);
			this.owner.dayWheel.setAdapter(this.owner.dayAdapter);
			// Wheel positions start at zero, so day d sits at index d - 1; the clamp above keeps
			// that index inside the new list.
			this.owner.dayWheel.setSelectedPosition(this.owner.selectedDay - 1, true);
		} else if ((this.owner.selectedMonth == 4)
				|| (this.owner.selectedMonth == 6)
				|| (this.owner.selectedMonth == 9)
				|| (this.owner.selectedMonth == 11)) {
			// Months 4, 6, 9 and 11 only need day 31 pulled back to 30.
			this.owner.selectedDay = this.owner.selectedDay == 31 ? 30
					: this.owner.selectedDay;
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
			this.owner.dayWheel.setSelectedPosition(this.owner.selectedDay - 1, true);
		} else {
			// No clamp is applied in this branch, so the selected day is kept as it is before the
			// list is rebuilt.
			this.owner.days = new ArrayList();
			int maxDayNumber = 0;
			if (this.owner.selectedMonth == 2) {
				maxDayNumber = CalendarUtil.isLeapYear(this.owner.selectedYear) ? 29
						: 28;
			} else {
				maxDayNumber = Integer
						.parseInt(CalendarUtil.monthDays[this.owner.selectedMonth - 1]);
			}

			// Days run from 1 to maxDayNumber inclusive, so index i - 1 holds day i.
			for (int i = 1; i <= maxDayNumber; i++) {
				this.owner.days.add(i);
			}

			this.owner.dayAdapter = new BirthdayNumberAdapter(this.owner,
					this.owner, this.owner.days);
			// days now refers to a new ArrayList, so a new adapter is built over it and set on the
			// wheel instead of reusing the old one.
			this.owner.dayWheel.setAdapter(this.owner.dayAdapter);
			this.owner.dayWheel.setSelectedPosition(this.owner.selectedDay - 1, true);
		}
	}
}
