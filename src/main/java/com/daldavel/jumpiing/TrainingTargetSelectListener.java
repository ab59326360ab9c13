/*
 * When the wheel stops, stores the selected option as the target for the current target type.
 */
package com.daldavel.jumpiing;

import com.daldavel.jumpiing.definedview.AbstractWheelView;
import com.daldavel.jumpiing.definedview.WheelEndFlingListener;

class TrainingTargetSelectListener implements WheelEndFlingListener{
  final SelectTrainingTargetActivity activity;
  
  TrainingTargetSelectListener(SelectTrainingTargetActivity ac){
    activity=ac;
  }
  
  @Override
  public void onItemSelected(AbstractWheelView wheel){
    int which=wheel.getSelectedItemPosition();
    // options must hold Long values for these casts. The unused field gets a fixed value, minute 1
    // or times 100, and any other type changes nothing.
    if(activity.targetType.equals("type_times")){
      activity.targetTimes=(Long)activity.options.get(which);
      activity.targetMinute=1;
    }else if(activity.targetType.equals("type_minute")){
      activity.targetMinute=(Long)activity.options.get(which);
      activity.targetTimes=100;
    }
  }
}
