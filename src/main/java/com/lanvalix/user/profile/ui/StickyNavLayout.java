/*
 * Scrolls itself vertically between 0 and the top view's height, which slides the top view out and
 * moves the indicator and pager up. onInterceptTouchEvent takes a vertical drag from the children
 * while the top view is still partly shown, or when the drag goes down and the visible page's list
 * or scroll view is at its start; onTouchEvent then turns the drag into scrollBy. scrollTo clamps
 * every scroll and sets the header's alpha from the fraction scrolled. topViewHeight is only set
 * in refreshLayout, so no scrolling happens until refreshLayout runs with the top view already
 * set.
 */
package com.lanvalix.user.profile.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical layout of a top view, a tab indicator and a pager. Dragging up first scrolls the top
 * view away until the indicator sticks at the top; only then does the page itself scroll. Dragging
 * down brings the top view back once the page is at its start. The overlaid header's background
 * and title fade in as the top view leaves.
 */
public class StickyNavLayout extends LinearLayout {

    private View topView;
    private View indicatorView;
    private ViewPager viewPager;

    private View headerBottom;
    private View headerTitle;

    /**
     * Largest scroll offset; 0 until refreshLayout reads a measured top view.
     */
    private int topViewHeight;
    private int touchSlop;
    /**
     * Y of the last touch point that was used, so each move scrolls by the delta since the
     * previous one.
     */
    private float lastY;
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setChangeUIListener(View topView, View indicatorView, ViewPager viewPager) {
        this.topView = topView;
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
    }

    /**
     * The header sits over this layout; its bottom and title fade in as the top view scrolls away.
     */
    public void setHeaderViews(ViewGroup headerLayout, View headerBottom, View headerTitle, View backView, View rightIcon) {
        this.headerBottom = headerBottom;
        this.headerTitle = headerTitle;
        // Applies the current alpha right away instead of waiting for the next scroll.
        updateHeader();
    }

    /**
     * Picks up a new height of the top view, keeping the scroll inside it.
     */
    public void refreshLayout() {
        if (topView != null) {
            topViewHeight = topView.getMeasuredHeight();
        }
        // Scrolls again to the same offset so scrollTo clamps it to the new height, e.g. 300 with
        // a new height of 200 becomes 200.
        scrollTo(0, getScrollY());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewPager != null && indicatorView != null) {
            // The pager gets the full height minus the indicator, so with the top view scrolled
            // out the indicator and pager fill the layout exactly.
            int pagerHeight = getMeasuredHeight() - indicatorView.getMeasuredHeight();
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            if (params.height != pagerHeight) {
                params.height = pagerHeight;
                // Measures a second time only when the pager's height actually changed.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moves down.
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    boolean topHidden = getScrollY() >= topViewHeight;
                    // Takes the drag while the top view still shows, in either direction, or when
                    // it is hidden, the drag goes down and the page is at its start; an upward
                    // drag with the top view hidden stays with the page.
                    if (!topHidden || (dy > 0 && !isPageScrolled())) {
                        dragging = true;
                        // Resets the reference point so the first scroll step does not jump by the
                        // slop distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claims the gesture on down so that later moves reach this view when no child
                // takes them.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger down lowers the scroll offset and brings the top view
                    // back; the cast drops fractions of a pixel.
                    scrollBy(0, (int) -dy);
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the top view's range, e.g. with a height of 400 a request of 450 becomes 400
        // and -20 becomes 0.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Runs even when the offset is unchanged, so the header follows a new top view height.
        updateHeader();
    }

    private void updateHeader() {
        // Example: 100 scrolled of 400 gives alpha 0.25; a zero height gives 0 instead of dividing
        // by zero.
        float alpha = topViewHeight > 0 ? getScrollY() / (float) topViewHeight : 0f;
        if (headerBottom != null) {
            headerBottom.setAlpha(alpha);
        }
        if (headerTitle != null) {
            headerTitle.setAlpha(alpha);
        }
    }

    /**
     * Whether the list or scroll view of the page on screen is scrolled away from its start.
     */
    private boolean isPageScrolled() {
        if (viewPager == null) {
            return false;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // The page whose left edge equals the pager's scroll x is the one currently on screen.
            if (page.getLeft() == viewPager.getScrollX()) {
                View scrollable = findScrollable(page);
                // canScrollVertically(-1) is true while the view can still scroll up, i.e. it is
                // not at its start; a page without a list or scroll view counts as at its start.
                return scrollable != null && scrollable.canScrollVertically(-1);
            }
        }
        return false;
    }

    private View findScrollable(View view) {
        // Depth-first search that returns the first list or scroll view found.
        if (view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
