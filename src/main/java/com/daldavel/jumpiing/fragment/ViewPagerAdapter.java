/*
 * Pages a list of prebuilt views from owner.pages: each view is its own key, added to the
 * ViewPager when instantiated and removed when destroyed, and the count follows the list's current
 * size.
 */
package com.daldavel.jumpiing.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

//大属性页面适配器类
class ViewPagerAdapter extends PagerAdapter {

    final MyJumpiingFragment owner;

    ViewPagerAdapter(MyJumpiingFragment myjumpiingfragment) {

        this.owner = myjumpiingfragment;
    }

    // 获取当前属性个数
    @Override
    public int getCount() {
        return owner.pages.size();
    }

    // 断定是否由对象生成界面
    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Identity works because instantiateItem returns the page view itself.
        return v == o;
    }

    // 初始化position位置的界面
    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView((View) owner.pages.get(position));

        return owner.pages.get(position);
    }

    // 销毁position位置的界面
    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) owner.pages.get(position));
    }
}
