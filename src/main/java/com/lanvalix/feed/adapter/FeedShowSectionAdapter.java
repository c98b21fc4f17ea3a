/*
 * Flattens sections into one list: each shown section takes one header row plus one row per child,
 * and subclasses supply the sections and their views through the abstract methods.
 * getSectionForPosition and getPositionInSection both walk the sections from the start, so every
 * position lookup is a pass over the sections. Header rows have their own view type and are
 * disabled. commentList is kept for subclasses: updateComments replaces its contents,
 * appendComments adds to them, and each refreshes the list. commentItemClickListener picks its
 * action from the comment stored on the clicked view.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.PinnedHeaderListView;

/**
 * A list of sections, each a header row followed by its child rows, for a list whose current
 * section header is pinned on top. Holds the comments of the moment detail.
 */
public abstract class FeedShowSectionAdapter extends FeedBaseAdapter
        implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CHILD = 1;

    protected List<CommentVO> commentList = new ArrayList<CommentVO>();
    private boolean hideEmptySections;
    /**
     * Receives the reply request when a comment is neither mine nor on my moment.
     */
    private Bus bus;

    /**
     * My comment: the comment dialog. Another's comment on my moment: the dialog with reply.
     * Otherwise the comment is replied to at once.
     */
    protected View.OnClickListener commentItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any failure while reading the tag or the moment is logged, and the click then does
            // nothing.
            try {
                // Clickable views must carry their CommentVO under R.id.comment_tag. A view
                // without it, or a comment without a sender, is ignored.
                CommentVO comment = (CommentVO) view.getTag(R.id.comment_tag);
                if (Utils.isNull(comment) || Utils.isNull(comment.getFromUser())) {
                    return;
                }
                // Uses the inherited getFeedInfo. A comment whose moment cannot be found is
                // ignored.
                FeedInfoVO feedInfo = getFeedInfo(comment.getFeedId());
                if (Utils.isNull(feedInfo)) {
                    return;
                }
                UserInfo feedOwner = feedInfo.ownerUser;
                // The checks run in this order, so my own comment on my own moment gets the delete
                // dialog, not the option dialog.
                if (MeService.isMe(comment.getFromUser().getUid())) {
                    DialogMultiUtils.showCommentDeleteDialog(activity, comment);
                } else if (!Utils.isNull(feedOwner) && MeService.isMe(feedOwner.getUid())) {
                    DialogMultiUtils.showCommentOptionDialog(activity, comment, true);
                } else {
                    bus.post(new FeedUtils.FeedCommentReply(comment));
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };

    /**
     * With hideEmptySections a section without children gets no header row either.
     */
    protected FeedShowSectionAdapter(Activity activity, Object tag, boolean hideEmptySections, Bus bus) {
        super(activity, tag);
        this.hideEmptySections = hideEmptySections;
        this.bus = bus;
    }

    public abstract Object getChild(int section, int position);

    public abstract long getChildId(int section, int position);

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int section);

    public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public void updateComments(List<CommentVO> comments) {
        // Clearing and refilling keeps the same list object for subclasses that hold it. comments
        // must not be null.
        commentList.clear();
        commentList.addAll(comments);
        notifyDataSetChanged();
    }

    public void appendComments(List<CommentVO> comments) {
        commentList.addAll(comments);
        notifyDataSetChanged();
    }

    private boolean isShown(int section) {
        // Without hideEmptySections every section is shown, and an empty one appears as a lone
        // header row.
        return !hideEmptySections || getChildrenCount(section) > 0;
    }

    @Override
    public int getCount() {
        // Example: child counts 2, 0 and 3 give 3 + 1 + 4 = 8 rows, or 3 + 4 = 7 when empty
        // sections are hidden.
        int count = 0;
        for (int section = 0; section < getGroupCount(); section++) {
            if (isShown(section)) {
                count += 1 + getChildrenCount(section);
            }
        }
        return count;
    }

    /**
     * The section of the row at this position, or -1 past the end.
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getGroupCount(); section++) {
            if (!isShown(section)) {
                continue;
            }
            // end is one past the section's last child row. Example: with counts 2, 0, 3 and empty
            // sections hidden, section 0 covers rows 0 to 2 and section 2 covers rows 3 to 6, so
            // position 4 falls in section 2.
            int end = start + 1 + getChildrenCount(section);
            if (position < end) {
                return section;
            }
            start = end;
        }
        return -1;
    }

    /**
     * The child index of the row in its section, -1 for the header row.
     */
    public int getPositionInSection(int position) {
        int start = 0;
        for (int section = 0; section < getGroupCount(); section++) {
            if (!isShown(section)) {
                continue;
            }
            int end = start + 1 + getChildrenCount(section);
            if (position < end) {
                // In that example position 4 has start 3, so 4 - 3 - 1 = 0, the first child;
                // position 3 gives -1, the header.
                return position - start - 1;
            }
            start = end;
        }
        // A position past the end also gives -1, so isSectionHeader treats it as a header.
        return -1;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return getPositionInSection(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        int child = getPositionInSection(position);
        // Header rows have no item: getItem gives null and getItemId gives -1.
        return child < 0 ? null : getChild(section, child);
    }

    @Override
    public long getItemId(int position) {
        int section = getSectionForPosition(position);
        int child = getPositionInSection(position);
        return child < 0 ? -1 : getChildId(section, child);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list reuse header views only for headers and child views only for
        // children.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_CHILD;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled header rows cannot be clicked or selected.
        return !isSectionHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each lookup walks the sections again, so every row costs two passes.
        int section = getSectionForPosition(position);
        int child = getPositionInSection(position);
        if (child < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getChildView(section, child, convertView, parent);
    }
}
