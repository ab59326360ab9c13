/*
 * Runs 100 ms after the device reconnects during a workout, posted by ConnectionReceiver, and
 * closes out the interrupted session. It resends the start command and shows the connected button
 * disabled. Then, for the active training mode, it saves the session for registered users, zeroes
 * that mode's counters and returns the workout screen to its start state. All the state it touches
 * lives on the receiver's MainActivity.
 */
package com.daldavel.jumpiing;

import android.view.View;

import java.util.ArrayList;

class ResetStateRunnable implements Runnable{
	final ConnectionReceiver receiver;
	ResetStateRunnable(ConnectionReceiver receiver){
		this.receiver=receiver;
	}
	public void run(){
		// The start command and the top-bar update run whichever mode branch follows, including
		// when none matches.
		receiver.activity.deviceManager.sendStartCommand();
    	receiver.activity.rightButtonAnimation.stop();
    	receiver.activity.topbarStateText.setText("");
		receiver.activity.topbarRightButton.setBackground(receiver.activity.getResources().getDrawable(R.drawable.selector_topbar_right_skip_connected));
		// The button stays disabled while connected; DisconnectCheckRunnable or DisconnectRunnable
		// enables it again after a loss.
		receiver.activity.topbarRightButton.setEnabled(false);
		if(receiver.activity.trainingMode.equals("free")){
			//写数据库
			if(!receiver.activity.isGuest){
				receiver.activity.userDatabase.addFreeTrainingData(
						receiver.activity.userInfo.userId,
						receiver.activity.startYear,
						receiver.activity.startMonth,
						receiver.activity.startDay,
						receiver.activity.freeJumpTimes,
						receiver.activity.freeJumpDuration,
						receiver.activity.freeCalorie);
			}
			receiver.activity.freeJumpTimes=0;
			receiver.activity.freeJumpDuration=0;
			receiver.activity.freeCalorie=0;
			receiver.activity.freeLastTimeCount=0;
			receiver.activity.timesTitleText.setText(receiver.activity.getResources().getString(R.string.jumpiing_times));
			receiver.activity.minuteTitleText.setText(receiver.activity.getResources().getString(R.string.jumpiing_minutes));
			receiver.activity.timesValueText.setText("0");
			receiver.activity.minutesValueText.setText("0.0s");
			receiver.activity.rateText.setText("0.0/min");
			receiver.activity.calorieText.setText("0.0kcal");
			receiver.activity.trainingState="start";
			receiver.activity.stateButton.setText("开始");
			// recordTimes and recordCount are reset together, so the per-jump time log starts
			// empty for the next session.
			receiver.activity.recordTimes=new ArrayList<Long>();
			receiver.activity.recordCount=0;
		}else if(receiver.activity.trainingMode.equals("target")){
			//写数据库
			if(!receiver.activity.isGuest){
				receiver.activity.userDatabase.addTargetTrainingData(
						receiver.activity.userInfo.userId,
						receiver.activity.startYear,
						receiver.activity.startMonth,
						receiver.activity.startDay,
						receiver.activity.targetJumpTimes,
						receiver.activity.targetDuration,
						receiver.activity.targetCalorie);
			}
			// youNeedText is shown again for the target and loseweight modes, but not for free
			// mode.
			receiver.activity.youNeedText.setVisibility(View.VISIBLE);
			receiver.activity.targetJumpTimes=0;
			receiver.activity.targetDuration=0;
			receiver.activity.targetCalorie=0;
			receiver.activity.targetLastTimeCount=0;
			// In type_times the main value shows the target jump count. In type_minute the two
			// titles swap and it shows seconds, so 2 minutes shows "120s". Any other type leaves
			// both texts unchanged.
			if(receiver.activity.targetConfig.getTargetType().equals("type_times")){
				receiver.activity.timesTitleText.setText(receiver.activity.getResources().getString(R.string.jumpiing_times));
				receiver.activity.minuteTitleText.setText(receiver.activity.getResources().getString(R.string.jumpiing_minutes));
				receiver.activity.timesValueText.setText(new StringBuilder(String.valueOf(receiver.activity.targetConfig.getTargetTimes())).toString());
				receiver.activity.minutesValueText.setText("0.0s");
			}else if(receiver.activity.targetConfig.getTargetType().equals("type_minute")){
				receiver.activity.timesTitleText.setText(receiver.activity.getResources().getString(R.string.jumpiing_minutes));
				receiver.activity.minuteTitleText.setText(receiver.activity.getResources().getString(R.string.jumpiing_times));
				receiver.activity.timesValueText.setText(new StringBuilder(String.valueOf(receiver.activity.targetConfig.getTargetMinutes()*60)).append("s").toString());
				receiver.activity.minutesValueText.setText("0");
			}
			receiver.activity.rateText.setText("0.0/min");
			receiver.activity.calorieText.setText("0.0kcal");
			receiver.activity.darkSayText.setText("准备好了吗？");
			receiver.activity.trainingState="start";
			receiver.activity.stateButton.setText("开始");
			receiver.activity.darkSayText.setVisibility(View.VISIBLE);
			receiver.activity.recordTimes=new ArrayList<Long>();
			receiver.activity.recordCount=0;
			// Clearing isTargetReached makes PauseStateRunnable offer continue rather than
			// once_again in the next session.
			receiver.activity.isTargetReached=false;		
		}else if(receiver.activity.trainingMode.equals("loseweight")){
			//写数据库
			if(!receiver.activity.isGuest){
				// Unlike the finish dialogs, both branches add this session to the plan's
				// completed total; only registered users also write it to the database.
				receiver.activity.loseWeightPlan.setCompletedJumpTimes(receiver.activity.loseWeightPlan.getCompletedJumpTimes()+receiver.activity.loseWeightJumpTimes);
				receiver.activity.userDatabase.updateFinishTimes(
						receiver.activity.userInfo.userId,
						receiver.activity.loseWeightPlan.getCompletedJumpTimes());
				receiver.activity.userDatabase.addLoseWeightTrainingData(
						receiver.activity.userInfo.userId,
						receiver.activity.loseWeightJumpTimes,
						receiver.activity.loseWeightDuration,
						receiver.activity.loseWeightCalorie);
			}else{
				receiver.activity.loseWeightPlan.setCompletedJumpTimes(receiver.activity.loseWeightPlan.getCompletedJumpTimes()+receiver.activity.loseWeightJumpTimes);
			}
			receiver.activity.youNeedText.setVisibility(View.VISIBLE);
			receiver.activity.loseWeightJumpTimes=0;
			receiver.activity.loseWeightDuration=0;
			receiver.activity.loseWeightCalorie=0;
			receiver.activity.loseWeightLastTimeCount=0;
			// Shows the remaining jumps from the updated total: a target of 500 with 420 completed
			// shows 80. If the target was exceeded, the value goes negative.
			receiver.activity.timesValueText.setText(
					""+(receiver.activity.loseWeightPlan.getTargetJumpTimes()
							-receiver.activity.loseWeightPlan.getCompletedJumpTimes()));
			receiver.activity.minutesValueText.setText("0.0s");
			receiver.activity.rateText.setText("0.0/min");
			receiver.activity.calorieText.setText("0.0kcal");
			receiver.activity.darkSayText.setText("准备好了吗？");
			receiver.activity.darkSayText.setVisibility(View.VISIBLE);
			receiver.activity.trainingState="start";
			receiver.activity.stateButton.setText("开始");
			receiver.activity.recordTimes=new ArrayList<Long>();
			receiver.activity.recordCount=0;
		}
	}
}
