/*
 * Watches list scrolling and tells a sectioned adapter, once per change, whether the list's
 * earliest section header has moved above the top edge, so the adapter can show or hide its pinned
 * copy. The adapter is unwrapped from the header/footer wrapper that addHeaderView installs, and
 * the last reported state is kept in pinned so the callback fires only when it flips.
 */
package widget.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import widget.ui.xlistview.XListView;

/**
 * XListView that tells its sectioned adapter whether a section header has scrolled past the top,
 * so the adapter can show its pinned copy of that header.
 */
public class PinnedHeaderListView extends XListView {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        void setPinHeaderListener(boolean visible);
    }

    private boolean pinned = false;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof PinnedSectionedHeaderAdapter) || visibleItemCount == 0) {
            return;
        }
        PinnedSectionedHeaderAdapter sectionAdapter = (PinnedSectionedHeaderAdapter) adapter;
        // Converts the list position to an adapter position by dropping header rows; while the
        // refresh header of XListView is the top row, first is -1, the loop does not run and
        // nothing is pinned.
        int first = firstVisibleItem - getHeaderViewsCount();
        boolean visible = false;
        // The earliest header at or above the top row is pinned when it lies above that row, or is
        // that row and is partly scrolled off. Example: one header view, firstVisibleItem 1, item
        // 0 a header whose top is -5: first is 0 and visible becomes true.
        for (int i = 0; i <= first && i < adapter.getCount(); i++) {
            if (sectionAdapter.isSectionHeader(i)) {
                visible = i < first || getChildAt(0).getTop() < 0;
                break;
            }
        }
        if (visible != pinned) {
            pinned = visible;
            sectionAdapter.setPinHeaderListener(visible);
        }
    }
}
