/*
 * Closes the weight picker without setting a result, using the roll and roll_down transition.
 */
package com.daldavel.jumpiing;

import android.view.View;

class SelectWeightCancelListener implements View.OnClickListener{
  final SelectWeightActivity activity;
  
  SelectWeightCancelListener(SelectWeightActivity activity){
    this.activity=activity;
  }
  
  @Override
  public void onClick(View v){
    activity.finish();
    activity.overridePendingTransition(R.anim.roll,R.anim.roll_down);
  }
}
