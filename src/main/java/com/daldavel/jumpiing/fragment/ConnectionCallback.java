/*
 * Declares three no-argument callbacks, one each for connecting, connected and disconnected.
 */
package com.daldavel.jumpiing.fragment;

public interface ConnectionCallback {

	public void onConnecting();

	public void onConnected();

	public void onDisconnected();

}
