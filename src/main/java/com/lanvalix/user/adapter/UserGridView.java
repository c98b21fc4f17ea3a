/*
 * Turns a grid RecyclerView into one with pull-to-refresh rows: the item at adapter position 0
 * acts as a stretchable header and the last item as a stretchable footer. Touch events drive the
 * state. A downward drag at the top resizes the header through its layout params, and an upward
 * drag at the bottom resizes the footer. Past a threshold the arrow flips, and on release a height
 * animation either collapses the row or parks it at refresh height and calls RefreshListener. The
 * same touch stream also detects short taps for OnItemClickListener. A GridLayoutManager must be
 * set through setLayoutManager before any touch arrives.
 */
package com.lanvalix.user.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;

public class UserGridView extends RecyclerView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Assigned only in setLayoutManager, and onTouchEvent dereferences it on every event, so it
     * must be set before the view receives touches.
     */
    private GridLayoutManager layoutManager;

    /**
     * Cleared on the first global layout that sees exactly two adapter items, so the automatic
     * header refresh runs at most once per instance.
     */
    private boolean pendingInit = true;
    private OnItemClickListener itemClickListener;
    private View touchedView;
    private long touchDownTime;
    private float touchStartY;
    /**
     * Filled as a side effect of findChildAt, so it holds the position of the last child that call
     * hit.
     */
    private int touchedPosition;

    /**
     * Cached the first time a touch finds them, and not looked up again while non-null, apart from
     * showHeaderRefreshing, which reassigns topView.
     */
    private View topView = null;
    private View bottomView = null;
    private int itemCount = 0;
    /**
     * Y at the first move of a pull, not at ACTION_DOWN, so the stretch is measured from where
     * pulling actually started.
     */
    private float bottomTouchStartY = -1;
    private float topTouchStartY = -1;
    private boolean bottomPulling = false;
    private boolean topPulling = false;

    /**
     * The top arrow starts UP and the bottom arrow starts DOWN. Each pull flips its arrow once it
     * passes the threshold, and each release resets it.
     */
    private ArrowStatus bottomArrowStatus = ArrowStatus.DOWN;
    private ArrowStatus topArrowStatus = ArrowStatus.UP;
    private boolean bottomRefreshing = false;
    private boolean topRefreshing = false;

    private View bottomProgressView = null;
    private View bottomArrowView = null;
    private View topProgressView = null;
    private View topArrowView = null;

    /**
     * Used both as the pull threshold and as the height a row rests at while refreshing; the
     * footer reuses the header dimension.
     */
    private int headerHeight;
    private int footerHeight;

    private RefreshListener refreshListener;

    public UserGridView(Context context) {
        this(context, null);
    }

    public UserGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = (int) context.getResources().getDimension(R.dimen.common_header_height);
        footerHeight = headerHeight;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so layout callbacks stop once the view
        // leaves the window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // A count of two means only positions 0 and 1, the header and footer rows, are present;
        // the header is then shown as refreshing without a pull.
        if (pendingInit && getAdapter().getItemCount() == 2) {
            pendingInit = false;
            showHeaderRefreshing();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Re-read on every event, so bottomView lookups and the footer checks use the current
        // adapter size.
        itemCount = getAdapter().getItemCount();

        if (topView == null) {
            // findViewByPosition returns null when the row is not laid out, so the lookup is
            // retried on later events until it succeeds.
            topView = layoutManager.findViewByPosition(0);
        }

        if (bottomView == null) {
            bottomView = layoutManager.findViewByPosition(itemCount - 1);
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
            touchedView = findChildAt(ev.getX(), ev.getY());
            touchDownTime = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A pull starts only when the header row is at least partly visible and the finger is
            // below its ACTION_DOWN point; otherwise the move is ordinary scrolling.
            if (firstVisibleItemPosition == 0 && ev.getY() > touchStartY) {
                pullTop(ev);
            }
            // Requiring more than two items keeps the footer from being pulled when there are no
            // rows between the header and the footer.
            if (lastVisibleItemPosition == itemCount - 1 && ev.getY() < touchStartY && itemCount > 2) {
                pullBottom(ev);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only ACTION_UP can produce a tap; ACTION_CANCEL just lets any active pull spring
            // back.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                dispatchItemClick(ev);
            }
            if (topPulling) {
                releaseTop();
            }
            if (bottomPulling) {
                releaseBottom();
            }
        }
        // Every event is still passed to RecyclerView, so normal scrolling and flinging continue
        // alongside the pull handling.
        return super.onTouchEvent(ev);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private void dispatchItemClick(MotionEvent event) {
        // A tap must be released within 300 ms, move less than 40 px vertically, and land on the
        // same child it went down on. For example, down at y=200 and up at y=230 after 150 ms on
        // one cell counts as a tap.
        if (System.currentTimeMillis() - touchDownTime < 300) {//单击事件
            if (Math.abs(event.getY() - touchStartY) < 40) {
                if (touchedView == findChildAt(event.getX(), event.getY()) && touchedView != null) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(touchedView, touchedPosition);
                    }
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Scans the attached children and, as a side effect, stores the hit's adapter position in
     * touchedPosition, as reported by the layout manager for that child.
     */
    public View findChildAt(float x, float y) {
        // Children are checked in layout-manager order and the first bounding box containing the
        // point wins. Bounds come from getX/getY, so they include any translation.
        View view = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            view = layoutManager.getChildAt(i);
            if (view != null) {
                RectF rectf = new RectF(view.getX(), view.getY(),
                        view.getX() + view.getWidth(),
                        view.getY() + view.getHeight());
                if (rectf.contains(x, y)) {
                    touchedPosition = layoutManager.getPosition(view);
                    return view;
                }
            }
        }
        return null;
    }

    private void pullTop(MotionEvent ev) {
        if (!topPulling) {
            // The first qualifying move only records the start point and caches the arrow and
            // progress views; resizing begins on the next move.
            topTouchStartY = ev.getY();
            topPulling = true;
            topProgressView = topView.findViewById(R.id.pull_to_refresh_progress);
            topArrowView = topView.findViewById(R.id.pull_to_refresh_image);
        } else {
            // The row grows by a third of the drag, plus one. With headerHeight 60, a 177 px drag
            // gives 60 and does not pass the threshold, while 180 px gives 61 and does.
            int paddingLen = (int) ((ev.getY() - topTouchStartY) / 3) + 1;
            if (!topRefreshing) {
                topProgressView.setVisibility(GONE);
                topArrowView.setVisibility(VISIBLE);
                if (paddingLen > headerHeight) {
                    if (topArrowStatus == ArrowStatus.UP) {
                        ObjectAnimator.ofFloat(topArrowView, "rotation", 0, -180)
                                .setDuration(200)
                                .start();
                        topArrowStatus = ArrowStatus.DOWN;
                    }
                } else {
                    if (topArrowStatus == ArrowStatus.DOWN) {
                        ObjectAnimator.ofFloat(topArrowView, "rotation", -180, 0)
                                .setDuration(200)
                                .start();
                        topArrowStatus = ArrowStatus.UP;
                    }
                }
                setViewHeight(topView, paddingLen);
                // Scrolling to position 0 keeps the growing header anchored at the top instead of
                // letting the list scroll under the finger.
                layoutManager.scrollToPosition(0);
            } else {
                // While a refresh is running, the drag adds to the resting headerHeight and the
                // arrow is left alone.
                setViewHeight(topView, paddingLen + headerHeight);
            }
        }
    }

    private void pullBottom(MotionEvent ev) {//向上
        if (!bottomPulling) {
            bottomTouchStartY = ev.getY();
            bottomPulling = true;
            bottomProgressView = bottomView.findViewById(R.id.pull_to_refresh_progress);
            bottomArrowView = bottomView.findViewById(R.id.pull_to_refresh_image);
        } else {
            // The sign is reversed from pullTop because this pull goes upward, toward smaller Y.
            int paddingLen = (int) ((bottomTouchStartY - ev.getY()) / 3) + 1;
            if (!bottomRefreshing) {
                // If the footer lacks either child view, the move is ignored and the footer keeps
                // its current height.
                if (Utils.isNull(bottomProgressView) || Utils.isNull(bottomArrowView)) {
                    return;
                }
                bottomProgressView.setVisibility(GONE);
                bottomArrowView.setVisibility(VISIBLE);
                // The bottom arrow has the opposite meaning to the top arrow: passing the
                // threshold turns it UP (rotation 0), which releaseBottom treats as the trigger.
                if (paddingLen > footerHeight) {
                    if (bottomArrowStatus == ArrowStatus.DOWN) {
                        ObjectAnimator.ofFloat(bottomArrowView, "rotation", -180, 0)
                                .setDuration(200)
                                .start();
                        bottomArrowStatus = ArrowStatus.UP;
                    }
                } else {
                    if (bottomArrowStatus == ArrowStatus.UP) {
                        ObjectAnimator.ofFloat(bottomArrowView, "rotation", 0, -180)
                                .setDuration(200)
                                .start();
                        bottomArrowStatus = ArrowStatus.DOWN;
                    }
                }
                setViewHeight(bottomView, paddingLen);
                layoutManager.scrollToPosition(itemCount - 1);
            } else {
                setViewHeight(bottomView, paddingLen + footerHeight);
            }
        }
    }

    private void releaseTop() {
        if (topView != null) {
            int height = topView.getHeight();
            ValueAnimator valueAnimator;
            // An already running refresh just snaps back to headerHeight and does not fire the
            // listener again.
            if (topRefreshing) {
                valueAnimator = ValueAnimator.ofInt(height, headerHeight);
            } else {
                // UP means the threshold was not passed, so the header collapses to 1 px rather
                // than 0.
                if (topArrowStatus == ArrowStatus.UP) {
                    topArrowView.setVisibility(VISIBLE);
                    topProgressView.setVisibility(GONE);
                    valueAnimator = ValueAnimator.ofInt(height, 1);
                } else {
                    topArrowView.setVisibility(GONE);
                    topProgressView.setVisibility(VISIBLE);
                    valueAnimator = ValueAnimator.ofInt(height, headerHeight);
                }
            }
            valueAnimator.setTarget(topView);
            valueAnimator.setDuration(350);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Each frame writes the animated height through the layout params, the same
                    // path pullTop uses.
                    setViewHeight(topView, (Integer) animator.getAnimatedValue());
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // State changes wait for the animation to end, so the listener runs after the
                    // header has settled. The arrow rotation and status are reset so the next pull
                    // starts from UP.
                    if (topRefreshing) {
                        topPulling = false;
                    } else {
                        if (topArrowStatus == ArrowStatus.DOWN) {
                            topRefreshing = true;
                            if (refreshListener != null) {
                                refreshListener.onTopRefresh();
                            }
                        }
                        topPulling = false;
                        if (topArrowView != null) {
                            topArrowView.setRotation(0);
                        }
                        topArrowStatus = ArrowStatus.UP;
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Forces the header into the refreshing state without a pull. If row 0 is not laid out,
     * topView is null, the exception is swallowed and topRefreshing stays false.
     */
    public void showHeaderRefreshing() {
        try {
            topView = layoutManager.findViewByPosition(0);
            setViewHeight(topView, headerHeight);
            topArrowView = topView.findViewById(R.id.pull_to_refresh_image);
            topArrowView.setVisibility(GONE);
            topProgressView = topView.findViewById(R.id.pull_to_refresh_progress);
            topProgressView.setVisibility(VISIBLE);
            topRefreshing = true;
        }catch (Throwable e){

        }
    }

    private void releaseBottom() {
        if (bottomView != null) {
            // Mirrors releaseTop for the footer, with the trigger being arrow status UP instead of
            // DOWN.
            int height = bottomView.getHeight();
            ValueAnimator valueAnimator;
            if (bottomRefreshing) {
                valueAnimator = ValueAnimator.ofInt(height, footerHeight);
            } else {
                if (bottomArrowStatus == ArrowStatus.DOWN) {
                    if (!Utils.isNull(bottomArrowView) && !Utils.isNull(bottomProgressView)) {
                        bottomArrowView.setVisibility(VISIBLE);
                        bottomProgressView.setVisibility(GONE);
                    }
                    // Not past the threshold, so the footer collapses to 1 px.
                    valueAnimator = ValueAnimator.ofInt(height, 1);
                } else {
                    bottomArrowView.setVisibility(GONE);
                    bottomProgressView.setVisibility(VISIBLE);
                    valueAnimator = ValueAnimator.ofInt(height, footerHeight);
                }
            }
            valueAnimator.setTarget(bottomView);
            valueAnimator.setDuration(350);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setViewHeight(bottomView, (Integer) animator.getAnimatedValue());
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (bottomRefreshing) {
                        bottomPulling = false;
                    } else {
                        // Only a footer released past the threshold starts a refresh and calls
                        // onBottomRefresh.
                        if (bottomArrowStatus != ArrowStatus.DOWN) {
                            bottomArrowView.setVisibility(GONE);
                            bottomProgressView.setVisibility(VISIBLE);
                            bottomRefreshing = true;
                            if (refreshListener != null) {
                                refreshListener.onBottomRefresh();
                            }
                        }
                        bottomPulling = false;
                        if (bottomArrowView != null) {
                            // Rotation -180 with status DOWN restores the footer arrow's starting
                            // orientation for the next pull.
                            bottomArrowView.setRotation(-180);
                        }
                        bottomArrowStatus = ArrowStatus.DOWN;
                    }
                }
            });
            valueAnimator.start();
        }
    }

    enum ArrowStatus {
        UP,
        DOWN
    }

    /**
     * A null view is ignored; a non-null view must already have layout params, since lp is
     * dereferenced directly.
     */
    private void setViewHeight(View v, int height) {
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = height;
            v.setLayoutParams(lp);
        }
    }


    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The cast means any non-grid layout manager throws ClassCastException after super has
        // already stored it.
        final GridLayoutManager gridManager = ((GridLayoutManager) layout);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types 0 and 2 take the whole row, so with a span count of 3 the header and
                // footer each fill three cells, while other items take one.
                int viewType = getAdapter().getItemViewType(position);
                // header (0) and footer (2) rows span the whole grid
                switch (viewType) {
                    case 0:
                        return gridManager.getSpanCount();
                    case 2:
                        return gridManager.getSpanCount();
                    default:
                        return 1;
                }
            }
        });
        // Stored only after the span lookup is installed, so onTouchEvent always sees the
        // configured grid manager.
        layoutManager = gridManager;
    }

    /**
     * Both callbacks run from onAnimationEnd, after the released row has finished animating to
     * refresh height.
     */
    public interface RefreshListener {
        void onTopRefresh();
        void onBottomRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
