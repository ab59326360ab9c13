package com.daldavel.jumpiing.controller;

/**
 * Mutable flag shared with a delayed task that ends a disconnect (DisconnectTask,
 * DisconnectCheckRunnable, ReconnectTask, MainEventReceiver's); starts false until armed.
 */
public class DisconnectingFlag {

	private boolean flag;

	public DisconnectingFlag() {
		flag = false;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

}
