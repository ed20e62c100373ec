/*
 * Shows a Top row as an auto-scrolling ad banner. bindViews sets up the pager once per view with
 * horizontal scrolling, a bottom-centred indicator, infinite looping and a 2000 ms auto-scroll
 * interval. handleData then gives it the row's ads.
 */
package com.milelio.xapp.find;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.valrabex.libs.adapter.base.IBaseViewHolder;
import com.valrabex.libs.utils.AppUtils;
import com.tmall.ultraviewpager.UltraViewPager;

public class TopViewHolder implements IBaseViewHolder<Top>{
    UltraViewPager ultraViewPager;
    @Override
    public Object getContentView() {
        return R.layout.find_top;
    }

    @Override
    public void bindViews(View convertView) {
        ultraViewPager = (UltraViewPager)convertView.findViewById(R.id.ultra_viewpager);

        //设置垂直\水平滚动 默认：ScrollMode.HORIZONTAL
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.initIndicator();
        // The dot radius of 3 dp is converted to pixels with the app's display metrics. For
        // example, on a screen with density 2.0 the radius is 6 px.
        ultraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Color.GREEN)
                .setNormalColor(Color.WHITE)
                .setMargin(0,0,0,10)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, AppUtils.getApp().getResources().getDisplayMetrics()));
        //设置indicator的位置
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        ultraViewPager.getIndicator().build();
        //设置是否允许无限滚动
        ultraViewPager.setInfiniteLoop(true);
        //设置自动滚动间隔
        ultraViewPager.setAutoScroll(2000);
    }

    @Override
    public void handleData(Top model, int position) {

        // A new adapter is made on each bind, so a recycled holder shows the ads of the row now
        // bound. The false argument sets the adapter's isMultiScr flag.
        UltraPagerAdapter adapter = new UltraPagerAdapter(false);
        adapter.setAdBeans(model.getAds());
        ultraViewPager.setAdapter(adapter);

    }
}
