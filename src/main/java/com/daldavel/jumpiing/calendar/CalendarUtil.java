/*
 * Does calendar arithmetic on plain year, month and day integers, using a fixed table of month
 * lengths and the Gregorian leap rule, and renders days, weeks, dekads, half-months, months,
 * quarters and years as strings. Date state travels in a Counters object: first is the year,
 * second the month, third the day, plus quarter and weekDay, the day's position in its week. The
 * create methods build a Counters and replace years outside 1900 to 2050 with defaults in 2014.
 * The formatNext and formatPrevious methods overwrite the Counters they are given, so calling one
 * repeatedly walks through successive periods, while formatWeekRange, formatDateAdd and the other
 * range formatters only read it. Output uses either slashes with -- between a range's ends or
 * year, month and day markers, with months and days padded to two digits.
 */
package com.daldavel.jumpiing.calendar;

import com.daldavel.jumpiing.controller.Counters;

public class CalendarUtil {
	/**
	 * Days per month as strings, indexed by month - 1 and read through Integer.parseInt; February
	 * holds the common-year 28, so the methods below handle month 2 separately and use isLeapYear
	 * to choose 28 or 29.
	 */
	public static String[] monthDays = { "31", "28", "31", "30", "31", "30",
			"31", "31", "30", "31", "30", "31" };

	/**
	 * 获取两日期之间的天数
	 */
	public static long daysBetween(int yearStart, int monthStart, int dayStart,
			int yearEnd, int monthEnd, int dayEnd) {
		// Both end dates are counted, so the result is inclusive. Example: January 30 to February
		// 2 of one year gives 32 - 30 = 2 for January's tail plus dayEnd 2, so 4.
		long between_days = 0;
		// Across years the count is the rest of the start year from dayStart, then each whole year
		// strictly between, then the end year up to dayEnd.
		if (yearEnd - yearStart > 0) {
			for (int month = monthStart; month <= 12; month++) {
				if (month == monthStart) {
					if (month == 2) {
						if (isLeapYear(yearStart)) {
							between_days += 29 + 1 - dayStart;
						} else {
							// 29 - dayStart equals 28 + 1 - dayStart, the same inclusive tail that
							// the other months get.
							between_days += 29 - dayStart;
						}
					} else {
						between_days += Integer
								.parseInt(monthDays[month - 1]) + 1 - dayStart;
					}
				} else {
					if (month == 2) {
						if (isLeapYear(yearStart)) {
							between_days += 29;
						} else {
							between_days += 28;
						}
					} else {
						between_days += Integer.parseInt(monthDays[month - 1]);
					}
				}
			}

			// Runs zero times when the two years are adjacent.
			for (int year = yearStart + 1; year <= yearEnd - 1; year++) {
				for (int month = 1; month <= 12; month++) {
					if (month == 2) {
						if (isLeapYear(year)) {
							between_days += 29;
						} else {
							between_days += 28;
						}
					} else {
						between_days += Integer.parseInt(monthDays[month - 1]);
					}
				}
			}

			// Every month before monthEnd is added whole; monthEnd contributes only dayEnd days.
			for (int month = 1; month <= monthEnd; month++) {
				if (month == monthEnd) {
					between_days += dayEnd;
				} else {
					if (month == 2) {
						if (isLeapYear(yearEnd)) {
							between_days += 29;
						} else {
							between_days += 28;
						}
					} else {
						between_days += Integer.parseInt(monthDays[month - 1]);
					}
				}
			}
		} else if (yearEnd - yearStart == 0) {
			if (monthEnd - monthStart > 0) {
				int end_monthday = 0;
				if (monthStart == 2) {
					if (isLeapYear(yearStart)) {
						end_monthday = 29;
					} else {
						end_monthday = 28;
					}
				} else {
					end_monthday = Integer.parseInt(monthDays[monthStart - 1]);
				}
				// The + 1 keeps dayStart itself in the count.
				end_monthday++;
				between_days += end_monthday - dayStart;
				for (int month = monthStart + 1; month <= monthEnd - 1; month++) {
					if (month == 2) {
						if (isLeapYear(yearEnd)) {
							between_days += 29;
						} else {
							between_days += 28;
						}
					} else {
						between_days += Integer.parseInt(monthDays[month - 1]);
					}
				}
				between_days += dayEnd;
			} else if (monthEnd - monthStart == 0) {
				// Within one month an end day before dayStart yields zero or a negative count.
				between_days += dayEnd - dayStart + 1;
			}
		}
		// An earlier end year, or within one year an earlier end month, matches neither branch and
		// returns 0.
		return between_days;
	}

