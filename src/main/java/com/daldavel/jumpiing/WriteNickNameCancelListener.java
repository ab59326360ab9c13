/*
 * Closes the nickname page without setting a result, using the roll and roll_down transition.
 */
package com.daldavel.jumpiing;

import android.view.View;

class WriteNickNameCancelListener implements View.OnClickListener{
  final WriteNickNameActivity activity;
  
  WriteNickNameCancelListener(WriteNickNameActivity activity){
    this.activity=activity;
  }
  
  @Override
  public void onClick(View v){
    activity.finish();
    activity.overridePendingTransition(R.anim.roll,R.anim.roll_down);
  }
}
