/*
 * Builds a stack of card views from an adapter and hands touch on the top card to a
 * FlingCardListener. Adapter changes and setAdapter only set needRebuild and request a layout.
 * onLayout then discards every child, adds up to four new ones from the last shown position back
 * to 0, and wires the top card. When that card is flung out, the flingListener is asked to remove
 * the first adapter item, and a rebuild follows only when the adapter notifies its observer. The
 * measure specs saved in onMeasure are reused to measure the cards in onLayout.
 */
package widget.ui.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards from an adapter; position 0 is on top and can be flung left or right.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    /**
     * At most this many adapter items get a card view at once. Items past the fourth have no view
     * until earlier ones are removed.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * When the adapter holds this many items or fewer after a rebuild, onAdapterAboutToEmpty
     * fires, for example with 3 or 2 items left.
     */
    private static final int MIN_ADAPTER_STACK = 3;

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private View activeCard;
    private FlingCardListener topCardListener;
    /**
     * True while onLayout adds and lays out cards, so that layout requests raised during that work
     * are swallowed instead of queuing another pass.
     */
    private boolean inLayout;
    /**
     * Set by setAdapter and the data observer. onLayout rebuilds the cards only when this flag or
     * its changed argument is set.
     */
    private boolean needRebuild;
    /**
     * Saved because onLayout measures newly added cards with the parent's last specs.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;

    /**
     * Both notifications do the same thing: they mark the stack for rebuild and ask for layout, so
     * the cards are replaced on the next layout pass.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            needRebuild = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            needRebuild = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(onFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregister from the old adapter first, so that its later changes no longer trigger
        // rebuilds here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        needRebuild = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return activeCard;
    }

    @Override
    public void setSelection(int position) {
    }

    public FlingCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    public void requestLayout() {
        // Requests made during onLayout are dropped here. Otherwise adding and laying out cards
        // could keep scheduling fresh layout passes.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        inLayout = true;
        if (needRebuild || changed) {
            needRebuild = false;
            // Every rebuild drops all old card views and the top-card listener. It asks for fresh
            // views with a null convertView, so no card view is reused.
            removeAllViewsInLayout();
            activeCard = null;
            topCardListener = null;
            // With 10 items, count is 4 and positions 3, 2, 1, 0 are added in that order. With 2
            // items, position 1 is added, then 0.
            int count = Math.min(adapter.getCount(), MAX_VISIBLE);
            for (int position = count - 1; position >= 0; position--) {
                View child = adapter.getView(position, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                // Index -1 appends, so each lower position is drawn above the earlier ones, and
                // position 0, added last, ends on top.
                addViewInLayout(child, -1, params, true);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // Each card is centred horizontally inside the padding and pinned to the top
                // padding, so all cards overlap in one place.
                int childLeft = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - child.getMeasuredWidth()) / 2;
                int childTop = getPaddingTop();
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
            // The last child is position 0. With an empty adapter, no top card and no listener
            // exist.
            if (count > 0) {
                setTopView(getChildAt(getChildCount() - 1));
            }
            // This is checked on every rebuild, not only when the count drops, so it can fire
            // again and again while few items remain.
            if (flingListener != null && adapter.getCount() <= MIN_ADAPTER_STACK) {
                flingListener.onAdapterAboutToEmpty(adapter.getCount());
            }
        }
        inLayout = false;
    }

    /**
     * The FlingCardListener is tied to adapter item 0, which is the data passed back on exit and
     * click. onCardExited clears the active card before asking for the item's removal, so
     * getSelectedView returns null until the next rebuild.
     */
    private void setTopView(View card) {
        activeCard = card;
        topCardListener = new FlingCardListener(card, adapter.getItem(0), new FlingCardListener.FlingListener() {
            @Override
            public void onCardExited() {
                activeCard = null;
                topCardListener = null;
                if (flingListener != null) {
                    flingListener.removeFirstObjectInAdapter();
                }
            }

            @Override
            public void leftExit(Object dataObject) {
                if (flingListener != null) {
                    flingListener.onLeftCardExit(dataObject);
                }
            }

            @Override
            public void rightExit(Object dataObject) {
                if (flingListener != null) {
                    flingListener.onRightCardExit(dataObject);
                }
            }

            @Override
            public void onClick(Object dataObject) {
                if (itemClickListener != null) {
                    // The position is always 0, because only the top card gets this listener.
                    itemClickListener.onItemClicked(0, dataObject);
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                if (flingListener != null) {
                    flingListener.onScroll(scrollProgressPercent);
                }
            }
        });
        card.setOnTouchListener(topCardListener);
    }

    /**
     * Callbacks for the host. The stack advances only if removeFirstObjectInAdapter drops item 0
     * and the adapter then notifies its observers.
     */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }
}
