/*
 * Wraps the parent grid's long-click preview listener so that, before the preview starts, the
 * enclosing ScrollView given to setParentView is told not to intercept touches. It also measures
 * itself with a very large AT_MOST height, so every row is laid out and none scroll inside the
 * grid.
 */
package com.lanvalix.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * Sticker grid shown at full height inside a ScrollView, which stops scrolling while a sticker
 * is previewed.
 */
public class StickerGridView extends StickerNewGridView {

    private ScrollView parentView;

    public StickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener installed by the superclass is captured here and called after the touch
        // lock, so its preview behavior and its return value are kept.
        final OnItemLongClickListener previewListener = getOnItemLongClickListener();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                return previewListener.onItemLongClick(parent, view, position, id);
            }
        });
    }

    public void setParentView(ScrollView parentView) {
        this.parentView = parentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