	/**
	 * Stores the year in first, the month in second and the quarter (1 to 4) in quarter. Years
	 * outside 1900 to 2050 fall back to September 2014, quarter 3. Any month outside 1 to 9 lands
	 * in quarter 4.
	 */
	public static Counters createDate(int year, int month) {
		Counters counters = new Counters();
		if (year >= 1900 && year <= 2050) {
			counters.first = year;
			counters.second = month;
			if (counters.second >= 1 && counters.second <= 3) {
				counters.quarter = 1;
			} else if (counters.second >= 4 && counters.second <= 6) {
				counters.quarter = 2;
			} else if (counters.second >= 7 && counters.second <= 9) {
				counters.quarter = 3;
			} else {
				counters.quarter = 4;
			}
		} else {
			counters.first = 2014;
			counters.second = 9;
			if (counters.second >= 1 && counters.second <= 3) {
				counters.quarter = 1;
			} else if (counters.second >= 4 && counters.second <= 6) {
				counters.quarter = 2;
			} else if (counters.second >= 7 && counters.second <= 9) {
				counters.quarter = 3;
			} else {
				counters.quarter = 4;
			}
		}
		return counters;
	}

	/**
	 * Same year check as createDate; quarter and weekDay are left unset.
	 */
	public static Counters createDateWithDay(int year, int month, int day) {
		Counters counters = new Counters();
		if (year >= 1900 && year <= 2050) {
			counters.first = year;
			counters.second = month;
			counters.third = day;
		} else {
			// The out-of-range fallback also fixes the day, giving 2014-09-07.
			counters.first = 2014;
			counters.second = 9;
			counters.third = 7;
		}
		return counters;
	}

	/**
	 * Returns the first day of a window of minusDays days that ends on the given date inclusive,
	 * computed as day + 1 - minusDays, and sets weekDay to 1 in every case except the January 1900
	 * clamp. Years outside 1900 to 2050 give 2014-09-07.
	 */
	public static Counters createDateMinusDays(int year, int month, int day,
			int minusDays) {
		Counters counters = new Counters();
		if (year >= 1900 && year <= 2050) {
			// Borrowing happens only when minusDays exceeds day; day == minusDays still gives day
			// 1 of the same month.
			if (day - minusDays < 0) {
				if (month == 1) {
					// January 1900 has no earlier month to borrow from, so the date clamps to Jan
					// 1 and weekDay carries minusDays instead of 1.
					counters.first = year > 1900 ? year - 1 : year;
					counters.second = year > 1900 ? 12 : month;
					counters.third = year > 1900 ? 31 - (minusDays - day) + 1
							: 1;
					counters.weekDay = year > 1900 ? 1 : minusDays;
				} else if (month == 3) {
					counters.first = year;
					counters.second = month - 1;
					// From March the borrow lands in February, so its length comes from
					// isLeapYear. Example: March 3 with minusDays 5 in a common year gives 28 - 2
					// + 1 = 27, February 27.
					counters.third = (isLeapYear(year) ? 28 + 1 : 28)
							- (minusDays - day) + 1;
					counters.weekDay = 1;
				} else {
					counters.first = year;
					counters.second = month - 1;
					// counters.second already holds month - 1, so counters.second - 1 indexes the
					// previous month's length; it is never February here because month 3 took the
					// branch above.
					counters.third = Integer
							.parseInt(monthDays[counters.second - 1])
							- (minusDays - day) + 1;
					counters.weekDay = 1;
				}
			} else {
				counters.first = year;
				counters.second = month;
				// Example: day 10 with minusDays 7 gives 4, and days 4 to 10 are seven days.
				counters.third = day + 1 - minusDays;
				counters.weekDay = 1;
			}
		} else {
			counters.first = 2014;
			counters.second = 9;
			counters.third = 7;
			counters.weekDay = 1;
		}
		return counters;
	}

