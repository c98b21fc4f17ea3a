/*
 * Puts a GridView under BaseRefreshView and makes this layout the grid's adapter, wrapping the
 * caller's adapter so the count is padded with invisible cells to a full row plus one footer cell.
 * The footer is wrapped in a FrameLayout measured to the grid's inner width, so it spans the row
 * it starts. The grid view's overrides keep the caller's adapter in mAdapter and route scroll
 * events here. completeRefresh(Runnable) can hold a data update until the spinner has shrunk.
 */
package widget.ui.hxlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lanvalix.R;

public class HXGridLayout extends BaseRefreshView<GridView> implements ListAdapter {

    /**
     * 代表系统刚更新完数据，但是我们要显示一个很慢的缩小动画,一直到完成缩小动画之后，我们才返回回调处理
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs the pending callback once, then calls the base completeRefresh directly rather
            // than this class's override, and clears the callback.
            if (onUpdateCallBack != null) {
                onUpdateCallBack.run();
                HXGridLayout.super.completeRefresh();
                onUpdateCallBack = null;
            }
        }
    };
    private ListAdapter mAdapter;

    /**
     * 缩小完毕回调，这里我们去更新界面
     */
    private Runnable onUpdateCallBack;

    public HXGridLayout(Context context) {
        super(context);
    }

    public HXGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAbsListView(Context context) {
        // A smaller factor than the default 0.75 makes the footer padding spring back in fewer
        // steps.
        mRadio = RADIO_GRID;
        refreshView = new GridView(context) {
            public void setAdapter(ListAdapter lA) {
                // Any adapter set on the grid is kept in mAdapter while the grid itself gets this
                // wrapper.
                mAdapter = lA;
                super.setAdapter(HXGridLayout.this);
            }

            public ListAdapter getAdapter() {
                // Callers get back their own adapter, not the wrapper.
                return mAdapter;
            }

            public void setOnScrollListener(AbsListView.OnScrollListener l) {
                // The argument is ignored, so scroll events always go to this layout, which
                // forwards them to its own external listener.
                super.setOnScrollListener(HXGridLayout.this);
            }
        };
        refreshView.setBackgroundColor(Color.TRANSPARENT);
        setColorSchemeColors(getResources().getColor(R.color.common_text_color));
    }

    @Override
    protected void initFooterView(Context context) {
        super.initFooterView(context);
        // The inflated footer becomes the collapsible child and a FixFooterLayout wrapping it
        // becomes footerView; the inner child loses its background to the inflated root, which
        // hands its own to the wrapper.
        Drawable childFooterBg = footerChildView.getBackground();
        Drawable footerBg = footerView.getBackground();
        footerChildView.setBackgroundDrawable(null);
        footerView.setBackgroundDrawable(childFooterBg);
        footerChildView = footerView;
        footerView = new FixFooterLayout(context,footerChildView);
        footerView.setBackgroundDrawable(footerBg);
    }

    @Override
    protected boolean canPreLoad(int totalItemCount,int preLoadPosition, int lastPosition) {
        int c = refreshView.getNumColumns();
        // preLoadPosition counts rows back from the footer. Example: 3 columns and 18 items give
        // totalItemCount 19, and preLoadPosition 2 gives 19 - 3 - 2 = 14, so loading starts when
        // the last visible index is 13, 14 or 15.
        int preLastPosition = totalItemCount - c*(preLoadPosition-1)-1-1;
        return Math.abs(lastPosition - preLastPosition) <= 1;
    }

    @Override
    protected void onScaleDownFinish() {
        // Runs 150 ms after the spinner starts hiding; the callback is posted only if
        // completeRefresh(Runnable) left one.
        if (onUpdateCallBack != null) {
            post(runnable);
        }
    }

    public void completeRefresh(Runnable onUpdateCallBack) {
        // A null callback does nothing, not even end the refresh. While refreshing, the callback
        // is kept and run after the spinner has shrunk; otherwise the refresh ends and the
        // callback runs at once.
        if (onUpdateCallBack != null) {
            if (isRefreshing()) {
                this.onUpdateCallBack = onUpdateCallBack;
                setRefreshing(false);
            } else {
                completeRefresh();
                onUpdateCallBack.run();
            }
        }
    }

    public void completeRefresh() {
        // Also drops a callback still waiting for the spinner, so it will not run.
        onUpdateCallBack = null;
        super.completeRefresh();
    }

    public void smoothScrollToPosition(int position) {
        // Jumps straight to the position without animation.
        refreshView.setSelection(position);
    }

    /** -- 下面都是Listviews的适配器外部包装 -- **/
    @Override
    public boolean isEnabled(int position) {
        return isPositionValid(position) && mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public Object getItem(int position) {
        return isPositionValid(position) ? mAdapter.getItem(position) : null;
    }

    @Override
    public int getCount() {
        // Pads the real count up to a multiple of the columns and adds one footer slot, so the
        // footer starts a new row. Example: 3 columns and 7 items give 7 % 3 = 1, 2 fillers and 10
        // in all; 6 items give 7; an empty adapter gives 1.
        int column = refreshView.getNumColumns();
        int count = mAdapter.getCount();
        //取出模
        int mc = count % column;
        int mcc = mc == 0 ? 0 : column - mc;
        //补齐个数，保留一个footer
        return mcc + count + 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public long getItemId(int position) {
        return isPositionValid(position) ? mAdapter.getItemId(position) : 0l;
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isPositionValid(position)) {
            return mAdapter.getView(position, convertView, parent);
        }
        // Positions past the real items are fillers, except the last one, which is the footer.
        if (position == getCount() - 1) {//返回footerView
            return footerView;
        }
        return bindBlankView(position, convertView, parent);
    }

    private View bindBlankView(int position, View convertView, ViewGroup parent) {
        View blankView = convertView;
        if (blankView == null) {
            blankView = new View(parent.getContext());
        }
        // Takes the child one position earlier, usually in the same row, and copies its measured
        // height so the row keeps its height; if that child is not attached, the filler is
        // returned unchanged.
        int viewIndex = position-refreshView.getFirstVisiblePosition()-1;
        View view = refreshView.getChildAt(viewIndex);
        if (view != null) {
            blankView.setMinimumHeight(view.getMeasuredHeight());
            blankView.setVisibility(View.INVISIBLE);
        }
        return blankView;
    }

    @Override
    public int getItemViewType(int position) {
        // Real items keep their own types, fillers share the extra type
        // mAdapter.getViewTypeCount(), and the footer is never recycled. Example: an adapter with
        // 2 types gives fillers type 2 out of 3.
        return isPositionValid(position) ? mAdapter.getItemViewType(position)
                : position == getCount() - 1 ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getViewTypeCount();
    }

    @Override
    public int getViewTypeCount() {
        return 1 + mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    private boolean isPositionValid(int position) {
        // Only an upper bound is checked; positions at or past the real count are fillers or the
        // footer.
        return position < mAdapter.getCount();
    }

    private class FixFooterLayout extends FrameLayout {

        public FixFooterLayout(Context context,View child) {
            super(context);
            FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            addView(child,lp);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measured at the grid's width minus its horizontal padding instead of a column width,
            // so the footer cell reaches across the whole row.
            int padding = refreshView.getMeasuredWidth() - refreshView.getPaddingLeft() - refreshView.getPaddingRight();
            int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(padding,MeasureSpec.EXACTLY);
            super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
        }
    }
}
