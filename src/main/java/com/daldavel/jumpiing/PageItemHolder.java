/*
 * Holds the row views for an AboutAdapter row; every field starts null until the adapter fills it.
 */
package com.daldavel.jumpiing;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PageItemHolder{
  final AboutAdapter adapter;
  
  LinearLayout layout=null;
  ImageView icon=null;
  TextView label=null;
  TextView value=null;
  
  PageItemHolder(AboutAdapter adpt){
    adapter=adpt;
    
    layout=null;
    icon=null;
    label=null;
    value=null;
  }
}
