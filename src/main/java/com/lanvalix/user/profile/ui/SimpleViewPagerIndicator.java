/*
 * Lays out one equal-width TextView per title in a row and draws a bar along the bottom edge after
 * the tabs. The pager drives it: onTabScrolled moves the bar by a fractional offset during a
 * swipe, and onTabSelected snaps the bar to a tab and recolours the texts. setTitles rebuilds the
 * tabs and keeps the current position when it still exists.
 */
package com.lanvalix.user.profile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;

/**
 * A row of equal tab titles with a line under the selected one that follows the pager's swipe.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    /**
     * Starts empty so that onTabSelected and dispatchDraw work before any titles are set.
     */
    private TextView[] tabViews = new TextView[0];
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;
    private int selectedColor;
    private int normalColor;
    /**
     * Together with positionOffset, gives the bar's place in tab widths.
     */
    private int position;
    private float positionOffset;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        selectedColor = getResources().getColor(R.color.common_text_color);
        normalColor = getResources().getColor(R.color.common_text_dark);
        paint.setColor(selectedColor);
        // A 2 dp bar height converted to pixels.
        lineHeight = 2 * getResources().getDisplayMetrics().density;
    }

    /**
     * One tab per title; a tap on tab i calls listeners[i].
     */
    public void setTitles(String[] titles, OnClickListener[] listeners) {
        removeAllViews();
        tabViews = new TextView[titles.length];
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            // A tab without a matching listener gets no click action.
            if (i < listeners.length) {
                tab.setOnClickListener(listeners[i]);
            }
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews[i] = tab;
        }
        // A position past the new titles falls back to 0, e.g. tab 3 with two new titles selects
        // tab 0.
        onTabSelected(position < titles.length ? position : 0);
    }

    public void onTabSelected(int position) {
        this.position = position;
        this.positionOffset = 0;
        // Text colours change only on selection, not during a swipe.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == position ? selectedColor : normalColor);
        }
        invalidate();
    }

    public void onTabScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabViews.length == 0) {
            return;
        }

        // Example: width 900 with 3 tabs gives 300 per tab; position 1 and offset 0.5 put the bar
        // from 450 to 750.
        float tabWidth = getWidth() / (float) tabViews.length;
        float left = (position + positionOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), paint);
    }
}
