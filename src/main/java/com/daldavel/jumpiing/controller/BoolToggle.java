/*
 * Wraps one mutable boolean that starts false and changes only through setFlag.
 */
package com.daldavel.jumpiing.controller;

public class BoolToggle {

	private boolean flag;

	public BoolToggle() {
		super();
		flag = false;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

}
