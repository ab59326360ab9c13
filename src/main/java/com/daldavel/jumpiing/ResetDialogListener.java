/*
 * Abandons an update download from a dialog button. It clears the download flag and byte count,
 * deletes the update file, interrupts the download thread if it is still running, then dismisses
 * the dialog.
 */
package com.daldavel.jumpiing;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener{
  final MainActivity activity;
  
  ResetDialogListener(MainActivity mainActivity){
    activity=mainActivity;
  }
  
  @Override
  public void onClick(DialogInterface dialog,int which){
    activity.isDownloading=false;
    activity.downloadedBytes=0;
    activity.deleteUpdateFile(activity.updateFilePath);
    if(activity.downloadThread!=null&&!activity.downloadThread.isInterrupted()){
      activity.downloadThread.interrupt();
    }
    dialog.dismiss();
  }
}
