/*
 * Runs 1500 ms after a disconnect during a workout. If its own disconnect flag is still set, it
 * stops the connecting animation and turns the top-bar button into an enabled reconnect button.
 */
package com.daldavel.jumpiing;

import com.daldavel.jumpiing.controller.DisconnectingFlag;

class DisconnectCheckRunnable implements Runnable{
	final MainActivity activity;
    private DisconnectingFlag flag;
    
    public DisconnectCheckRunnable(MainActivity activity,DisconnectingFlag flag) {
        this.activity=activity;
        this.flag = flag;
    }

    public void run() {   	
       if(flag.isFlag()){   			
    		//连接失败，显示重新连接按钮
    		activity.rightButtonAnimation.stop();
    		activity.topbarStateText.setText("已断开\n点击连接");
    		activity.topbarRightButton.setBackground(activity.getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
    		activity.topbarRightButton.setEnabled(true);
       }		
    }

}
