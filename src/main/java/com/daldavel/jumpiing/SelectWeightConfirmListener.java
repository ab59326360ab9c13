/*
 * Returns the chosen weight to the caller as the string extra "weight" with RESULT_OK, then closes
 * the picker with the roll and roll_down transition.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SelectWeightConfirmListener implements View.OnClickListener{
  final SelectWeightActivity activity;
  
  SelectWeightConfirmListener(SelectWeightActivity activity){
    this.activity=activity;
  }
  
  @Override
  public void onClick(View v){
    Intent intent=new Intent();
    intent.putExtra("weight",(new StringBuilder()).append(activity.weight).toString());
    //设置返回数据
    activity.setResult(Activity.RESULT_OK,intent);
    activity.finish();
    activity.overridePendingTransition(R.anim.roll,R.anim.roll_down);
  }
}
