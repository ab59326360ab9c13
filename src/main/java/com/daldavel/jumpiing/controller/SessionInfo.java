package com.daldavel.jumpiing.controller;

/**
 * Mutable record of one session. It starts inactive, with zero times and counts and a null device
 * name. No setter checks ranges or order, so endTime is not kept after startTime, and maxCombo is
 * not kept at or above combo.
 */
public class SessionInfo {

	private boolean active;
	private long startTime;
	private long endTime;
	private String deviceName;
	private int jumpCount;
	private int lives;
	private int goodJumps;
	private int perfectJumps;
	private int bestScore;

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	private int score;
	private int combo;
	private int maxCombo;

	public SessionInfo() {
		super();
		this.active = false;
		this.startTime = 0;
		this.endTime = 0;
		// getDeviceName returns null until setDeviceName is called, so callers must handle null.
		this.deviceName = null;
		this.jumpCount = 0;
		this.lives = 0;
		this.goodJumps = 0;
		this.perfectJumps = 0;
		this.bestScore = 0;
		this.score = 0;
		this.combo = 0;
		this.maxCombo = 0;
	}

	public void setJumpCount(int jumpCount) {
		this.jumpCount = jumpCount;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getGoodJumps() {
		return goodJumps;
	}

	public void setGoodJumps(int goodJumps) {
		this.goodJumps = goodJumps;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setPerfectJumps(int perfectJumps) {
		this.perfectJumps = perfectJumps;
	}

	public int getJumpCount() {
		return jumpCount;
	}

	public void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setCombo(int combo) {
		this.combo = combo;
	}

	public int getPerfectJumps() {
		return perfectJumps;
	}

	public void setMaxCombo(int maxCombo) {
		this.maxCombo = maxCombo;
	}

	public int getBestScore() {
		return bestScore;
	}

	public int getScore() {
		return score;
	}

	public int getCombo() {
		return combo;
	}

	public int getMaxCombo() {
		return maxCombo;
	}

}
