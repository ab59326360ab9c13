/*
 * Returns the edited nickname as the extra "nick_name" with RESULT_OK, then closes the page with
 * the roll and roll_down transition.
 */
package com.daldavel.jumpiing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class WriteNickNameConfirmListener implements View.OnClickListener{
  final WriteNickNameActivity activity;
  
  WriteNickNameConfirmListener(WriteNickNameActivity activity){
    this.activity=activity;
  }
  
  @Override
  public void onClick(View v){
    Intent intent=new Intent();
    intent.putExtra("nick_name",activity.nickNameEdit.getText().toString());
    //设置返回数据
    activity.setResult(Activity.RESULT_OK,intent);
    activity.finish();
    activity.overridePendingTransition(R.anim.roll,R.anim.roll_down);
  }
}