	/**
	 * Steps back bt_day - minusDays days from the given date and formats the result with year,
	 * month and day markers, padding month and day to two digits.
	 */
	public static String formatDateMinusDays(int year, int month, int day,
			int bt_day, int minusDays) {
		// This trial value is one lower than the final one so that a result of 0 also borrows; day
		// 3 moved back 3 days gives -1 here and so becomes the previous month's last day.
		int days = day - (bt_day - minusDays) - 1;
		if (days < 0) {
			if (month == 1) {
				year = year - 1;
				month = 12;
				days = 31 - (bt_day - minusDays - day);
			} else if (month == 3) {
				month = month - 1;
				days = (isLeapYear(year) ? 28 + 1 : 28) - (bt_day - minusDays - day);
			} else {
				month = month - 1;
				// Example: April 3 moved back 5 days gives monthDays[2] = 31 minus 2, so March 29.
				days = Integer.parseInt(monthDays[month - 1]) - (bt_day - minusDays - day);
			}
		} else {
			days = day - (bt_day - minusDays);
		}
		// Prefixing 0 when value / 10 == 0 pads 1 to 9 to two digits; the formatters below repeat
		// this pattern.
		return year + "年" + (month / 10 == 0 ? "0" + month : month) + "月"
				+ (days / 10 == 0 ? "0" + days : days) + "日";
	}

	/**
	 * Formats the week holding the date as start--end. weekDay is the date's position in its week,
	 * and the end is 7 - weekDay days later. Example: day 28 at position 3 in a 30-day month ends on
	 * day 2 of the next month.
	 */
	public static String formatWeekRange(Counters counters) {
		int nextYear = 0;
		int nextMonth = 0;
		int nextDay = 0;
		// The fields are copied into locals and counters is not modified.
		int year = counters.first;
		int month = counters.second;
		int day = counters.third;
		int dayOrder = counters.weekDay;
		// True when the week's end, 7 - weekDay days after third, passes the last day of the
		// current month.
		if ((7 - dayOrder + counters.third) > (counters.second == 2 ? (isLeapYear(counters.first) ? 29
				: 28)
				: Integer.parseInt(monthDays[counters.second - 1]))) {
			if (counters.second == 12) {
				// For December 2050 the end is held at 2050/12/31 instead of moving into 2051.
				nextYear = counters.first + 1 > 2050 ? counters.first
						: counters.first + 1;
				nextMonth = counters.first + 1 > 2050 ? counters.second : 1;
				nextDay = counters.first + 1 > 2050 ? 31
						: counters.third + (7 - dayOrder) - 31;
			} else if (counters.second == 2) {
				nextYear = counters.first;
				nextMonth = counters.second + 1;
				nextDay = counters.third + (7 - dayOrder)
						- (isLeapYear(counters.first) ? 29 : 28);
			} else {
				nextYear = counters.first;
				nextMonth = counters.second + 1;
				nextDay = counters.third
						+ (7 - dayOrder)
						- Integer.parseInt(monthDays[counters.second - 1]);
			}
		} else {
			nextYear = counters.first;
			nextMonth = counters.second;
			nextDay = counters.third + (7 - dayOrder);
		}
		return year
				+ "/"
				+ (month / 10 == 0 ? "0" + month : month)
				+ "/"
				+ (day / 10 == 0 ? "0" + day : day)
				+ "--"
				+ nextYear
				+ "/"
				+ (nextMonth / 10 == 0 ? "0" + nextMonth : nextMonth)
				+ "/"
				+ (nextDay / 10 == 0 ? "0" + nextDay : nextDay + "");
	}

	/**
	 * Moves back weekDay - week days to position week of the same week.
	 */
	public static String formatWeekStartDate(Counters counters, int week) {
		int newYear = 0;
		int newMonth = 0;
		int newDay = 0;
		// Borrows from the previous month when the target day falls below 1. Example: April 2 at
		// position 5 with week 1 gives 31 + 2 - 4 = 29, so March 29.
		if ((counters.third - (counters.weekDay - week)) < 1) {
			if (counters.second == 1) {
				// Before January 1900 the year, month and day all become 0.
				newYear = (counters.first - 1) < 1900 ? 0 : counters.first - 1;
				newMonth = (counters.first - 1) < 1900 ? 0 : 12;
				newDay = (counters.first - 1) < 1900 ? 0 : 31 + counters.third
						- (counters.weekDay - week);
			} else if (counters.second == 3) {
				newYear = counters.first;
				newMonth = counters.second - 1;
				newDay = (isLeapYear(counters.first) ? 29 : 28) + counters.third
						- (counters.weekDay - week);
			} else {
				newYear = counters.first;
				newMonth = counters.second - 1;
				newDay = Integer.parseInt(monthDays[newMonth - 1]) + counters.third
						- (counters.weekDay - week);
			}
		} else {
			newYear = counters.first;
			newMonth = counters.second;
			newDay = counters.third - (counters.weekDay - week);
		}
		return newYear + "年" + (newMonth / 10 == 0 ? "0" + newMonth : newMonth)
				+ "月" + (newDay / 10 == 0 ? "0" + newDay : newDay) + "日";
	}

