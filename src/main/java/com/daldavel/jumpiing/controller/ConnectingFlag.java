package com.daldavel.jumpiing.controller;

/**
 * Mutable flag shared with a delayed connect timeout (ConnectTimeoutTask, DisconnectRunnable);
 * starts false until armed.
 */
public class ConnectingFlag {

	private boolean flag;

	public ConnectingFlag() {
		flag = false;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

}
