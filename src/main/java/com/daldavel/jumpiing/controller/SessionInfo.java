package com.daldavel.jumpiing.controller;

/**
 * The user's lose-weight plan: today's target and completed jumps, the date they are for, the
 * months and weight (in jin) to lose, and the plan's start and end dates. It starts with no plan,
 * zero values and a null date. No setter checks ranges or order.
 */
public class SessionInfo {

	private boolean hasPlan;
	private long targetJumpTimes;
	private long completedJumpTimes;
	private String currentDate;
	private int targetMonths;
	private int targetWeights;
	private int startYear;
	private int startMonth;
	private int startDay;

	public int getTargetWeights() {
		return targetWeights;
	}

	public void setTargetWeights(int targetWeights) {
		this.targetWeights = targetWeights;
	}

	private int endYear;
	private int endMonth;
	private int endDay;

	public SessionInfo() {
		super();
		this.hasPlan = false;
		this.targetJumpTimes = 0;
		this.completedJumpTimes = 0;
		// getCurrentDate returns null until setCurrentDate is called, so callers must handle null.
		this.currentDate = null;
		this.targetMonths = 0;
		this.targetWeights = 0;
		this.startYear = 0;
		this.startMonth = 0;
		this.startDay = 0;
		this.endYear = 0;
		this.endMonth = 0;
		this.endDay = 0;
	}

	public void setTargetMonths(int targetMonths) {
		this.targetMonths = targetMonths;
	}

	public void setTargetJumpTimes(long targetJumpTimes) {
		this.targetJumpTimes = targetJumpTimes;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public void setHasPlan(boolean hasPlan) {
		this.hasPlan = hasPlan;
	}

	public boolean hasPlan() {
		return hasPlan;
	}

	public long getTargetJumpTimes() {
		return targetJumpTimes;
	}

	public void setCompletedJumpTimes(long completedJumpTimes) {
		this.completedJumpTimes = completedJumpTimes;
	}

	public long getCompletedJumpTimes() {
		return completedJumpTimes;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setStartMonth(int startMonth) {
		this.startMonth = startMonth;
	}

	public int getTargetMonths() {
		return targetMonths;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public void setEndMonth(int endMonth) {
		this.endMonth = endMonth;
	}

	public int getStartMonth() {
		return startMonth;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public int getStartDay() {
		return startDay;
	}

	public int getEndYear() {
		return endYear;
	}

	public int getEndMonth() {
		return endMonth;
	}

	public int getEndDay() {
		return endDay;
	}

}
