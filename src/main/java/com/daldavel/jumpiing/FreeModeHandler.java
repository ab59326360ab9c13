package com.daldavel.jumpiing;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daldavel.jumpiing.calendar.BleManager;
import com.daldavel.jumpiing.controller.BoolToggle;
import com.daldavel.jumpiing.controller.JumpRecord;

@SuppressLint("HandlerLeak")
class FreeModeHandler extends Handler{
  final MainActivity activity;
  
  FreeModeHandler(MainActivity ac){
    activity=ac;
  }

  @Override
  public void handleMessage(Message msg){
    activity.isTraining=true;

    // isJumping set true below marks the overlay as already hidden, so this block runs once after a
    // pause, not for every record.
    if(!activity.isJumping){
      //将深色块收回
      activity.darkBlockView.setBackground(activity.getResources().getDrawable(R.anim.dark_animation));
      //动画获取
      activity.darkBlockAnimation=(AnimationDrawable)activity.darkBlockView.getBackground();
      activity.darkBlockAnimation.start();
      activity.darkSayText.setVisibility(View.GONE);
      //停止激励音效播放
      if((activity.effectPlayer!=null)&&(activity.effectPlayer.isPlaying())){
        activity.effectPlayer.stop();
      }
      activity.isJumping=true;
    }

    //设置暂停状态
    activity.trainingState="pause";
    activity.stateButton.setText("\u6682\u505c");
    if((activity.musicPlayer!=null)&&(!activity.musicPlayer.isPlaying())){
      activity.musicPlayer.start();
    }

    // The old toggle is flagged before being replaced, so each posted PauseStateRunnable keeps its
    // own toggle and only the newest stays unflagged.
    activity.pauseCancelled.setFlag(true);
    activity.pauseCancelled=new BoolToggle();
    activity.pauseCancelled.setFlag(false);
    activity.pauseCheck=new PauseStateRunnable(activity,activity.pauseCancelled);
    activity.uiHandler.postDelayed(activity.pauseCheck,2000);

    JumpRecord jRecord=(JumpRecord)msg.obj;
    //记录计数
    long ropeCount=jRecord.getJumpCount();
    long timeCount=jRecord.getTime();

    //跳绳总次数、累计时长、总热量
    activity.freeJumpTimes=ropeCount;
    // Device time counts up in 100 ms units, and freeLastTimeCount holds the previous reading. A
    // gap over 20 (2 s) adds only 20; for example, 50 then 90 adds 20.
    if((timeCount-activity.freeLastTimeCount)>20){
      activity.freeJumpDuration+=20;
    }else{//否则，累加计时
      activity.freeJumpDuration+=timeCount-activity.freeLastTimeCount;
    }
    long jumpDuration=activity.freeJumpDuration*100;
    //记录当前时间；并更新跳绳累计计数；
    activity.recordTimes.add(jumpDuration);
    activity.recordCount++;
    activity.freeLastTimeCount=timeCount;
    //计算热量、心率
    float jumpRate=0.0f;
    // Up to 7 records, the rate is averaged over the session: 5 jumps in 2500 ms gives 120/min.
    // After that it uses the time since the record 7 entries back.
    if(activity.recordCount<=7){
      jumpRate=60L*activity.freeJumpTimes/(jumpDuration/1000.0f);
    }else{
      jumpRate=(60L*7)/((jumpDuration-activity.recordTimes.
          get(activity.recordCount-8))/1000.0f);
    }
    double calorValue=BleManager.calculateCalorie(60/jumpRate,activity.userWeight);
    // Calories are added in whole units per record, dropping fractions. They are shown divided by
    // 1000, so 1234 shows as 1.23kcal.
    activity.freeCalorie+=(long)calorValue;

    activity.timesValueText.setText(new StringBuilder().append(activity.freeJumpTimes).toString());
    activity.minutesValueText.setText(new StringBuilder().append(jumpDuration/1000.0f).append("s").toString());
    // Truncated to two decimals: 123.456 shows as 123.45/min.
    activity.rateText.setText(new StringBuilder().append(((long)(jumpRate*100))/(float)100).append("/min").toString());
    activity.calorieText.setText(new StringBuilder().append(((long)(activity.freeCalorie/1000.0f*100))/(float)100).append("kcal").toString());
    
    //激励音效播放
    if(activity.freeJumpTimes==20){
      if(jumpRate>150){
        activity.playDeleteSpeedSound();
        activity.effectPlayer.start();
      }else if(jumpRate<60){
        activity.playAddSpeedSound();
        activity.effectPlayer.start();
      }
    }else if(activity.freeJumpTimes>20&&((activity.freeJumpTimes-20)/10)!=0
        &&(activity.freeJumpTimes-20)%30==0){
      if(jumpRate>150){
        activity.playDeleteSpeedSound();
        activity.effectPlayer.start();
      }else if(jumpRate<60){
        activity.playAddSpeedSound();
        activity.effectPlayer.start();
      }
    }
  }
}
