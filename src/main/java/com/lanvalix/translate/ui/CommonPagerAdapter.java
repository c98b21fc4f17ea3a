/*
 * Pages over a fixed list of prebuilt views. The constructor copies the list, instantiateItem
 * attaches the view at a position and returns it as the page key, and destroyItem detaches that
 * same view again.
 */
package com.lanvalix.translate.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommonPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<View>();

    public CommonPagerAdapter(List<View> views) {
        if (!Utils.isEmptyCollection(views)) {
            this.views.addAll(views);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because each page key is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View vv = views.get(position);
        container.removeView(vv);
    }
}