	/**
	 * Gregorian rule: 2000 is a leap year, 1900 is not.
	 */
	public static boolean isLeapYear(int year) {
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}

	/**
	 * Returns true when the date nYear, nMonth, nDay lies between the start and end dates, both
	 * ends included.
	 */
	public static boolean isDateInRange(int yearStart, int monthStart,
			int dayStart, int yearEnd, int monthEnd, int dayEnd, int nYear,
			int nMonth, int nDay) {
		boolean result = false;
		// A year strictly between the bounds passes without checking month or day; a bound year
		// checks only its own side here, and the check after the block covers a range inside one
		// year.
		if (nYear >= yearStart && nYear <= yearEnd) {
			if (nYear == yearStart) {
				if (nMonth >= monthStart) {
					if (nMonth == monthStart) {
						if (nDay >= dayStart)
							result = true;
					} else {
						result = true;
					}
				}
			} else {
				if (nYear == yearEnd) {
					if (nMonth <= monthEnd) {
						if (nMonth == monthEnd) {
							if (nDay <= dayEnd)
								result = true;
						} else {
							result = true;
						}
					}
				} else {
					result = true;
				}
			}
		}
		// A range that starts and ends in the same year must also end by the end date.
		if (nYear == yearStart && nYear == yearEnd
				&& (nMonth > monthEnd || (nMonth == monthEnd && nDay > dayEnd)))
			result = false;
		return result;
	}

	/**
	 * Keeps only the year, with the same 1900 to 2050 check and 2014 fallback as the other
	 * factories.
	 */
	public static Counters createYear(int year) {
		Counters counters = new Counters();
		if (year >= 1900 && year <= 2050) {
			counters.first = year;
		} else {
			counters.first = 2014;
		}
		return counters;
	}

	/**
	 * Advances a date by consecutive 30-day periods and returns the last day of the final one in
	 * first, second and third; quarter and weekDay stay unset.
	 */
	public static Counters advanceByPeriods(int originalYear,
			int originalMonth, int originalDay, int period) {
		Counters counters = new Counters();
		int year = originalYear;
		int month = originalMonth;
		int day = originalDay;
		// last day of the most recent period, before stepping to the next day
		int endYear = originalYear;
		int endMonth = originalMonth;
		int endDay = originalDay;
		// Each pass adds 29 days to reach the last day of a 30-day period counted from day,
		// records that day, then moves one day forward to the next period's first day; period 0
		// returns the original date.
		for (int i = 1; i <= period; i++) {
			int nextYear = 0;
			int nextMonth = 0;
			int nextMonthDays = 0;
			// nextMonthDays is the length of the month after month, with February sized by
			// nextYear.
			nextYear = (month + 1 > 12 ? year + 1 : year);
			nextMonth = (month + 1 > 12 ? 1 : month + 1);
			if (isLeapYear(nextYear)) {
				nextMonthDays = nextMonth == 2 ? 29 : Integer
						.parseInt(monthDays[nextMonth - 1]);
			} else {
				nextMonthDays = nextMonth == 2 ? 28 : Integer
						.parseInt(monthDays[nextMonth - 1]);
			}
			// A leap year's February has 29 days.
			int monthLength = month == 2 && isLeapYear(year) ? 29 : Integer
					.parseInt(monthDays[month - 1]);
			// At least 29 days left means the period ends in the current month. Example: from
			// January 1, 31 - 1 = 30, so the period ends on January 30.
			if (monthLength - day >= 29) {
				day += 29;
			} else {
				// The remaining days also overflow the next month, so the end moves two months on.
				// Example: from January 31 of a common year, 29 exceeds February's 28, giving
				// March 1.
				if (29 - (monthLength - day) > nextMonthDays) {
					nextYear = (nextMonth + 1 > 12 ? nextYear + 1 : nextYear);
					nextMonth = (nextMonth + 1 > 12 ? 1 : nextMonth + 1);
					day = 29
							- (monthLength - day)
							- nextMonthDays;
					year = nextYear;
					month = nextMonth;
				} else {
					day = 29 - (monthLength - day);
					year = nextYear;
					month = nextMonth;
				}
			}
			endYear = year;
			endMonth = month;
			endDay = day;

			// Only December's roll-over also advances the year; February's length needs the leap
			// check, the other months read the table.
			if (month == 12) {
				if (day + 1 > Integer.parseInt(monthDays[month - 1])) {
					year = year + 1;
					month = 1;
					day = 1;
				} else {
					day += 1;
				}
			} else {
				if (month == 2) {
					if (isLeapYear(year)) {
						if (day + 1 > 29) {
							month = month + 1;
							day = 1;
						} else {
							day += 1;
						}
					} else {
						if (day + 1 > 28) {
							month = month + 1;
							day = 1;
						} else {
							day += 1;
						}
					}
				} else {
					if (day + 1 > Integer.parseInt(monthDays[month - 1])) {
						month = month + 1;
						day = 1;
					} else {
						day += 1;
					}
				}
			}
		}
		counters.first = endYear;
		counters.second = endMonth;
		counters.third = endDay;
		return counters;
	}

