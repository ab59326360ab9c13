package com.daldavel.jumpiing.controller;

/**
 * One reading from the rope: the jump count and the time count it reported.
 */
public class JumpRecord {

	private long jumpCount;
	private long time;

	public void setJumpCount(long jumpCount) {
		this.jumpCount = jumpCount;
	}

	public long getJumpCount() {
		return jumpCount;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

}
