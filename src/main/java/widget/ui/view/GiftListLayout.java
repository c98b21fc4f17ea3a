/*
 * After inflation, adds a white label pinned to the top and registers itself as the scroll
 * listener of each ListView among its direct children. On every scroll callback, the label is
 * hidden if there is no listener or no rows. Otherwise the label is shown and the listener fills
 * it for the first visible position. Setting another scroll listener on the list later replaces
 * this one, and the label stops updating.
 */
package widget.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Frame around the gift list that pins a label over its top; the listener fills the label for the
 * row at the top as the list scrolls.
 */
public class GiftListLayout extends FrameLayout implements AbsListView.OnScrollListener {

    public interface GiftLabelChangeListener {
        void setGiftLabel(TextView label, int rid);
    }

    private TextView labelView;
    private GiftLabelChangeListener giftLabelChangeListener;

    public GiftListLayout(Context context) {
        super(context);
    }

    public GiftListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        labelView.setPadding(padding, padding, padding, padding);
        labelView.setBackgroundColor(Color.WHITE);
        labelView.setVisibility(View.GONE);
        // Added after the inflated children, so the label draws above the list. The loop below
        // also sees this label, but only ListView children are wired.
        addView(labelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Only direct children are checked, so a list nested deeper gets no listener.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                ((ListView) child).setOnScrollListener(this);
            }
        }
    }

    public void setGiftLabelChangeListener(GiftLabelChangeListener listener) {
        this.giftLabelChangeListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (giftLabelChangeListener == null || totalItemCount == 0) {
            labelView.setVisibility(View.GONE);
            return;
        }
        labelView.setVisibility(View.VISIBLE);
        // Passes the adapter position of the top row, counting any header rows; for example, 0
        // before the list is scrolled.
        giftLabelChangeListener.setGiftLabel(labelView, firstVisibleItem);
    }
}
