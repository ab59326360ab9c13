/*
 * Runs activity.downloadUpdate for the given URL and then sleeps 2 s; any exception is printed
 * rather than thrown.
 */
package com.daldavel.jumpiing;

class DelayedCommandRunnable implements Runnable{
  final MainActivity activity;
  private final String url;

  DelayedCommandRunnable(MainActivity ac,String url){
    activity=ac;
    this.url=url;
  }

  @Override
  public void run(){
    try{
      activity.downloadUpdate(url);
      Thread.sleep(2000);
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
