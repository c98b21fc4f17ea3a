/*
 * Adds pull-to-refresh and load-more to a ListView. A spinner header starts at height 0 and grows
 * with downward drags at the top; releasing past headerHeight starts a refresh and calls
 * onRefresh, otherwise it collapses. Reaching the last row or clicking the footer calls
 * onLoadMore. The caller ends each round with stopRefresh, onSuccLoad or onFailLoad, which clear
 * the flags that block further requests.
 */
package widget.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvalix.R;

/**
 * ListView with pull-down refresh (a spinner header stretched by the finger) and a load-more
 * footer that fires when the list reaches its end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Drag divisor: 90 px of finger travel grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Set by showHeaderRefresh or a release past headerHeight, cleared by stopRefresh; while true,
     * dragging and load-more are ignored.
     */
    public boolean mRefreshing = false;

    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private LinearLayout headerView;
    private View headerContent;
    /**
     * Both the release threshold and the header height held during a refresh.
     */
    private int headerHeight;
    private View footerView;
    private View footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean loading = false;
    private boolean noMore = false;
    /**
     * -1 means no reference point; the next move takes its own position as the reference, so its
     * delta is 0.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The spinner starts at height 0, so the header is invisible until dragged. Registering this
     * object through super is needed because the overridden setOnScrollListener only stores the
     * caller's listener, which onScroll and onScrollStateChanged then forward to.
     */
    private void init(Context context) {
        headerHeight = getResources().getDimensionPixelSize(R.dimen.common_header_height);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerContent = new ProgressBar(context);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        addHeaderView(headerView, null, false);

        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        footerContent = ((ViewGroup) footerView).getChildAt(0);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_tv);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        updateFooter();

        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // A running refresh keeps its spinner until stopRefresh collapses it.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        updateFooter();
    }

    public void setFooterViewBg(int color) {
        footerView.setBackgroundColor(color);
    }

    public void showHeaderRefresh(float height) {
        mRefreshing = true;
        setHeaderHeight((int) height);
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    /**
     * Nothing loaded, or a later page that did not grow the list, means the end. Example: page 2,
     * oldCount 20, newCount 20 sets noMore; page 1 with 10 items does not.
     */
    public void onSuccLoad(int page, int newCount, int loadedCount, int oldCount) {
        stopRefresh();
        loading = false;
        noMore = loadedCount <= 0 || (page > 1 && newCount <= oldCount);
        // Callers turn loading more off until a page came: one that brought items may have more.
        pullLoadEnabled = !noMore;
        updateFooter();
    }

    public void onFailLoad() {
        stopRefresh();
        loading = false;
        updateFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            // A second finger resets the reference, so the header does not jump by the distance
            // between fingers.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int current = headerContent.getLayoutParams().height;
                // Upward moves also pass while the header is open, shrinking it down to 0. The
                // move is consumed and the list pinned to the top, so the list does not scroll
                // while the header changes.
                if (pullRefreshEnabled && !mRefreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || current > 0)) {
                    setHeaderHeight(Math.max(0, current + (int) (deltaY / OFFSET_RADIO)));
                    setSelection(0);
                    return true;
                }
                break;
            // Up, cancel and any other action end the drag. Example with headerHeight 100: a 200
            // px pull gives 111, which starts a refresh at height 100; a 150 px pull gives 83 and
            // collapses.
            default:
                lastY = -1;
                if (pullRefreshEnabled && !mRefreshing && headerContent.getLayoutParams().height > 0) {
                    if (headerContent.getLayoutParams().height >= headerHeight) {
                        mRefreshing = true;
                        setHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The total must exceed the header and footer rows, so an empty adapter never asks for
        // more.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    /**
     * Called from scrolling and footer clicks; the loading flag, set before the callback, keeps
     * repeated scroll events from sending a second request.
     */
    private void startLoadMore() {
        if (pullLoadEnabled && !loading && !noMore && !mRefreshing && listener != null) {
            loading = true;
            updateFooter();
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        lp.height = height;
        headerContent.setLayoutParams(lp);
    }

    /**
     * Hides the footer by collapsing its first child's height, not by removing the footer; the
     * spinner and hint swap while loading, and the hint text switches once noMore is set.
     */
    private void updateFooter() {
        ViewGroup.LayoutParams lp = footerContent.getLayoutParams();
        lp.height = pullLoadEnabled ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        footerContent.setLayoutParams(lp);
        footerProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        footerHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        footerHint.setText(noMore ? R.string.xlistview_footer_hint_finish : R.string.xlistview_footer_hint_normal);
    }
}