	/**
	 * Moves counters to the first day of the next week, sets weekDay to 1, and returns that week's
	 * start--end, six days apart. Example: day 10 at position 3 gives 15--21.
	 */
	public static String formatNextWeek(Counters counters) {
		int nextYear = 0;
		int nextMonth = 0;
		int nextDay = 0;
		int week = 1;
		// Tests whether the next week's first day, 8 - weekDay days after third, falls past the
		// end of the current month.
		if ((8 - counters.weekDay + counters.third) > (counters.second == 2 ? (isLeapYear(counters.first) ? 29
				: 28) : Integer.parseInt(monthDays[counters.second - 1]))) {
			if (counters.second == 12) {
				nextYear = counters.first + 1 > 2050 ? counters.first
						: counters.first + 1;
				nextMonth = counters.first + 1 > 2050 ? counters.second : 1;
				nextDay = counters.first + 1 > 2050 ? counters.third
						: counters.third + (8 - counters.weekDay) - 31;
				// At December 2050 the date does not move and weekDay keeps its old value.
				week = counters.first + 1 > 2050 ? counters.weekDay : 1;
			} else if (counters.second == 2) {
				nextYear = counters.first;
				nextMonth = counters.second + 1;
				nextDay = counters.third + (8 - counters.weekDay)
						- (isLeapYear(counters.first) ? 29 : 28);
				week = 1;
			} else {
				nextYear = counters.first;
				nextMonth = counters.second + 1;
				nextDay = counters.third + (8 - counters.weekDay)
						- Integer.parseInt(monthDays[counters.second - 1]);
				week = 1;
			}
		} else {
			nextYear = counters.first;
			nextMonth = counters.second;
			nextDay = counters.third + (8 - counters.weekDay);
			week = 1;
		}
		// counters now hold the new week start, so the end below is worked out from it with week
		// 1, six days later.
		counters.first = nextYear;
		counters.second = nextMonth;
		counters.third = nextDay;
		counters.weekDay = week;
		int nextYear2 = 0;
		int nextMonth2 = 0;
		int nextDay2 = 0;
		if ((7 - counters.weekDay + counters.third) > (counters.second == 2 ? (isLeapYear(counters.first) ? 29
				: 28) : Integer.parseInt(monthDays[counters.second - 1]))) {
			if (counters.second == 12) {
				nextYear2 = counters.first + 1 > 2050 ? counters.first
						: counters.first + 1;
				nextMonth2 = counters.first + 1 > 2050 ? counters.second : 1;
				// At December 2050 the end is held at the 31st instead of entering 2051.
				nextDay2 = counters.first + 1 > 2050 ? 31
						: 7 - week + counters.third - 31;
			} else if (counters.second == 2) {
				nextYear2 = counters.first;
				nextMonth2 = counters.second + 1;
				nextDay2 = 7 - week + counters.third
						- (isLeapYear(counters.first) ? 29 : 28);
			} else {
				nextYear2 = counters.first;
				nextMonth2 = counters.second + 1;
				nextDay2 = 7 - week + counters.third
						- Integer.parseInt(monthDays[counters.second - 1]);
			}
		} else {
			nextYear2 = counters.first;
			nextMonth2 = counters.second;
			nextDay2 = 7 - week + counters.third;
		}

		return nextYear
				+ "/"
				+ (nextMonth / 10 == 0 ? "0" + nextMonth : nextMonth)
				+ "/"
				+ (nextDay / 10 == 0 ? "0" + nextDay : nextDay)
				+ "--"
				+ nextYear2
				+ "/"
				+ (nextMonth2 / 10 == 0 ? "0" + nextMonth2 : nextMonth2)
				+ "/"
				+ (nextDay2 / 10 == 0 ? "0" + nextDay2 : nextDay2 + "");
	}

