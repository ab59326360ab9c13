/*
 * Opens the system Bluetooth settings screen when its dialog button is tapped, launching it
 * through the context held by the BleManager it was built with.
 */
package com.daldavel.jumpiing.calendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class BluetoothSettingsListener implements DialogInterface.OnClickListener
{
	final BleManager manager;

	BluetoothSettingsListener(BleManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
		manager.context.startActivity(intent);
	}
}
