/*
 * Holds one mutable boolean that starts false and is read and written through accessors.
 */
package com.daldavel.jumpiing.controller;

public class BoolSwitch {

	private boolean flag;

	public BoolSwitch() {
		flag = false;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

}
