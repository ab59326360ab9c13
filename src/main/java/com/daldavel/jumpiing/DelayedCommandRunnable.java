package com.daldavel.jumpiing;

class DelayedCommandRunnable implements Runnable{
  final MainActivity activity;
  private final String command;

  DelayedCommandRunnable(MainActivity ac,String cmd){
    activity=ac;
    command=cmd;
  }

  @Override
  public void run(){
    // The two-second pause comes after the download call, and any exception is only printed.
    try{
      activity.downloadUpdate(command);
      Thread.sleep(2000);
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
