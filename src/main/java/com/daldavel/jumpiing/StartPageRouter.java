/*
 * Picks the first screen after the start page. First launch goes to the guide; later launches go
 * to the main screen if a user is stored, otherwise to the player-info form.
 */
package com.daldavel.jumpiing;

import android.content.Intent;
import android.content.SharedPreferences;

class StartPageRouter implements Runnable{
  final StartPageActivity activity;
  
  StartPageRouter(StartPageActivity ac){
    activity=ac;
  }
  
  @Override
  public void run(){
    //获取程序首次运行标识；
    SharedPreferences prefs=activity.getSharedPreferences("Jumpiing",StartPageActivity.MODE_PRIVATE);
    boolean first_time=prefs.getBoolean("first_time",true);

    if(first_time){
      //修改首次运行标识；
      SharedPreferences.Editor edit=prefs.edit();
      edit.putBoolean("first_time",false);
      // commit writes the flag synchronously, so later launches skip the guide even if the app
      // stops right after this.
      edit.commit();
      //跳转到“引导页面”；
      Intent jumpToGuide=new Intent();
      jumpToGuide.setClass(activity,GuidePageActivity.class);
      activity.startActivity(jumpToGuide);
      // Each branch finishes the start page, so Back does not return to it.
      activity.finish();
    }else{
      //如果户主信息填写完整并记录，则跳转到“主页面”，否则跳转到“用户信息填写页面”；
      if(activity.trainingDao.hasUsers()){
        Intent jumpToMain=new Intent();
        jumpToMain.setClass(activity,MainActivity.class);
        activity.startActivity(jumpToMain);
        activity.finish();
      }else{
        Intent jumpToInfo=new Intent();
        jumpToInfo.putExtra("from_activity","StartPageActivity");
        // The form is opened with an empty uuid and a from_activity extra naming this page.
        jumpToInfo.putExtra("uuid","");
        jumpToInfo.setClass(activity,PlayerInfoActivity.class);
        activity.startActivity(jumpToInfo);
        activity.overridePendingTransition(R.anim.roll_up,R.anim.roll);
        activity.finish();
      }
    }
  }
}
