/*
 * Shows three login background pages, each an image with a caption, in a pager that seems to loop
 * without end and can advance on its own. The three page views are inflated once and reused by the
 * inner adapter for all 6666 positions, picked by position modulo 3. Auto scroll runs a Timer task
 * every 3 seconds that posts the current position to a Handler, and the Handler moves the pager
 * forward on its own thread. Touches pause the timer, and an optional OnTouchInterface decides
 * whether it resumes.
 */
package com.lanvalix.login.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Login background images viewpager
 */
public class LoginViewPager extends ViewPager {

    /**
     * Parallel lists filled in page order, so index i in each list holds parts of the same page;
     * release empties all three.
     */
    private List<View> itemViews = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();

    /**
     * cancelScrollTimer cancels and nulls this timer, and startAutoScroll makes a new one when it
     * is null. Whenever scrollTask is non-null this timer is non-null too, because
     * cancelScrollTimer clears the task first.
     */
    private Timer scrollTimer = new Timer();
    private TimerTask scrollTask;

    /**
     * When null, auto scroll stays stopped after a touch ends.
     */
    private OnTouchInterface touchListener;

    /**
     * Indexed by page 0 to 2, matching the three inflated views and the textIds entry at the same
     * index.
     */
    private int drawableIds[] = new int[]{
            R.drawable.login_bg_1,
            R.drawable.login_bg_2,
            R.drawable.login_bg_3
    };

    private int textIds[] = new int[]{
            R.string.signup_short_1,
            R.string.signup_short_2,
            R.string.signup_short_3
    };

    /**
     * Runs on the thread that built the view, so setCurrentItem is never called from the timer
     * thread; msg.what carries the position the task read.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int nextPage = msg.what;
            // jump back to the middle before running off the end of the looping pages
            if (nextPage >= 6665) {
                // Example: at 6665 (6665 % 3 = 2, the third page) it jumps without animation to
                // 3332, also the third page, so the jump is not seen, and then scrolls smoothly to
                // 3333, the first page.
                nextPage = 3332;
                setCurrentItem(nextPage, false);
            }
            nextPage++;
            setCurrentItem(nextPage);
        }
    };

    public LoginViewPager(Context context) {
        super(context);
        initViews(context);
    }

    public LoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the three pages and fills the lists, and returns at once if pages already exist. An
     * exception is logged and leaves the lists with only the pages built before it.
     */
    private void initViews(Context cxt) {
        try {
            if (null == itemViews || !itemViews.isEmpty()) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(cxt);
            for (int i = 0; i < 3; i++) {
                final View contentView = inflater.inflate(R.layout.item_vp_login, null);
                ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_login_bg);
                TextView textView = (TextView) contentView.findViewById(R.id.tv_login_bg);

                imageView.setImageResource(drawableIds[i]);
                textView.setText(cxt.getString(textIds[i]));

                imageViews.add(imageView);
                textViews.add(textView);
                itemViews.add(contentView);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public void setOnTouchInterface(OnTouchInterface listener) {
        touchListener = listener;
    }

    /**
     * Whatever adapter is passed, the pager installs its own and starts at 3333 without animation;
     * 3333 % 3 = 0 puts the first page in front, with over 3000 positions on each side to swipe
     * through.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(new ViewPagerAdapter());
        setCurrentItem(3333, false);
    }

    /**
     * Maps every position to one of the three shared views. destroyItem leaves views attached, and
     * instantiateItem takes a view off its old parent before adding it, since a view can have only
     * one parent.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        // a large count lets the three pages loop
        @Override
        public int getCount() {
            return 6666;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            try {
                // After release the list is empty, so a blank placeholder is returned without
                // being added to the container.
                if (Utils.isEmptyCollection(itemViews)) {
                    itemView = new View(getContext());
                } else {
                    itemView = itemViews.get(position % 3);
                    if (itemView.getParent() != null) {
                        ((ViewGroup) itemView.getParent()).removeView(itemView);
                    }
                    container.addView(itemView);
                }
            } catch (Throwable e) {
                itemView = new View(getContext());
                Ln.e(e);
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * A new task is made each time, since a cancelled TimerTask cannot be scheduled again; it runs
     * on the timer's thread and only hands the position to messageHandler.
     */
    private TimerTask createScrollTask() {
        return new TimerTask() {
            public void run() {
                int currentItem = getCurrentItem();
                messageHandler.sendEmptyMessage(currentItem);
            }
        };
    }

    public static interface OnTouchInterface {
        public boolean shouldRestartScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // stop auto scroll
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // recover auto scroll
                if (!Utils.isNull(touchListener) && touchListener.shouldRestartScroll()) {
                    startAutoScroll();
                }
                break;
            default:
                break;
        }
        // The event always reaches the pager, so swiping still works while the timer is paused.
        return super.dispatchTouchEvent(ev);
    }

    public void startAutoScroll() {
        // Cancels any running task first so two tasks never run at once; the first step comes
        // after 3 seconds, then one every 3 seconds.
        stopAutoScroll();
        if (null == scrollTimer) {
            scrollTimer = new Timer();
        }
        scrollTask = createScrollTask();
        scrollTimer.schedule(scrollTask, 3000, 3000);
    }

    public void stopAutoScroll() {
        // Cancels only the task; the timer's thread stays alive for the next start.
        if (null != scrollTask) {
            scrollTask.cancel();
            scrollTimer.purge();
        }
    }

    /**
     * Stops the scrolling and ends the timer's thread; startAutoScroll makes a new timer.
     */
    private void cancelScrollTimer() {
        stopAutoScroll();
        scrollTask = null;
        if (null != scrollTimer) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * Afterwards the lists are empty, so new pages are blank views and hideTitles and showTitles
     * do nothing.
     */
    public void release() {
        cancelScrollTimer();

        for (ImageView iv : imageViews) {
            LocalImageLoader.clearImage(iv);
        }
        imageViews.clear();

        for (TextView tv : textViews) {
            tv = null;
        }
        textViews.clear();

        for (View itemView : itemViews) {
            itemView = null;
        }
        itemViews.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer thread so it does not outlive the view, and removes the drawables from
        // the images.
        cancelScrollTimer();
        for (ImageView iv : imageViews) {
            iv.setImageDrawable(null);
        }
    }


    public void hideTitles() {
        for (TextView tv : textViews) {
            tv.setVisibility(GONE);
        }
    }

    public void showTitles() {
        for (TextView tv : textViews) {
            tv.setVisibility(VISIBLE);
        }
    }

}
