/*
 * Extends HXListLayout with automatic slow downward scrolling of its ListView. It drives a
 * ListViewAutoScrollHelper with synthetic touch events whose down time is -1. Real touches are
 * turned into cancels that halt the scroll, and the scroll restarts after a delay once the list is
 * idle. All timing goes through one Handler and the autoScrollScheduled flag, so at most one
 * restart is pending. Scheduling is suppressed while loadingInProgress is set or while paused.
 * When loading ends with no more data, the footer shows a say-hi footer.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvalix.R;

import widget.ui.hxlist.HXListLayout;

public class HXAutoScrollListLayout extends HXListLayout {
    /**
     * Restart delay in milliseconds for the slow case; the quick case uses 400.
     */
    private final int scrollDelay = 2000;
    private int touchedPosition;
    private ListViewAutoScrollHelper scrollHelper;
    private Handler handler;
    private int scrollSpeed;
    private boolean autoScrollPaused = false;

    public HXAutoScrollListLayout(Context context) {
        super(context);
        handler = new Handler();
        init2(context);
    }

    public HXAutoScrollListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        init2(context);
    }

    private View sayHiFooterView;

    private void init2(Context context) {
        // Truncated to int: density 3.0 gives 2 pixels per step, while any density below 1.5 gives
        // 0.
        scrollSpeed = (int) (context.getResources().getDisplayMetrics().density / 1.5);

        sayHiFooterView = LayoutInflater.from(context).inflate(R.layout.item_footer_say_hi, null);

        // Casts refreshView to ListView, so the parent layout's refresh view must be one.
        scrollHelper = new ListViewAutoScrollHelper((ListView) refreshView) {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //synthetic scroll events sent by sendScrollTouch
                if (motionEvent.getDownTime() == -1) {
                    return super.onTouch(view, motionEvent);
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //record touched item
                    touchedPosition = ((ListView) refreshView).pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
                }

                //stop auto scroll when touched
                handler.removeCallbacksAndMessages(null);
                autoScrollScheduled = false;

                //cancel touch
                boolean ret = super.onTouch(view, MotionEvent.obtain(
                        motionEvent.getDownTime(), motionEvent.getEventTime(), MotionEvent.ACTION_CANCEL,
                        motionEvent.getX(), motionEvent.getY(),
                        motionEvent.getMetaState()));

                // A release outside any item restarts scrolling quickly. A release on an item only
                // resets touchedPosition, leaving the restart to the idle scroll state.
                if (!loadingInProgress && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (touchedPosition == -1) {
                        //start cd when clicking outside tile
                        scheduleQuickAutoScroll();
                    } else {
                        touchedPosition = -1;
                    }
                }

                return ret;
            }

            @Override
            public void scrollTargetBy(int i, int i1) {
                //forbid auto scroll
                if (autoScrollPaused) {
                    stopAutoScroll();
                } else {
                    // Ignores the helper's computed deltas and always scrolls vertically by
                    // scrollSpeed; when paused, any running scroll is cancelled instead.
                    super.scrollTargetBy(0, scrollSpeed);
                }
            }
        };

        // Zero ramp times make the scroll start and stop at full speed with no easing.
        scrollHelper.setRampDownDuration(0);
        scrollHelper.setRampUpDuration(0);
        scrollHelper.setEnabled(true);
        refreshView.setOnTouchListener(scrollHelper);
    }

    @Override
    protected boolean canPreLoad(int totalItemCount, int preLoadNum, int lastVisibleItem) {
        // Example: 20 items with preLoadNum 5 gives a threshold of 14, so preloading starts once
        // item 14 is visible. With fewer than preLoadNum + 1 items it never preloads.
        return totalItemCount - preLoadNum - 1 >= 0 && lastVisibleItem >= totalItemCount - preLoadNum - 1;
    }

    @Override
    protected void onRefreshCancelAnimationEnd() {
        super.onRefreshCancelAnimationEnd();
        scheduleQuickAutoScroll();
    }

    @Override
    public void startRefresh() {
        // Set before refreshing so no auto scroll is scheduled during loading; nothing in this
        // class clears it, and the field is public for callers.
        loadingInProgress = true;
        super.startRefresh();
    }

    @Override
    protected void onScaleDownFinish() {
        // Puts the normal footer child back if completeLoadWithNoData had replaced it with the
        // say-hi footer.
        if (footerChildView.getParent() == null) {
            ((ViewGroup) footerView).removeAllViews();
            ((ViewGroup) footerView).addView(footerChildView, -1, -2);
        }
        super.onScaleDownFinish();
    }

    @Override
    public void completeLoadWithNoData() {
        super.completeLoadWithNoData();
        ((ViewGroup) footerView).removeAllViews();
        ((ViewGroup) footerView).addView(sayHiFooterView, -1, -2);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        super.onScrollStateChanged(absListView, i);

        if (!loadingInProgress && isScrollIdleState()) {
            // A list that fits entirely on screen waits the slow delay; otherwise 400 ms.
            // stopAutoScroll runs first because postAutoScroll ignores requests while one is
            // already pending.
            int delay = isAllItemsVisible(absListView) ? scrollDelay : 400;

            stopAutoScroll();

            postAutoScroll(delay);
        }
    }

    public boolean isAllItemsVisible(AbsListView absListView) {
        // The last child's index equals the last visible position only when the first visible
        // position is 0. Example: 5 children with last visible 4 means the list starts at item 0.
        final int lastItem = absListView.getChildCount() - 1;
        if (lastItem != absListView.getLastVisiblePosition()) {
            return false;
        }
        final View lastItemView = absListView.getChildAt(lastItem);

        if (lastItemView == null) {
            return false;
        }

        final int itemTop = absListView.getChildAt(0).getTop();
        return itemTop >= absListView.getPaddingTop()
                && lastItemView.getBottom() <= absListView.getHeight() - absListView.getPaddingBottom();
    }

    private void sendScrollTouch(boolean start) {
        // A move at the list's bottom edge makes the helper scroll downward; the cancel ends that
        // scroll.
        MotionEvent event = start
                ? MotionEvent.obtain(-1, 0, MotionEvent.ACTION_MOVE, 0, refreshView.getHeight(), 0)
                : MotionEvent.obtain(-1, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        scrollHelper.onTouch(refreshView, event);
    }

    private void postAutoScroll(int delay) {
        // Keeps a single pending runnable; later calls are dropped until it runs or is cancelled.
        if (!autoScrollScheduled) {
            autoScrollScheduled = true;
            handler.postDelayed(autoScrollRunnable, delay);
        }
    }

    //schedule auto scroll again
    public void scheduleQuickAutoScroll() {
        postAutoScroll(400);
    }

    public void scheduleSlowAutoScroll() {
        postAutoScroll(scrollDelay);
    }

    //cancel pending and running auto scroll
    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
        // Removing callbacks alone would not halt a scroll already running, so a cancel is also
        // sent to the helper.
        sendScrollTouch(false);
        autoScrollScheduled = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before detaching so no delayed runnable or helper scroll touches the view
        // afterwards.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void pauseAutoScroll() {
        // Also makes scrollTargetBy cancel any scroll the helper still attempts.
        autoScrollPaused = true;
        stopAutoScroll();
    }

    public void resumeAutoScroll() {
        autoScrollPaused = false;
        // Resuming during a load only clears the pause; the scroll will not restart until a later
        // trigger.
        if(!loadingInProgress){
            scheduleQuickAutoScroll();
        }
    }

    private boolean autoScrollScheduled = false;
    private Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            // The flag is cleared once the scroll starts so the next idle state or touch can
            // schedule again.
            sendScrollTouch(true);
            autoScrollScheduled = false;
        }
    };

    public boolean loadingInProgress = false;
}
