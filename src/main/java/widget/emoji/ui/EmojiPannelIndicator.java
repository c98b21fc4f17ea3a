/*
 * Horizontally scrolling row of image tabs kept in step with a ViewPager. setViewPager makes the
 * indicator the pager's page change listener, forwards every page event to an optional outside
 * listener, and rebuilds the tabs from the adapter. setCurrentItem is the shared path for
 * selection from clicks, page changes and rebuilds. It moves the pager, marks the matching tab
 * selected and posts a scroll that centers it. Each tab is forced to a fifth of the indicator's
 * width.
 */
package widget.emoji.ui;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalix.R;
import com.viewpagerindicator.PageIndicator;

public class EmojiPannelIndicator extends HorizontalScrollView implements PageIndicator {
    private final EmojiPannelIcsLinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Clicking a tab moves the pager; clicking the tab that is already current also calls the
     * reselect listener.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            final int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && reselectedListener != null) {
                reselectedListener.onTabReselected(newSelected);
            }
        }
    };

    /**
     * Holds at most one pending centering scroll; it is kept while detached so it can be posted
     * again on attach.
     */
    private Runnable scrollRunnable;
    private int selectedTab;
    private OnTabReselectedListener reselectedListener;

    /**
     * Width given to every TabView, set in onMeasure before the children are measured.
     */
    private int tabWidth;

    public EmojiPannelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabLayout = new EmojiPannelIcsLinearLayout(context, R.attr.emojiTabPageIndicatorStyle);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Mode 2 is View.OVER_SCROLL_NEVER, so there is no overscroll effect on API 9 and above.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
            // Gingerbread supports a custom OverScroll mode
            setOverScrollMode(2);
        }
    }

    public EmojiPannelIndicator(Context context) {
        this(context, null);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.reselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final boolean canFill = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;
        setFillViewport(canFill);

        tabLayout.getChildCount();

        // each tab takes a fifth of the available width
        this.tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.2f);

        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();
        // A width change in fill mode reselects the current tab so it is centered again.
        if (canFill && oldWidth != newWidth) {
            // Recenter scroll position
            setCurrentItem(selectedTab);
        }
    }

    private void scrollToTab(int parm) {
        final int tabIndex = parm;
        // Posting defers the scroll until layout has positioned the tab, and a new request cancels
        // a pending one.
        final View tabView = tabLayout.getChildAt(tabIndex); // 取得tab页的视图
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Centers the tab: with a 216-wide tab at left 648 in a 1080-wide view, scrollPos
                // is 648 - 432 = 216.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing; a different old pager is detached first, and a
        // pager without an adapter throws.
        if (viewPager == view) {
            return;
        }

        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * The adapter must implement EmojiPannelIndicatorIconAdapter, since configureTab is called on
     * it for each new tab.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();

        final PagerAdapter adapter = viewPager.getAdapter();
        EmojiPannelIndicatorIconAdapter tabAdapter = null;
        if (adapter instanceof EmojiPannelIndicatorIconAdapter) {
            tabAdapter = (EmojiPannelIndicatorIconAdapter) adapter;
        }

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tabView = new TabView(getContext());
            tabView.index = i;
            tabView.setFocusable(true);
            tabView.setOnClickListener(tabClickListener);
            tabAdapter.configureTab(i, tabView);
            tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the selection in range after the tab count shrinks: selected 5 with 3 tabs becomes
        // 2, and with no tabs it is left as is.
        if (count > 0 && selectedTab >= count) {
            selectedTab = count - 1;
        }
        setCurrentItem(selectedTab);
        requestLayout();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Throws before a pager is bound; the index is not range-checked here, and scrolling happens
     * only when a tab with that index exists.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedTab = item;
        viewPager.setCurrentItem(item);
        int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabLayout.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    /**
     * A callback interface for when the user hits an already selected tab.
     */
    public interface OnTabReselectedListener {

        /**
         * This method will be invoked when a tab that is already selected is chosen by the
         * user.
         *
         * @param position Position of the current center item in the view pager
         */

        void onTabReselected(int position);
    }

    public class TabView extends ImageView {
        private int index;

        public TabView(Context context) {
            super(context, null, R.attr.emojiTabPageIndicatorStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The second measure replaces the weighted width from the layout with exactly
            // tabWidth.
            super.onMeasure(MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        public int getIndex() {
            return index;
        }
    }
}
