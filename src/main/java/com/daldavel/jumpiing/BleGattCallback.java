/*
 * Receives the rope device's GATT events for MainActivity. A connection starts service discovery.
 * Discovery enables notifications and broadcasts jumpiing_connected, and a disconnect broadcasts
 * jumpiing_disconnected. Each notification is decoded into a JumpRecord and posted to the Handler
 * for the current trainingMode. Before posting, it checks the target or plan progress that those
 * handlers keep in MainActivity.
 */
package com.daldavel.jumpiing;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Message;

import com.daldavel.jumpiing.controller.JumpRecord;

class BleGattCallback extends BluetoothGattCallback{
  final MainActivity activity;
  
  BleGattCallback(MainActivity ac){
    activity=ac;
  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic){
    Message msg=null; //待发送的消息
    final byte[] data=characteristic.getValue();
    String rope_hex_0="00";
    String rope_hex_1="00";
    String time_hex_0="00";
    String time_hex_1="00";
    //装载跳绳计数和时间计数数据
    if(data!=null&&data.length>0){
      for(int i=0;i<data.length;i++){
        if(i==0){
          rope_hex_0=String.format("%02X",data[0]);
        }else if(i==1){
          rope_hex_1=String.format("%02X",data[1]);
        }else if(i==2){
          time_hex_0=String.format("%02X",data[2]);
        }else if(i==3){
          time_hex_1=String.format("%02X",data[3]);
        }
      }
    }

    // Bytes 0–1 hold the jump count and bytes 2–3 the time count, low byte first, and any absent
    // byte stays "00". For data {0x2C,0x01,0x0A}, the jump count is 0x012C = 300 and the time is
    // 0x000A = 10.
    long ropeCount=Long.parseLong(new StringBuilder().append(rope_hex_1).append(rope_hex_0).toString(),16);  
    long timeCount=Long.parseLong(new StringBuilder().append(time_hex_1).append(time_hex_0).toString(),16);

    JumpRecord jumpRecord=new JumpRecord();
    jumpRecord.setJumpCount(ropeCount);
    jumpRecord.setTime(timeCount);

    msg=new Message();
    msg.obj=jumpRecord;
    //如果是自由模式运动状态
    if(activity.trainingMode.equals("free")){
      activity.freeModeHandler.sendMessage(msg);
    }else if(activity.trainingMode.equals("target")){//如果是目标模式运动状态
      if(!activity.isTargetReached){//如果未达到了目标
        if(activity.targetConfig.getTargetType().equals("type_times")){//按照跳绳个数计数
          // TargetModeHandler writes targetJumpTimes, so this compares against the previous
          // record's count. Once no jumps remain, this record is dropped and isTargetReached skips
          // every later target record.
          if(activity.targetConfig.getTargetTimes()-activity.targetJumpTimes>0){
            activity.targetModeHandler.sendMessage(msg);
          }else{
            activity.isTargetReached=true;
          }
        }else if(activity.targetConfig.getTargetType().equals("type_minute")){//按照时间计数
          // targetDuration is in 100 ms units. With a 1-minute target and targetDuration 601,
          // 60000 − 60100 is below zero, which marks the target reached, yet this record is still
          // posted.
          if((activity.targetConfig.getTargetMinutes()*60*1000-activity.targetDuration*100)/1000.0f<0){
            activity.isTargetReached=true;
          }
          activity.targetModeHandler.sendMessage(msg);
        }
      }
    }else if(activity.trainingMode.equals("loseweight")){//如果是燃脂减肥
      // Records are posted only while the plan's target exceeds the completed jumps plus this
      // session's jumps.
      if(activity.loseWeightPlan.getTargetJumpTimes()-(activity.loseWeightPlan.getCompletedJumpTimes()+activity.loseWeightJumpTimes)>0){
        activity.loseWeightModeHandler.sendMessage(msg);
      }
    }
  }

  @Override
  public void onConnectionStateChange(BluetoothGatt gatt,int status,int newState){
    if(newState==BluetoothProfile.STATE_CONNECTED){
      activity.deviceManager.discoverServices();
    }else if(newState==BluetoothProfile.STATE_DISCONNECTED){
      activity.deviceManager.setState("disconnected");
      Intent intent=new Intent();
      intent.setAction("jumpiing_disconnected");
      activity.sendBroadcast(intent);
    }
  }

  @Override
  public void onServicesDiscovered(BluetoothGatt gatt,int status){
    activity.deviceManager.enableNotification();
    activity.deviceManager.setState("connected");
    Intent intent=new Intent();
    intent.setAction("jumpiing_connected");
    activity.sendBroadcast(intent);
  }
}
