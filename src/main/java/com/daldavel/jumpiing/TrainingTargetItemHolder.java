/*
 * Caches the text_view of one row built by TrainingTargetAdapter.
 */
package com.daldavel.jumpiing;

import android.widget.TextView;

class TrainingTargetItemHolder{
  final TrainingTargetAdapter adapter;

  TextView textView=null;
  
  TrainingTargetItemHolder(TrainingTargetAdapter adpt){
    adapter=adpt;
    textView=null;
  }
}
