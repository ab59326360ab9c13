package com.daldavel.jumpiing;

import com.daldavel.jumpiing.controller.DisconnectingFlag;

class DisconnectCheckRunnable implements Runnable{
	final MainActivity activity;
    private DisconnectingFlag connection;
    
    public DisconnectCheckRunnable(MainActivity activity,DisconnectingFlag connection) {
        this.activity=activity;
        this.connection = connection;
    }

    public void run() {   	
       if(connection.isFlag()){   			
    		//连接失败，显示重新连接按钮
    		activity.rightButtonAnimation.stop();
    		activity.topbarStateText.setText("已断开\n点击连接");
    		activity.topbarRightButton.setBackground(activity.getResources().getDrawable(R.drawable.selector_topbar_right_skip_unconnect));
    		activity.topbarRightButton.setEnabled(true);
       }		
    }

}
