/*
 * Supplies empty, full-size FrameLayout pages to a ViewPager, one per PlayItemParam, and removes
 * them when the pager discards them. Each page is tagged "txt_" plus its position, so it can be
 * looked up with findViewWithTag and filled.
 */
package com.lanrivio.window.text3;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrivio.entity.sdkxml.program.PlayItemParam;

import java.util.List;

/**
 * ViewPager的资源管理器，这里负责FrameLayout页面的创建和销毁
 * */
public class TextPagerAdapter extends PagerAdapter {

    private List<PlayItemParam> items;

    private Context context;


    public TextPagerAdapter(Context context, List<PlayItemParam> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int pos) {
        Log.d("TxtPagerAdapter", "instantiateItem: ");
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setTag("txt_"+pos);
        viewGroup.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only FrameLayout objects, as created in instantiateItem, are removed from the container.
        View v=object instanceof FrameLayout?(FrameLayout)object:null;
        if(v!=null)
            container.removeView(v);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page view itself serves as the key object, so an identity comparison is enough.
        return view==o;
    }
}
