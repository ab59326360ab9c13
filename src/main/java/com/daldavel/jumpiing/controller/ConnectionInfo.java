package com.daldavel.jumpiing.controller;

/**
 * Mutable connection record. It starts disconnected, with a null address and zero times. No setter
 * links connected to the times, so each field must be updated on its own.
 */
public class ConnectionInfo {

	private boolean connected;
	private String address;
	private long startTime;
	private long endTime;

	public ConnectionInfo() {
		super();
		this.connected = false;
		this.address = null;
		this.startTime = 0;
		this.endTime = 0;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getAddress() {
		return address;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

}
