/*
 * Feeds the target picker's options list to a list widget, one text row per option; the count is 0
 * while options is null.
 */
package com.daldavel.jumpiing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TrainingTargetAdapter extends BaseAdapter{
  private Context context=null;
  private LayoutInflater inflater=null;
  final SelectTrainingTargetActivity activity;
  
  public TrainingTargetAdapter(SelectTrainingTargetActivity ac,Context ctx){
    super();
    activity=ac;
    context=ctx;
    inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  
  @Override
  public int getCount(){
    return activity.options!=null?activity.options.size():0;
  }
  
  @Override
  public Object getItem(int position){
    return activity.options.get(position);
  }
  
  @Override
  public long getItemId(int position){
    return position;
  }

  @Override
  public View getView(int position,View convertView,ViewGroup parent){
    TrainingTargetItemHolder holder=null;
    // New rows are inflated once and tagged with a TrainingTargetItemHolder. Recycled rows reuse
    // the tagged holder, so text_view is looked up only once per row.
    if(convertView==null){
      holder=new TrainingTargetItemHolder(this);
      convertView=inflater.inflate(R.layout.listview_item_selecttrainingtarget,null);
      holder.textView=(TextView)convertView.findViewById(R.id.text_view);
      
      convertView.setTag(holder);
    }else{
      holder=(TrainingTargetItemHolder)convertView.getTag();
    }
    
    // Each option is shown in its string form; for example, a Long 300 shows as "300".
    holder.textView.setText(new StringBuilder().append(activity.options.get(position)).toString());
    
    return convertView;
  }
}
