/*
 * Filters BLE scan results while deviceManager is in the searching state. A device whose
 * advertising record passes BleManager.isValidPacket is stored and announced through the
 * main_jumpiing_search broadcast.
 */
package com.daldavel.jumpiing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.daldavel.jumpiing.calendar.BleManager;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback{
  final MainActivity activity;
  
  DeviceScanCallback(MainActivity ac){
    activity=ac;
  }
  
  @Override
  public void onLeScan(BluetoothDevice device,int rssi,byte[] scanRecord){
    byte[] searchBytes=new byte[12];
    // Copies bytes 19 through 30 of the scan record, 12 bytes, which is the slice that
    // isValidPacket checks.
    for(int i=19;i<=30;i++){
      searchBytes[i-19]=scanRecord[i];
    }

    if(activity.deviceManager.getState().equals("searching")){
      if(BleManager.isValidPacket(searchBytes)){
        // Moving to searched makes later scan hits skip this block until the state is set back to
        // searching.
        activity.deviceManager.setState("searched");
        activity.deviceManager.setAddress(device.getAddress());
        activity.deviceManager.setDeviceName(device.getName());
        Intent intent=new Intent();
        intent.putExtra("device_name",device.getName());
        intent.setAction("main_jumpiing_search");
        activity.sendBroadcast(intent);
      }
    }
  }
}