	/**
	 * Returns the date at position week of the current week, week - weekDay days away; counters is
	 * not changed. Past the end of December 2050, year, month and day are all 0.
	 */
	public static String formatDateAdd(Counters counters, int week) {
		int nextYear = 0;
		int nextMonth = 0;
		int nextDay = 0;
		// Example: April 30 at position 2 with week 5 gives 30 + 3 = 33, past April's 30, so 33 -
		// 30 = 3, May 3.
		if ((week - counters.weekDay + counters.third) > (counters.second == 2 ? (isLeapYear(counters.first) ? 29
				: 28) : Integer.parseInt(monthDays[counters.second - 1]))) {
			if (counters.second == 12) {
				nextYear = counters.first + 1 > 2050 ? 0 : counters.first + 1;
				nextMonth = counters.first + 1 > 2050 ? 0 : 1;
				nextDay = counters.first + 1 > 2050 ? 0 : counters.third
						+ (week - counters.weekDay) - 31;
			} else if (counters.second == 2) {
				nextYear = counters.first;
				nextMonth = counters.second + 1;
				nextDay = counters.third + (week - counters.weekDay)
						- (isLeapYear(counters.first) ? 29 : 28);
			} else {
				nextYear = counters.first;
				nextMonth = counters.second + 1;
				nextDay = counters.third + (week - counters.weekDay)
						- Integer.parseInt(monthDays[counters.second - 1]);
			}
		} else {
			nextYear = counters.first;
			nextMonth = counters.second;
			nextDay = counters.third + (week - counters.weekDay);
		}
		return nextYear + "年"
				+ (nextMonth / 10 == 0 ? "0" + nextMonth : nextMonth) + "月"
				+ (nextDay / 10 == 0 ? "0" + nextDay : nextDay) + "日";
	}

	/**
	 * Moves counters back seven days, sets weekDay to 1, and returns that week's start--end.
	 * Example: May 3 moves to April 26.
	 */
	public static String formatPreviousWeek(Counters counters) {
		int newYear = 0;
		int newMonth = 0;
		int newDay = 0;
		int week = 1;
		// Seven days back crosses into the previous month when third is 7 or less; April 7 becomes
		// March 31.
		if ((counters.third - 7) < 1) {
			if (counters.second == 1) {
				newYear = (counters.first - 1) < 1900 ? counters.first
						: counters.first - 1;
				newMonth = (counters.first - 1) < 1900 ? counters.second : 12;
				// In January 1900 the start clamps to January 1, and weekDay becomes 7 - third + 2
				// if it was 1, otherwise it is kept; the end below uses that weekDay.
				newDay = (counters.first - 1) < 1900 ? 1 : 31 - (7 - counters.third);
				week = (counters.first - 1) < 1900 ? (counters.weekDay == 1 ? 7
						- counters.third + 2 : counters.weekDay) : 1;
			} else if (counters.second == 3) {
				newYear = counters.first;
				newMonth = counters.second - 1;
				newDay = (isLeapYear(counters.first) ? 29 : 28)
						- (7 - counters.third);
				week = 1;
			} else {
				newYear = counters.first;
				newMonth = counters.second - 1;
				newDay = Integer.parseInt(monthDays[newMonth - 1])
						- (7 - counters.third);
				week = 1;
			}
		} else {
			newYear = counters.first;
			newMonth = counters.second;
			newDay = counters.third - 7;
			week = 1;
		}
		// counters are overwritten before the end date is computed, so the end is taken from the
		// new start.
		counters.first = newYear;
		counters.second = newMonth;
		counters.third = newDay;
		counters.weekDay = week;
		int nextYear2 = 0;
		int nextMonth2 = 0;
		int nextDay2 = 0;
		if ((7 - week + counters.third) > (counters.second == 2 ? (isLeapYear(counters.first) ? 29
				: 28) : Integer.parseInt(monthDays[counters.second - 1]))) {
			if (counters.second == 12) {
				nextYear2 = counters.first + 1 > 2050 ? counters.first
						: counters.first + 1;
				nextMonth2 = counters.first + 1 > 2050 ? counters.second : 1;
				nextDay2 = counters.first + 1 > 2050 ? 31
						: 7 - week + counters.third - 31;
			} else if (counters.second == 2) {
				nextYear2 = counters.first;
				nextMonth2 = counters.second + 1;
				nextDay2 = 7 - week + counters.third
						- (isLeapYear(counters.first) ? 29 : 28);
			} else {
				nextYear2 = counters.first;
				nextMonth2 = counters.second + 1;
				nextDay2 = 7 - week + counters.third
						- Integer.parseInt(monthDays[counters.second - 1]);
			}
		} else {
			nextYear2 = counters.first;
			nextMonth2 = counters.second;
			nextDay2 = 7 - week + counters.third;
		}

		return newYear
				+ "/"
				+ (newMonth / 10 == 0 ? "0" + newMonth : newMonth)
				+ "/"
				+ (newDay / 10 == 0 ? "0" + newDay : newDay)
				+ "--"
				+ nextYear2
				+ "/"
				+ (nextMonth2 / 10 == 0 ? "0" + nextMonth2 : nextMonth2)
				+ "/"
				+ (nextDay2 / 10 == 0 ? "0" + nextDay2 : nextDay2 + "");
	}

