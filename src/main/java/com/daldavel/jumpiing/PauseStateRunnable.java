/*
 * Runs as a delayed check that pauses the workout if the given toggle is still false when it runs.
 * It stops the dark-block animation and the music, then sets the state button according to the
 * mode. Free mode offers continue. Target mode offers once_again with an encouragement sound once
 * the target is reached, and continue otherwise. Loseweight mode only acts when today's target is
 * met, and then hides the button.
 */
package com.daldavel.jumpiing;

import android.view.View;

import com.daldavel.jumpiing.controller.BoolToggle;

class PauseStateRunnable implements Runnable{
	final MainActivity activity;
    private BoolToggle flag;
    
    public PauseStateRunnable(MainActivity activity,BoolToggle flag) {
        this.activity=activity;
        this.flag = flag;
    }

    public void run() {   	
       if(!flag.isFlag()){
    		//暂停状态
    		activity.darkBlockAnimation.stop();
    		activity.darkBlockView.setBackground(activity.getResources().getDrawable(R.drawable.dark_01));
    		activity.isJumping=false;
    		activity.musicPlayer.pause();
    		if(activity.trainingMode.equals("free")){
    			activity.stopEffectSound();
    			activity.trainingState="continue";
    			activity.stateButton.setText("继续");
    		}else if(activity.trainingMode.equals("target")){
    			if(activity.isTargetReached){
    				activity.trainingState="once_again";
                    activity.stateButton.setText("再来一次");
                    //播放鼓励的声音
    	    		activity.playEncourageSound();
    	    		activity.effectPlayer.start();
    	    		activity.darkSayText.setText("您完成了目标训练！好强哦！");
    	    		activity.darkSayText.setVisibility(View.VISIBLE);
    			}else{
    				activity.trainingState="continue";
                    activity.stateButton.setText("继续");
    			}
    		}else if(activity.trainingMode.equals("loseweight")){
    			// Remaining jumps are the target minus (completed + this session); for example,
    			// 500 − (380 + 120) = 0 finishes today. While jumps remain, the state and button
    			// stay as they were.
    			if(activity.loseWeightPlan.getTargetJumpTimes()
    					-(activity.loseWeightPlan.getCompletedJumpTimes()+activity.loseWeightJumpTimes)<=0){
    				//播放鼓励的声音
		    		activity.playEncourageSound();
		    		activity.effectPlayer.start();
		    		activity.darkSayText.setText("您完成今天的塑身训练！记得明天也要来哦！");
		    		activity.darkSayText.setVisibility(View.VISIBLE);
    				activity.stateButton.setVisibility(View.GONE);
    				activity.trainingState="start";
    				activity.stateButton.setText("开始");
    			}
    		}
    	}
		
    }

}
