/*
 * Checks CalendarUtil against java.time. Day counts and 30-day periods are tested for every start
 * day from November 2011 to March 2013, a range that holds the leap day of 2012. The stepping
 * methods take a Counters object and change it on each call, so repeated calls walk forward or
 * back, and each returned string describes the new position.
 */
package com.daldavel.jumpiing.calendar;

import static org.junit.Assert.assertEquals;

import com.daldavel.jumpiing.controller.Counters;

import org.junit.Test;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class CalendarUtilTest {

	@Test
	public void daysBetweenCountsBothEndsAcrossMonthsYearsAndLeapYears() {
		int[] spans = { 0, 1, 27, 28, 29, 58, 59, 365, 366, 400 };
		for (LocalDate start = LocalDate.of(2011, 11, 1); start.isBefore(LocalDate.of(2013, 4, 1)); start = start.plusDays(1)) {
			for (int span : spans) {
				LocalDate end = start.plusDays(span);
				// daysBetween counts both ends, so it equals ChronoUnit's difference plus one;
				// equal dates give 1.
				assertEquals(start + " to " + end, ChronoUnit.DAYS.between(start, end) + 1,
						CalendarUtil.daysBetween(start.getYear(), start.getMonthValue(), start.getDayOfMonth(),
								end.getYear(), end.getMonthValue(), end.getDayOfMonth()));
			}
		}
	}

	@Test
	public void stepsWeeksMonthsQuartersAndYears() {
		// Wednesday 28 December 2011 is the fourth day of a week that starts on Sunday.
		Counters week = CalendarUtil.createDateMinusDays(2011, 12, 28, 4);
		// Sunday 25 December 2011, the week's first day.
		LocalDate start = LocalDate.of(2011, 12, 25);
		assertEquals(weekText(start), CalendarUtil.formatWeekRange(week));
		for (int i = 0; i < 70; i++) {
			start = start.plusWeeks(1);
			// Seventy weeks forward, then 140 weeks back, crossing both year ends.
			assertEquals(weekText(start), CalendarUtil.formatNextWeek(week));
		}
		for (int i = 0; i < 140; i++) {
			start = start.minusWeeks(1);
			assertEquals(weekText(start), CalendarUtil.formatPreviousWeek(week));
		}
		// from any position in its week: 28 April 2012 at position 3, and 3 May at position 5
		week = CalendarUtil.createDateWithDay(2012, 4, 28);
		week.weekDay = 3;
		// The week start follows weekDay, not the real weekday: 28 April at position 3 starts on
		// 26 April, so the next week starts on 3 May.
		assertEquals(weekText(LocalDate.of(2012, 5, 3)), CalendarUtil.formatNextWeek(week));
		week = CalendarUtil.createDateWithDay(2012, 5, 3);
		week.weekDay = 5;
		// 3 May at position 5 starts four days earlier, on 29 April.
		assertEquals("2012年04月29日", CalendarUtil.formatWeekStartDate(week, 1));

		Counters month = CalendarUtil.createDateWithDay(2011, 11, 15);
		// Each call moves the month before formatting, so two steps forward reach January 2012 and
		// two steps back return to November.
		assertEquals("2011年12月", CalendarUtil.formatNextMonth(month));
		assertEquals("2012年01月", CalendarUtil.formatNextMonth(month));
		assertEquals("2011年12月", CalendarUtil.formatPreviousMonth(month));
		assertEquals("2011年11月", CalendarUtil.formatPreviousMonth(month));

		Counters quarter = CalendarUtil.createDate(2011, 11);
		assertEquals("2011年第4季度", CalendarUtil.formatQuarter(quarter));
		assertEquals("2012年第1季度", CalendarUtil.formatNextQuarter(quarter));
		assertEquals("2011年第4季度", CalendarUtil.formatPreviousQuarter(quarter));
		assertEquals("2011年第3季度", CalendarUtil.formatPreviousQuarter(quarter));

		// years stop at the ends of 1900 to 2050
		Counters year = CalendarUtil.createYear(2049);
		assertEquals("2050年", CalendarUtil.formatNextYear(year));
		// A second step past 2050 stays at 2050, and 1900 holds the same way going back.
		assertEquals("2050年", CalendarUtil.formatNextYear(year));
		assertEquals("2049年", CalendarUtil.formatPreviousYear(year));
		year = CalendarUtil.createYear(1900);
		assertEquals("1900年", CalendarUtil.formatPreviousYear(year));
	}

	@Test
	public void periodsOfThirtyDaysEndOnTheirLastDayLeapFebruariesIncluded() {
		for (LocalDate start = LocalDate.of(2011, 11, 1); start.isBefore(LocalDate.of(2013, 4, 1)); start = start.plusDays(1)) {
			for (int periods = 1; periods <= 3; periods++) {
				Counters end = CalendarUtil.advanceByPeriods(start.getYear(), start.getMonthValue(), start.getDayOfMonth(), periods);
				// Each period is 30 days counting the start. For example, 1 February 2012 plus one
				// period ends on 1 March 2012, since that February has 29 days.
				assertEquals(start + " + " + periods, start.plusDays(30 * periods - 1).toString(),
						String.format("%d-%02d-%02d", end.first, end.second, end.third));
			}
		}
	}

	private static String weekText(LocalDate start) {
		LocalDate end = start.plusDays(6);
		// Seven days from start, formatted as "yyyy/MM/dd--yyyy/MM/dd".
		return String.format("%d/%02d/%02d--%d/%02d/%02d", start.getYear(), start.getMonthValue(), start.getDayOfMonth(),
				end.getYear(), end.getMonthValue(), end.getDayOfMonth());
	}
}
