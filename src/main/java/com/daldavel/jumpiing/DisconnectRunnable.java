package com.daldavel.jumpiing;

import com.daldavel.jumpiing.controller.ConnectingFlag;

class DisconnectRunnable implements Runnable{
	final MainActivity activity;
    private ConnectingFlag connection;
    
    public DisconnectRunnable(MainActivity activity,ConnectingFlag connection) {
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
    		activity.deviceManager.setState("disconnected");
    		activity.deviceManager.setState("unconnect");
    		activity.deviceManager.disconnect();
    		activity.deviceManager.close();
       }
		
    }

}
