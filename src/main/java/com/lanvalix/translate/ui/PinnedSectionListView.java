/*
 * Draws the pinned-type row that is nearest at or above the first visible position over the top of
 * the list, after the list's own rows. findPinnedView walks back from the first visible position
 * to find that row, asks the adapter for its view and lays the view out to the content width. The
 * view and its position are cached from frame to frame and cleared when the adapter changes. Only
 * an adapter that implements PinnedSectionListAdapter gets a pinned row.
 */
package com.lanvalix.translate.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row above the first visible row drawn at its top.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Tells the list which view types are section rows that may be pinned.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Cached pinned row, passed back to the adapter as its convertView so the row view can be
     * reused.
     */
    private View pinnedView;
    /**
     * Adapter position of the cached row; -1 means none is cached.
     */
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The list's rows are drawn first so the pinned row lands on top of them.
        super.dispatchDraw(canvas);
        View view = findPinnedView();
        if (view != null) {
            canvas.save();
            // Moves the origin to the content's top-left corner inside the padding, where the row
            // was laid out at (0, 0).
            canvas.translate(getPaddingLeft(), getPaddingTop());
            view.draw(canvas);
            canvas.restore();
        }
    }

    private View findPinnedView() {
        if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return null;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        int section = -1;
        // Scans backward from the first visible row, e.g. first visible 7 with sections at 0 and 5
        // gives section 5.
        for (int i = first; i >= 0; i--) {
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                section = i;
                break;
            }
        }
        // Nothing is pinned when no section lies above, or when the section row is itself first
        // and its top is not above the padding, so the list already shows it whole.
        if (section == -1 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return null;
        }
        // Asks the adapter again only when the section changes, so scrolling inside one section
        // reuses the measured view.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Exact content width and unspecified height, so the row takes its natural height.
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        return pinnedView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Positions from the old adapter no longer apply, so the cache is cleared before the new
        // adapter is set.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
