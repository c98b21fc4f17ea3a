/*
 * Puts a ListView under BaseRefreshView with the footer added as a normal list footer, so the list
 * counts it among its items. Scroll events are routed to this layout, and
 * completeRefresh(Runnable) holds a data update until the refresh spinner has shrunk, then
 * completes the refresh.
 */
package widget.ui.hxlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvalix.R;

public class HXListLayout extends BaseRefreshView<ListView> implements AbsListView.OnScrollListener {

    /**
     * 代表系统刚更新完数据，但是我们要显示一个很慢的缩小动画,一直到完成缩小动画之后，我们才返回回调处理
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs the pending update once, then the base completeRefresh directly, and clears the
            // callback.
            if (onUpdateCallBack != null) {
                onUpdateCallBack.run();
                HXListLayout.super.completeRefresh();
                onUpdateCallBack = null;
            }
        }
    };

    /**
     * 缩小完毕回调，这里我们去更新界面
     */
    private Runnable onUpdateCallBack;

    public HXListLayout(Context context) {
        super(context);
    }

    public HXListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAbsListView(Context context) {
        refreshView = new ListView(context) {
            public void setOnScrollListener(AbsListView.OnScrollListener l) {
                // Ignores the argument, so the list always reports scrolling to this layout.
                super.setOnScrollListener(HXListLayout.this);
            }
        };
        setColorSchemeColors(getResources().getColor(R.color.common_text_color));
        refreshView.setFooterDividersEnabled(false);
        refreshView.setDivider(getResources().getDrawable(R.drawable.divider));
        refreshView.setSelector(R.color.transparent);
    }

    @Override
    protected void onScaleDownFinish() {
        if (onUpdateCallBack != null) {
            post(runnable);
        }
    }

    @Override
    protected boolean canPreLoad(int totalItemCount,int preLoadPosition,int lastPosition) {
        // totalItemCount includes the footer. Example: 20 items plus the footer give 21, and
        // preLoadPosition 3 gives 17, so loading starts when the last visible index is 16, 17 or
        // 18.
        int preLastPosition = totalItemCount - 1 - preLoadPosition;
        return Math.abs(lastPosition - preLastPosition) <= 1;
    }

    public void completeRefresh(Runnable onUpdateCallBack) {
        // A null callback does nothing; while refreshing, the callback waits for
        // onScaleDownFinish, otherwise the refresh ends and it runs at once.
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
        // Drops any callback still waiting for the spinner, so it will not run.
        onUpdateCallBack = null;
        super.completeRefresh();
    }

    public void smoothScrollToPosition(int position) {
        refreshView.setSelection(position);
    }

    public boolean isScrollIdleState() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    protected void initFooterView(Context context) {
        super.initFooterView(context);
        // Runs during construction, so the footer is in place before any adapter is set.
        refreshView.addFooterView(footerView);
    }
}