	/**
	 * Uses day dekad * 5 - 4 of the counters' month: dekad 1 gives 1, dekad 3 gives 11, dekad 6
	 * gives 26.
	 */
	public static String formatDekadStart(Counters counters, int dekad) {
		int day = dekad * 5 - 4;
		return counters.first + "年"
				+ (counters.second / 10 == 0 ? "0" + counters.second : counters.second) + "月"
				+ (day / 10 == 0 ? "0" + day : day) + "日";
	}

	public static String formatYearMonth(Counters counters) {
		return counters.first + "年"
				+ (counters.second / 10 == 0 ? "0" + counters.second
						: counters.second) + "月";
	}

	public static String formatDekadEnd(Counters counters, int dekad) {
		int day = 0;
		// Dekad 6 runs to the month's end instead of day 30; in a leap February it ends on the
		// 29th.
		if (dekad == 6) {
			if (counters.second == 2) {
				day = isLeapYear(counters.first) ? 29 : 28;
			} else {
				day = Integer.parseInt(monthDays[counters.second - 1]);
			}
		} else {
			// Example: dekad 2 ends on day 10.
			day = dekad * 5;
		}
		return counters.first + "年"
				+ (counters.second / 10 == 0 ? "0" + counters.second : counters.second) + "月"
				+ (day / 10 == 0 ? "0" + day : day) + "日";
	}

	public static String formatNextMonth(Counters counters) {
		int newYear = 0;
		int newMonth = 0;
		int year = counters.first;
		int month = counters.second;
		// Moves counters one month forward; December rolls into January of the next year, except
		// in 2050, where counters stay.
		newYear = month == 12 ? (year + 1 > 2050 ? year : year + 1) : year;
		newMonth = month == 12 ? (year + 1 > 2050 ? month : 1) : month + 1;
		counters.first = newYear;
		counters.second = newMonth;
		return newYear + "年"
				+ (newMonth / 10 == 0 ? "0" + newMonth : newMonth) + "月";
	}

	/**
	 * Half-months are numbered 1 to 6 within the counters' quarter. Odd ones start on day 1 and
	 * even ones on day 16 of month (quarter - 1) * 3 + ceil(halfMonth / 2). Example: quarter 2,
	 * half-month 3 gives May 1.
	 */
	public static String formatHalfMonthStart(Counters counters, int halfMonth) {
		int newYear = 0;
		int newMonth = 0;
		int newDay = 0;
		int year = counters.first;
		newYear = year;
		newMonth = (counters.quarter - 1) * 3
				+ (halfMonth % 2 > 0 ? (halfMonth / 2) + 1 : halfMonth / 2);
		newDay = halfMonth % 2 > 0 ? 1 : 16;
		return newYear + "年"
				+ (newMonth / 10 == 0 ? "0" + newMonth : newMonth) + "月"
				+ (newDay / 10 == 0 ? "0" + newDay : newDay) + "日";
	}

