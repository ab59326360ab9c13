/*
 * Applies each JumpRecord that BleGattCallback posts in target mode to MainActivity's session
 * state and screen. For each record, it hides the pause overlay if needed and rearms the 2-second
 * pause check. It then adds the elapsed device time, works out the jump rate and calories, shows
 * progress toward the target and may play a pace cue. BleGattCallback reads the targetJumpTimes
 * and targetDuration written here to decide when the target is reached.
 */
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
class TargetModeHandler extends Handler{
  final MainActivity activity;
  
  TargetModeHandler(MainActivity ac){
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
      activity.darkSayText.setText("");
      activity.isJumping=true;

      //停止激励音效播放
      if((activity.effectPlayer!=null)&&(activity.effectPlayer.isPlaying())){
        // Any cue that effectPlayer is still playing is stopped once jumping resumes.
        activity.effectPlayer.stop();
      }
    }

    //设置暂停状态
    activity.trainingState="pause";
    activity.stateButton.setText("\u6682\u505c");
    //音乐播放
    if((activity.musicPlayer!=null)&&(!activity.musicPlayer.isPlaying())){
      activity.musicPlayer.start();
    }
    //开始计时
    activity.pauseCancelled.setFlag(true);
    // The old toggle is set true before being replaced. The check posted for the previous record
    // therefore holds true, and only the check posted below holds false.
    activity.pauseCancelled=new BoolToggle();
    activity.pauseCancelled.setFlag(false);
    activity.pauseCheck=new PauseStateRunnable(activity,activity.pauseCancelled);
    activity.uiHandler.postDelayed(activity.pauseCheck,2000);

    JumpRecord jRecord=(JumpRecord)msg.obj;

    long ropeCount=jRecord.getJumpCount();
    long timeCount=jRecord.getTime();
    //跳绳总次数、累计时长、总热量
    activity.targetJumpTimes=ropeCount;
    // Device time counts up in 100 ms units, and targetLastTimeCount holds the previous reading. A
    // gap over 20 (2 s) adds only 20; for example, 50 then 90 adds 20.
    if((timeCount-activity.targetLastTimeCount)>20){
      activity.targetDuration+=20;
    }else{//否则，累加计时
      activity.targetDuration+=timeCount-activity.targetLastTimeCount;
    }
    // This is saved after the delta is taken, so the next record measures from this reading.
    activity.targetLastTimeCount=timeCount;

    long jumpDuration=activity.targetDuration*100;

    //记录当前时间；并更新跳绳累计计数；
    activity.recordTimes.add(jumpDuration);
    // recordCount equals the size of recordTimes, so index recordCount−8 is seven records before
    // the newest. With 10 records, that is index 2 against index 9.
    activity.recordCount++;
    //计算热量、心率
    float jumpRate=0.0f;
    // Up to 7 records, the rate is averaged over the session: 5 jumps in 2500 ms gives 120/min.
    // After that it uses the time since the record 7 entries back.
    if(activity.recordCount<=7){//小于等于7，平均
      jumpRate=60L*activity.targetJumpTimes/(jumpDuration/1000.0f);
    }else{//否则，按照最近7次的平均计算。
      jumpRate=(60L*7)/((jumpDuration-activity.recordTimes.
          get(activity.recordCount-8))/1000.0f);
    }
    // 60/jumpRate is seconds per jump, 0.5 at 120/min. The cast below drops each record's fraction
    // before it is added.
    double calorValue=BleManager.calculateCalorie(60/jumpRate,activity.userWeight);
    activity.targetCalorie+=(long)calorValue;

    // Times targets show jumps left and elapsed seconds. Minute targets show seconds left, floored
    // at 0, and the jump count; a 1-minute target at 45000 ms shows 15.0s.
    if(activity.targetConfig.getTargetType().equals("type_times")){
      activity.timesValueText.setText(new StringBuilder().append(activity.targetConfig.getTargetTimes()-activity.targetJumpTimes).toString());
      activity.minutesValueText.setText(new StringBuilder().append(jumpDuration/1000.0f).append("s").toString());
    }else if(activity.targetConfig.getTargetType().equals("type_minute")){
      float secondsLeft=(activity.targetConfig.getTargetMinutes()*60*1000-jumpDuration)/(float)1000;
      activity.timesValueText.setText(new StringBuilder().append(secondsLeft<0?0:secondsLeft).append("s").toString());//剩余时间；
      activity.minutesValueText.setText(new StringBuilder().append(activity.targetJumpTimes).toString());
    }

    // Rate and calories are cut, not rounded, to two decimals: 123.456 shows as 123.45, and a
    // targetCalorie of 12345 shows as 12.34kcal.
    activity.rateText.setText(new StringBuilder().append(((long)(jumpRate*100))/(float)100).append("/min").toString());
    activity.calorieText.setText(new StringBuilder().append(((long)(activity.targetCalorie/1000.0f*100))/(float)100).append("kcal").toString());

    //激励音效播放
    if(activity.targetJumpTimes==20){
      // A cue plays at 20 jumps and then at 50, 80, 110 and so on, but only when the rate is above
      // 150 or below 60 per minute.
      if(jumpRate>150){
        activity.playDeleteSpeedSound();
        activity.effectPlayer.start();
      }else if(jumpRate<60){
        activity.playAddSpeedSound();
        activity.effectPlayer.start();
      }
    }else if(activity.targetJumpTimes>20&&
        ((activity.targetJumpTimes-20)/10)!=0
        &&(activity.targetJumpTimes-20)%30==0){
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
