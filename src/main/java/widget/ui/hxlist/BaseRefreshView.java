/*
 * Wraps a list or grid, built by a subclass in initAbsListView, in a SwipeRefreshLayout: pulling
 * down refreshes, and pulling up at the end or scrolling near it loads more. Once the footer sits
 * at the list bottom and the finger moves up, dispatchTouchEvent cancels the child's gesture and
 * overScroll grows the footer's bottom padding. On release, upEvent and run() shrink that padding
 * step by step and then call onLoadMore if the pull reached RELEASE. currentState drives the
 * footer hint and gates every load path, and callers end each round with completeRefresh,
 * completeLoadWithNoData or completeByLoadFailed.
 */
package widget.ui.hxlist;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseRefreshView<T extends AbsListView> extends SwipeRefreshLayout implements AbsListView.OnScrollListener, Runnable, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Footer state once loading ends with no data; overScroll leaves it unchanged, and onScroll
     * and the footer click no longer start a load.
     */
    private final static int STATE_NOMORE = -1;
    /**
     * 普通状态
     */
    private final static int STATE_NORMAL = 0;
    /**
     * 准备释放，这时松开也会触发载入更多
     */
    private final static int STATE_RELEASE = 1;
    /**
     * 载入中状态
     */
    private final static int STATE_LOADING = 2;
    /**
     * Delays in ms waited after the spinner stops, or after the finger lifts, before the
     * onScaleDownFinish and onRefreshCancelAnimationEnd hooks run.
     */
    private final static int SCALE_DOWN_DURATION = 150;
    private final static int ANIMATE_TO_START_DURATION = 200;
    private static final ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Factor applied to the footer's bottom padding on each run() step after release; the grid
     * sets RADIO_GRID, so its footer springs back in fewer steps.
     */
    protected float mRadio = DEFAULT;
    protected final static float DEFAULT = 0.75f;
    protected final static float RADIO_GRID = 0.6f;
    /**
     * True while a pull-up drag is under way: the child has been sent a cancel, and later moves
     * feed overScroll instead of the list.
     */
    private boolean isSendCancel = false;
    /**
     * One past the last visible index from the previous onScroll, so preload fires only while that
     * index grows.
     */
    protected int lastVisibleItem;

    private AbsListView.OnScrollListener onScrollListener;
    /**
     * Set when this class changes the footer layout itself, so the next layout-change callback
     * skips its footer check once.
     */
    private boolean isUpdateFooter = false;
    /**
     * True while run() shrinks the footer padding; touches are dropped and the layout listener
     * does nothing meanwhile.
     */
    private boolean isResetFooter = false;
    /**
     * Set by isCloseFooterView; keeps the footer collapsed and disables pull-up, preload and
     * footer clicks.
     */
    private boolean forceCloseFooter = false;
    private int currentState = STATE_NORMAL;

    protected TextView textView;
    private ProgressBar progressBar;
    protected View footerView;
    protected View footerChildView;
    /**
     * Natural footer height, measured once before a subclass may rewrap the footer; used to expand
     * it and for the 40% release threshold.
     */
    private int footerHeight;

    public interface IRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    protected T refreshView;

    protected int scrollState;
    private IRefreshListener iRefreshListener;

    /**
     * Distance from the end that onScroll passes to canPreLoad; the default of -1 turns preload
     * off.
     */
    private int preLoadPosition = -1;

    public BaseRefreshView(Context context) {
        super(context);
        init(context);
    }

    public BaseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * initAbsListView runs inside the superclass constructor, so subclass overrides of it and of
     * initFooterView run before the subclass's own field initializers.
     */
    private void init(Context context) {
        initAbsListView(context);
        onRefreshViewSetted(context);
    }
    
    private void onRefreshViewSetted(Context context){
        if (refreshView != null) {
            // Inflated with no parent, so measureView falls back to match-parent width and
            // wrap-content height.
            footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
            textView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_tv);
            progressBar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
            
            footerChildView = ((ViewGroup) footerView).getChildAt(0);
            measureView(footerView);
            footerHeight = footerView.getMeasuredHeight();
            initFooterView(context);
            footerView.setClickable(true);

            // Starts collapsed; the layout listener expands it once the list has been laid out.
            showFooter(false);
            super.setOnRefreshListener(this);
            // The subclasses' list views ignore the argument and register this layout, so even
            // null makes scroll events flow through onScroll and onScrollStateChanged.
            refreshView.setOnScrollListener(null);
            refreshView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int
                        oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Skips the check while the padding springs back or the footer is forced
                    // closed, and once right after showFooter or overScroll changed the layout,
                    // which would otherwise react to its own change.
                    if (isResetFooter || forceCloseFooter) {
                        return;
                    }
                    if (isUpdateFooter) {
                        isUpdateFooter = false;
                        return;
                    }
                    // Acts only when the list's bottom edge did not move. A visible footer whose
                    // top lies at most footerHeight above the list bottom ends a full list and is
                    // expanded; a bigger gap means the items do not fill the list, so it
                    // collapses. Example: bottom 1000, footer top 920, footerHeight 100 gives 80,
                    // so it shows.
                    if (oldBottom == bottom) {
                        if (footerView.isShown()) {
                            int height = bottom - footerView.getTop();
                            if (height <= footerHeight) {
                                showFooter(true);
                            } else {
                                showFooter(false);
                            }
                        } else {
                            // A footer that is not on screen is expanded so it is ready when the
                            // user reaches the end.
                            showFooter(true);
                        }
                    }
                }
            });
            addView(refreshView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Toggles the inner child between 0 and footerHeight; returns early when the height already
     * matches, so no layout is requested and isUpdateFooter is not left set.
     */
    private void showFooter(boolean show) {
        LayoutParams lp = footerChildView.getLayoutParams();
        if (show) {
            if (lp.height == footerHeight) {
                return;
            }
            lp.height = footerHeight;
        } else {
            if (lp.height == 0) {
                return;
            }
            lp.height = 0;
        }
        isUpdateFooter = true;
        footerChildView.setLayoutParams(lp);
    }

    /**
     * Measures with no width bound and, unless the params fix a positive height, unbounded height,
     * so the result is the footer's natural content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Maps each state to a hint text or, for loading, the progress bar alone; any other value
     * leaves the footer unchanged.
     */
    private void resetFooterByState(int state) {
        switch (state) {
            case STATE_NOMORE:
                progressBar.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.xlistview_footer_hint_finish);
                break;
            case STATE_NORMAL:
                progressBar.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.xlistview_footer_hint_normal);
                break;
            case STATE_RELEASE:
                textView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                textView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                textView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hook run during construction after the footer is inflated and measured; subclasses attach or
     * rewrap the footer here.
     */
    protected void initFooterView(Context context){}

    protected void onScaleDownFinish() {
    }

    protected void onRefreshCancelAnimationEnd() {
    }

    /**
     * When a drag ends without a refresh running, the onRefreshCancelAnimationEnd hook runs 200 ms
     * later.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isRefreshing()) {
            postDelayed(new Runnable() {
                public void run() {
                    onRefreshCancelAnimationEnd();
                }
            }, ANIMATE_TO_START_DURATION);
        }
        return handled;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Computed before the super call because isRefreshing changes there; only a change from
        // refreshing to not schedules onScaleDownFinish, 150 ms later.
        boolean hide = isRefreshing() && !refreshing;
        super.setRefreshing(refreshing);
        if (hide) {
            postDelayed(new Runnable() {
                public void run() {
                    onScaleDownFinish();
                }
            }, SCALE_DOWN_DURATION);
        }
    }

    /**
     * 子类可覆写此方法决定每个列表自己的预加载策略
     * @param totalItemCount 列表项总数
     * @param preLoadPosition 自定义预加载位置
     * @param lastPosition 最后一个显示的位置
     * @return
     */
    protected boolean canPreLoad(int totalItemCount, int preLoadPosition,int lastPosition) {
        // By default no list preloads; HXListLayout and HXGridLayout override this.
        return false;    
    }

    /**
     * True when the footer is on screen and its bottom equals the list's bottom edge, meaning the
     * list is scrolled to its end.
     */
    protected boolean isAtFooterBottom() {
        return footerView.isShown() && footerView.getBottom() == refreshView.getBottom();
    }

    /**
     * When true, dispatchTouchEvent hands touches straight to SwipeRefreshLayout with no pull-up
     * handling.
     */
    protected boolean canNotPullUp() {
        return forceCloseFooter || isRefreshing() || currentState == STATE_LOADING;
    }

    /**
     * deltaY is negative when the finger moves up and grows the bottom padding by its size; a
     * downward move shrinks it, clamped at 0. Example: padding 10 and deltaY -3 give 13; padding 2
     * and deltaY 3 give 0.
     */
    private void overScroll(int deltaY) {
        isUpdateFooter = true;
        int paddingBottom = footerView.getPaddingBottom();
        if (paddingBottom < deltaY) {
            footerView.setPadding(0, 0, 0, 0);
        } else {
            footerView.setPadding(0, 0, 0, paddingBottom - deltaY);
        }
        // Keeps the last row, the footer, in view while the padding changes.
        refreshView.setSelection(refreshView.getCount() - 1);
        if (currentState != STATE_NOMORE) {
            // Uses the padding from before this step: with footerHeight 100, 40 or more means
            // RELEASE, so lifting the finger loads, and less means NORMAL. NOMORE is kept.
            if (paddingBottom < footerHeight * 0.4) {
                currentState = STATE_NORMAL;
            } else {
                currentState = STATE_RELEASE;
            }
            resetFooterByState(currentState);
        }
    }

    /**
     * true collapses the footer at once and blocks every load path; false only lifts the block,
     * and the layout listener shows the footer again on a later layout.
     */
    public void isCloseFooterView(boolean canPullUp) {
        forceCloseFooter = canPullUp;
        if(forceCloseFooter){
            showFooter(false);
        }
    }

    public void setIRefreshListener(IRefreshListener iRefreshListener) {
        this.iRefreshListener = iRefreshListener;
    }

    public void setPreLoadPosition(int preLoadPosition) {
        this.preLoadPosition = preLoadPosition;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public T getRefreshView() {
        return refreshView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshView.setAdapter(adapter);
    }
    
    /**
     * A tap on the footer loads more under the same conditions as preload.
     */
    public void addFooterClickListener() {
    	 footerView.setOnClickListener(new OnClickListener() {
    		 
             @Override
             public void onClick(View view) {
                 if (!forceCloseFooter && currentState != STATE_NOMORE && !isRefreshOrLoading()) {
                     startLoadMore();
                 }
             }
         });
	}
    
    public void removeFooterClickListener() {
    	footerView.setOnClickListener(null);
    }

    /**
     * 调用此方法启动刷新
     */
    public void startRefresh() {
        // Ignored while a refresh or load runs. The refresh counts as running at once, so a
        // preload from the first layout cannot start before it; the listener is called from the
        // message queue.
        if (!isRefreshOrLoading()) {
            setRefreshing(true);
            post(new Runnable() {
                public void run() {
                    onRefresh();
                }
            });
        }
    }

    /**
     * Stops the spinner if it runs and resets the footer to NORMAL, which also ends a load-more
     * round.
     */
    public void completeRefresh() {
        if (isRefreshing()) {
            setRefreshing(false);
        }
        complete(STATE_NORMAL);
    }

    /**
     * The footer shows the finish text, and no further load starts until a completeRefresh or
     * completeByLoadFailed resets the state.
     */
    public void completeLoadWithNoData() {
        complete(STATE_NOMORE);
    }

    /**
     * A failed refresh only stops the spinner and keeps currentState; a failed load returns the
     * footer to NORMAL so loading can be tried again.
     */
    public void completeByLoadFailed() {
        if (isRefreshing()) {
            setRefreshing(false);
        } else if (currentState == STATE_LOADING) {
            complete(STATE_NORMAL);
        }
    }

    /**
     * Also clears the drag and footer flags, so a round ended mid-gesture does not leave
     * isResetFooter blocking touches or the layout listener muted.
     */
    private void complete(int state) {
        currentState = state;
        resetFooterByState(currentState);
        isSendCancel = false;
        isUpdateFooter = false;
        isResetFooter = false;
    }

    /**
     * Refresh and load-more are kept exclusive: startRefresh, onScroll and the footer click check
     * this first.
     */
    public boolean isRefreshOrLoading() {
        return isRefreshing() || currentState == STATE_LOADING;
    }

    /**
     * Pauses image loading while the list is dragged or flung and resumes it when idle, then
     * records the state and forwards it to the external listener.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState){
        case SCROLL_STATE_IDLE:
            mImageLoader.resume();
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
            mImageLoader.pause();
            
            break;
        case SCROLL_STATE_FLING:
            mImageLoader.pause();
            break;
        }
        Ln.d("onScroll set:"+scrollState);
        this.scrollState = scrollState;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * The external listener is called first. Preload needs the footer open, data not exhausted,
     * nothing running and the last visible index grown since the last call, so scrolling back up
     * never triggers it. Example: first 10 and count 8 give lastVisible 18, and canPreLoad gets
     * index 17.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        int lastVisible = firstVisibleItem + visibleItemCount;
        if (!forceCloseFooter && currentState != STATE_NOMORE && !isRefreshOrLoading() && lastVisibleItem < lastVisible) {
            if (preLoadPosition >= 0 && canPreLoad(totalItemCount,preLoadPosition, lastVisible-1)) {
                startLoadMore();
            }
        }
        lastVisibleItem = lastVisible;
    }

    /**
     * Without an IRefreshListener nothing happens and the state stays as it was.
     */
    private void startLoadMore() {
        if (iRefreshListener != null) {
            currentState = STATE_LOADING;
            resetFooterByState(currentState);
            iRefreshListener.onLoadMore();
        }
    }

    /**
     * Reached from the swipe gesture and from startRefresh; a swipe during load-more is cancelled
     * at once instead of starting a second request.
     */
    public void onRefresh() {
        if (currentState == STATE_LOADING) {
            setRefreshing(false);
        } else if (iRefreshListener != null) {
            iRefreshListener.onRefresh();
        }
    }

    /**
     * The argument is ignored: refresh events always come to onRefresh and reach callers only
     * through IRefreshListener.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(this);
    }
    
    /**
     * Returning false while the footer springs back drops the whole gesture, including its down
     * event.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isResetFooter) {
            return false;
        }
        if (canNotPullUp()) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // y_Down anchors the total move; isDownOnFooterBottom notes a gesture that began
                // already at the end.
                y_Down = y_Last = (int) event.getY();
                isDownOnFooterBottom = isAtFooterBottom();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upEvent();
                break;
            case MotionEvent.ACTION_MOVE:
                // Holds the current y, not a delta; deltaRawY is the move since the previous
                // event.
                int deltaY = (int) event.getY();
                int deltaRawY = deltaY - y_Last;
                y_Last = deltaY;
                if (isSendCancel) {
                    // Only 30% of the move reaches the padding, giving resistance; moves of 1 to 3
                    // px would truncate to 0, so they count as 1 px in their direction. Example:
                    // raw -2 gives (int) -0.6 = 0, then -1.
                    deltaY = (int) (deltaRawY * 0.3);
                    if (deltaY == 0 && deltaRawY != 0) {//当滚动过快时，屏蔽过滤 防止不预加载
                        deltaY = deltaRawY / Math.abs(deltaRawY);
                    }
                    overScroll(deltaY);
                    return true;
                }
                // Any downward move clears the flag, so a later upward move starts pull-up without
                // the 2 px threshold.
                if (isDownOnFooterBottom && deltaRawY > 0) {
                    isDownOnFooterBottom = false;
                }
                if (isAtFooterBottom()) {
                    // Pull-up starts on an upward move at the footer bottom, but a gesture that
                    // began there must first travel more than 2 px up from its down point. The
                    // child then gets a cancel so it stops its own scrolling, and this event is
                    // consumed.
                    if (deltaRawY < 0 && (!isDownOnFooterBottom || deltaY - y_Down < -2)) {//手指向上滑动
                        isSendCancel = true;
                        sendCancelEvent(event);
                        return true;
                    } else {
                        isSendCancel = false;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int y_Down;
    private int y_Last;
    private boolean isDownOnFooterBottom;

    /**
     * RELEASE turns into LOADING here, but onLoadMore is called only from run() once the padding
     * is back to 0.
     */
    protected void upEvent() {
        isSendCancel = false;
        if (currentState == STATE_RELEASE) {
            currentState = STATE_LOADING;
            resetFooterByState(currentState);
        }
        if (footerView.getPaddingBottom() > 0) {
            isResetFooter = true;
            // run() reposts itself until the padding reaches 0, and isResetFooter blocks touches
            // until then.
            post(this);
        }
    }

    /**
     * Builds a cancel from the current event's times, position and meta state and sends it through
     * super, bypassing this class's own touch handling.
     */
    private void sendCancelEvent(MotionEvent event) {
        //手动触发
        MotionEvent last = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_CANCEL,
                event.getX(), event.getY(), event.getMetaState());
        super.dispatchTouchEvent(last);
    }

    public void run() {
        int paddingBottom = footerView.getPaddingBottom();
        // Multiplies the padding by mRadio and truncates, so with mRadio below 1 it strictly falls
        // to 0: at 0.75, 100 goes 75, 56, 42, 31, 23, 17, 12, 9, 6, 4, 3, 2, 1, 0.
        footerView.setPadding(0, 0, 0, (int) (paddingBottom * mRadio));
        if (footerView.getPaddingBottom() > 0) {
            post(this);
        } else {
            isResetFooter = false;
            // The load released by the pull starts only now, once the footer is back in place.
            if (currentState == STATE_LOADING && iRefreshListener != null) {
                iRefreshListener.onLoadMore();
            }
        }
    }
    
    /**
     * Must assign refreshView; if it stays null, no footer, listener or child view is set up.
     */
    protected abstract void initAbsListView(Context context);
}
