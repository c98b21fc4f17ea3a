package com.lanvalix.feed.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lanvalix.R;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.ui.FeedCreateActivity;
import com.lanvalix.feed.ui.FeedListActivity;
import com.lanvalix.feed.ui.FeedShowActivity;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;

/**
 * Opens the moment screens and checks moment and comment text.
 */
public class FeedUtils {

    /**
     * Longest moment text accepted, in characters.
     */
    private static final int FEED_TEXT_MAX_LENGTH = 1000;

    /**
     * Posted on the bus to reply to a comment on the detail screen.
     */
    public static class FeedCommentReply {
        public CommentVO comment;
        public boolean forceShow;

        public FeedCommentReply(CommentVO comment) {
            this.comment = comment;
        }
    }

    public static void startMoments(Context context) {
        context.startActivity(new Intent(context, FeedListActivity.class));
    }

    /**
     * Opens the moment list on one tab: "FEED_TAB_HOT", "FEED_TAB_NREARBY" or another flag for
     * followed.
     */
    public static void showFeedTab(Context context, String tabFlag) {
        Intent intent = new Intent(context, FeedListActivity.class);
        intent.putExtra("flag", tabFlag);
        context.startActivity(intent);
    }

    public static void startFeedCreate(Context context, String fromTag) {
        Intent intent = new Intent(context, FeedCreateActivity.class);
        intent.putExtra("FROM_TAG", fromTag);
        context.startActivity(intent);
    }

    /**
     * Detail of a moment known only by id; the screen fetches it. Results come back under 98.
     */
    public static void startFeedDetail(Activity activity, String feedId, long uid) {
        Intent intent = new Intent(activity, FeedShowActivity.class);
        intent.putExtra("id", feedId);
        intent.putExtra("uid", uid);
        activity.startActivityForResult(intent, 98);
    }

    public static void startFeedDetail(Activity activity, FeedInfoVO feedInfo) {
        startFeedDetail(activity, feedInfo, false);
    }

    /**
     * With comment true the keyboard comes up once the comments are loaded.
     */
    public static void startFeedDetail(Activity activity, FeedInfoVO feedInfo, boolean comment) {
        Intent intent = new Intent(activity, FeedShowActivity.class);
        intent.putExtra("FEED_INFO", feedInfo);
        if (comment) {
            intent.putExtra(FeedViewUtils.COMMENT_TYPE, FeedViewUtils.COMMENT_REPLY);
        }
        activity.startActivityForResult(intent, 98);
    }

    /**
     * Opens the detail replying to this comment.
     */
    public static void startFeedDetail(Activity activity, FeedInfoVO feedInfo, CommentVO replyComment) {
        Intent intent = new Intent(activity, FeedShowActivity.class);
        intent.putExtra("FEED_INFO", feedInfo);
        intent.putExtra("COMMENT_INFO", replyComment);
        activity.startActivityForResult(intent, 98);
    }

    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Text longer than FEED_TEXT_MAX_LENGTH is refused with a tip.
     */
    public static boolean checkFeedText(Context context, String text) {
        if (!Utils.isEmptyString(text) && text.length() > FEED_TEXT_MAX_LENGTH) {
            ToastUtil.showToast(context, R.string.feed_create_text_too_long);
            return false;
        }
        return true;
    }

    /**
     * The trimmed comment text, or "" with a tip when nothing but blanks was typed.
     */
    public static String getCommentText(EditText editText, Context context) {
        String text = Utils.isNull(editText.getText()) ? "" : editText.getText().toString().trim();
        if (Utils.isEmptyString(text)) {
            ToastUtil.showToast(context, R.string.feed_create_input_empty_tips);
        }
        return text;
    }
}