	public static String formatPreviousMonth(Counters counters) {
		int newYear = 0;
		int newMonth = 0;
		int year = counters.first;
		int month = counters.second;
		// Moves counters one month back; January rolls into December of the previous year, except
		// in 1900, where counters stay.
		newYear = month == 1 ? (year - 1 < 1900 ? year : year - 1) : year;
		newMonth = month == 1 ? (year - 1 < 1900 ? month : 12) : month - 1;
		counters.first = newYear;
		counters.second = newMonth;
		return newYear + "年"
				+ (newMonth / 10 == 0 ? "0" + newMonth : newMonth) + "月";
	}

	public static String formatHalfMonthEnd(Counters counters, int halfMonth) {
		int newDay = 0;
		// Uses the same month formula as formatHalfMonthStart.
		int month = (counters.quarter - 1) * 3
				+ (halfMonth % 2 > 0 ? (halfMonth / 2) + 1 : halfMonth / 2);
		// Odd half-months end on the 15th, even ones on the month's last day. Example: quarter 1,
		// half-month 4 gives month 2, ending on the 28th, or the 29th in a leap year.
		newDay = halfMonth % 2 > 0 ? 15 : (month == 2 ? (isLeapYear(counters.first) ? 29
				: 28) : Integer.parseInt(monthDays[month - 1]));
		return counters.first + "年"
				+ (month / 10 == 0 ? "0" + month : month) + "月"
				+ (newDay / 10 == 0 ? "0" + newDay : newDay) + "日";
	}

	public static String formatQuarter(Counters counters) {
		// Uses counters.quarter as stored, without deriving it from the month.
		return counters.first + "年" + "第" + counters.quarter + "季度";
	}

	public static String formatMonthFirst(Counters counters, int month) {
		// The day is always 01, and the month comes from the argument, not from counters.
		return counters.first + "年"
				+ (month / 10 == 0 ? "0" + month : month) + "月" + "01" + "日";
	}

	public static String formatNextQuarter(Counters counters) {
		int newYear = 0;
		int newQuarter = 0;
		int year = counters.first;
		int quarter = counters.quarter;
		// Steps the quarter forward in counters, rolling quarter 4 into quarter 1 of the next
		// year; at quarter 4 of 2050 nothing changes.
		newYear = quarter == 4 ? (year + 1 > 2050 ? year : year + 1) : year;
		newQuarter = quarter == 4 ? (year + 1 > 2050 ? quarter : 1)
				: quarter + 1;
		counters.first = newYear;
		counters.quarter = newQuarter;
		return newYear + "年" + "第" + newQuarter + "季度";
	}

	public static String formatMonthEnd(Counters counters, int month) {
		// February's end comes from isLeapYear; other months read monthDays directly.
		if (month == 2) {

			return counters.first + "年"
					+ (month / 10 == 0 ? "0" + month : month) + "月"
					+ (isLeapYear(counters.first) ? "29" : "28") + "日";
		}

		return counters.first + "年"
				+ (month / 10 == 0 ? "0" + month : month) + "月"
				+ monthDays[month - 1] + "日";
	}

	public static String formatPreviousQuarter(Counters counters) {
		int newYear = 0;
		int newQuarter = 0;
		int year = counters.first;
		int quarter = counters.quarter;
		// Quarter 1 rolls back to quarter 4 of the previous year, except in 1900, where counters
		// stay.
		newYear = quarter == 1 ? (year - 1 < 1900 ? year : year - 1) : year;
		newQuarter = quarter == 1 ? (year - 1 < 1900 ? quarter : 4)
				: quarter - 1;
		counters.first = newYear;
		counters.quarter = newQuarter;
		return newYear + "年" + "第" + newQuarter + "季度";
	}

	public static String formatYear(Counters counters) {

		return counters.first + "年";
	}

	public static String formatNextYear(Counters counters) {

		// Stops at 2050; counters.first is updated before it is formatted.
		counters.first = counters.first < 2050 ? counters.first + 1
				: counters.first;
		return counters.first + "年";
	}

	public static String formatPreviousYear(Counters counters) {

		// Stops at 1900, mirroring formatNextYear.
		counters.first = counters.first > 1900 ? counters.first - 1
				: counters.first;
		return counters.first + "年";
	}

}
