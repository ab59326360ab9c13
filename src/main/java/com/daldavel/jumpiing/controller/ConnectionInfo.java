package com.daldavel.jumpiing.controller;

/**
 * The user's target-training plan. It starts with no plan, a null type and zero targets. No setter
 * links hasPlan to the targets, so each field must be updated on its own.
 */
public class ConnectionInfo {

	private boolean hasPlan;
	private String targetType;
	private long targetTimes;
	private long targetMinutes;

	public ConnectionInfo() {
		super();
		this.hasPlan = false;
		this.targetType = null;
		this.targetTimes = 0;
		this.targetMinutes = 0;
	}

	public void setTargetTimes(long targetTimes) {
		this.targetTimes = targetTimes;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public void setHasPlan(boolean hasPlan) {
		this.hasPlan = hasPlan;
	}

	public boolean hasPlan() {
		return hasPlan;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetMinutes(long targetMinutes) {
		this.targetMinutes = targetMinutes;
	}

	public long getTargetTimes() {
		return targetTimes;
	}

	public long getTargetMinutes() {
		return targetMinutes;
	}

}
