/*
 * Pages a ViewPager through the guide activity's pageViews list.
 */
package com.daldavel.jumpiing;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter{
  final GuidePageActivity activity;
  
  GuidePagerAdapter(GuidePageActivity ctx){
    activity=ctx;
  }
  
   @Override
   public int getCount(){
     return activity.pageViews.size();
   }

   @Override
   public boolean isViewFromObject(View view,Object object){
     return view==object;
   }

   @Override
   public Object instantiateItem(View container,int position){  
     ((ViewPager)container).addView(activity.pageViews.get(position));  
     // The page view itself is returned as the key, so isViewFromObject matches it by identity,
     // and destroyItem removes the view at the same position.
     return activity.pageViews.get(position); 
   }

  @Override
  public void destroyItem(View container,int position,Object object){

    ((ViewPager)container).removeView(activity.pageViews.get(position));

  }
}
