/*
 * Robolectric tests of the moment detail screen, FeedShowActivity. They cover liking, commenting,
 * replying and listing the likers; deleting a comment and then the moment; reporting and
 * translating a moment; and refusing comments on a deleted moment or from a user with the default
 * avatar. Answers collects the bus results of like, comment, delete and comment-list requests so a
 * step can wait for the server's reply. openFromList taps a moment in the list's New tab and
 * returns the detail once its comment list has been answered. The other helpers read comments out
 * of the detail's list adapter, tap a comment row, find the header that shows the moment, send a
 * comment and wait for the like text.
 */
package com.lanvalix.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvalix.FeedTestSupport;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.dialog.AlertDialogMultiActivity;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.handler.CommentCreateHandler;
import com.lanvalix.net.handler.FeedCommentListHandler;
import com.lanvalix.net.handler.FeedDestroyHandler;
import com.lanvalix.net.handler.FeedLikeHandler;
import com.lanvalix.user.ui.RecommendUserActivity;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedShowTest {

    /**
     * Bus subscriber with one field per result type. A field stays null until its event arrives,
     * and the code here creates a new instance for every wait, so results from an earlier step are
     * never mistaken for the current one.
     */
    public static class Answers {
        FeedLikeHandler.Result liked;
        CommentCreateHandler.Result commented;
        FeedDestroyHandler.Result deleted;
        FeedCommentListHandler.Result comments;

        @Subscribe
        public void on(FeedCommentListHandler.Result result) {
            comments = result;
        }

        @Subscribe
        public void on(FeedDestroyHandler.Result result) {
            deleted = result;
        }

        @Subscribe
        public void on(FeedLikeHandler.Result result) {
            liked = result;
        }

        @Subscribe
        public void on(CommentCreateHandler.Result result) {
            commented = result;
        }
    }

    /** Another user likes the moment and comments on it. */
    static void likeAndComment(FeedInfoVO moment, String comment) throws Exception {
        // Sends both requests as whichever user is signed in at the time of the call.
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        // The last argument is the like count after this like. For example, a moment with 0 likes
        // sends 1.
        RestClientFeedApi.likeFeed(moment.cid, moment.ownerUser.getUid(), moment.likeCount + 1);
        RestClientFeedApi.createComment("feed", moment, moment.ownerUser, comment);
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.liked != null && answers.commented != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        // The success flags are checked only after unregistering, so a failed reply still leaves
        // the bus without this subscriber.
        assertTrue(answers.liked.success && answers.commented.success);
    }

    /** Taps the moment in the New tab of the moment list. */
    static FeedShowActivity openFromList(FeedListActivity list, final String cid) throws Exception {
        list.findViewById(R.id.id_tab_new_ly).performClick();
        final FeedListNewFragment recent = FeedListTest.tab(list, FeedListNewFragment.class);
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return position(recent, cid) >= 0;
            }
        });
        View row = recent.adapter.getView(position(recent, cid), null, recent.listLayout.getRefreshView());
        // Registered before the tap so the comment-list reply sent when the detail opens cannot be
        // missed.
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        row.findViewById(R.id.feed_content_lv).performClick();
        FeedShowActivity detail = FeedTestSupport.open(list, FeedShowActivity.class);
        // The first comment-list result marks the detail as loaded; callers can then rely on its
        // lists without waiting again.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.comments != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        return detail;
    }

    /**
     * Adapter items are cid strings. The first matching index is returned, or -1 when the moment
     * is absent, so callers test >= 0 for presence.
     */
    static int position(FeedListBaseFragment tab, String cid) {
        for (int i = 0; i < tab.adapter.getCount(); i++) {
            if (cid.equals(tab.adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only CommentVO items are kept, in adapter order, so header rows and other entries are
     * skipped. In these tests the newest comment comes first.
     */
    static List<CommentVO> comments(FeedShowActivity detail) {
        List<CommentVO> comments = new ArrayList<CommentVO>();
        ListAdapter adapter = detail.feedListView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CommentVO) {
                comments.add((CommentVO) adapter.getItem(i));
            }
        }
        return comments;
    }

    static void awaitComments(final FeedShowActivity detail, final int count) throws Exception {
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return comments(detail).size() == count;
            }
        });
    }

    static void tapComment(FeedShowActivity detail, CommentVO comment) {
        ListAdapter adapter = detail.feedListView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The comparison is by identity, so the comment must be the very object from this
            // adapter, as returned by comments. Each matching row gets a freshly built view, and
            // its comment layout is clicked.
            if (adapter.getItem(i) == comment) {
                adapter.getView(i, null, detail.feedListView).findViewById(R.id.feed_comment_layout).performClick();
            }
        }
    }

    /** The list header that shows the moment itself. */
    static View momentHeader(FeedShowActivity detail) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) detail.feedListView.getAdapter();
        // Only header positions are searched. The moment's header is told apart from the others by
        // containing the translate start view.
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            View header = adapter.getView(i, null, detail.feedListView);
            if (header.findViewById(R.id.translate_start_tv) != null) {
                return header;
            }
        }
        throw new AssertionError("no moment header");
    }

    static void writeComment(FeedShowActivity detail, String text) {
        // The text is placed in the footer's edit field before send is tapped, because the send
        // click is what reads it.
        detail.commentKeyBoardBar.getFooterEditText().setText(text);
        detail.findViewById(R.id.chatting_footer_send_btn).performClick();
    }

    static void awaitLikeText(final FeedShowActivity detail, final String text) throws Exception {
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // The whole like text must equal the expected string, so a partly updated text
                // never ends the wait.
                TextView likes = (TextView) detail.feedLikeMainView.findViewById(R.id.feed_show_like_tv);
                return text.equals(likes.getText().toString());
            }
        });
    }

    static String text(int resId, Object... args) {
        // Formats a string resource from the running test application, so expected texts match
        // what the app shows.
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    @Test
    public void likesCommentsRepliesAndListsTheLikers() throws Exception {
        FeedTestSupport.signIn("Bob Ray", Gendar.Male);
        FeedInfoVO moment = FeedTestSupport.postMoment("Bob at the beach");
        final UserInfo carl = FeedTestSupport.signIn("Carl Sun", Gendar.Male);
        // Carl is the signed-in user at this point, so the like and the comment are his.
        likeAndComment(moment, "Nice waves");
        UserInfo ann = FeedTestSupport.signIn("Ann Lee", Gendar.Female);
        // Ann uploads an avatar before commenting; the last test shows that a comment from a
        // default avatar is refused.
        FeedTestSupport.uploadAvatar();

        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        final FeedShowActivity detail = openFromList(list, moment.cid);
        // With only Carl's like, the header is expected to show the "other" text with a count of
        // 1.
        awaitLikeText(detail, text(R.string.feed_show_like_other, 1));
        awaitComments(detail, 1);

        detail.findViewById(R.id.chatting_footer_like_lv).performClick();
        // After Ann taps like, the text changes to name her plus one other.
        awaitLikeText(detail, text(R.string.feed_show_like_you_and_other, 1));

        writeComment(detail, "Lovely place!");
        awaitComments(detail, 2);
        // Ann's new comment is expected at index 0, ahead of Carl's older one.
        assertEquals("Lovely place!", comments(detail).get(0).getCommentContent());
        assertEquals(View.GONE, detail.emptyLayout.getVisibility());

        CommentVO carlsComment = comments(detail).get(1);
        // Tapping another user's comment makes the next comment a reply to them, as the hint
        // naming Carl shows.
        tapComment(detail, carlsComment);
        assertEquals("@Carl Sun : ", detail.commentKeyBoardBar.getFooterEditText().getHint().toString());
        writeComment(detail, "Agreed");
        awaitComments(detail, 3);
        // The reply is now the newest comment, at index 0, and is addressed to Carl.
        assertEquals(carl.getUid(), comments(detail).get(0).getToUser().getUid());

        detail.feedLikeMainView.findViewById(R.id.feed_like_count_lv).performClick();
        final RecommendUserActivity likers = FeedTestSupport.open(detail, RecommendUserActivity.class);
        final ListAdapter likerRows = likers.recommendUserListView.getRefreshView().getAdapter();
        // The wait checks the second item's type as well as the count, so placeholder entries
        // never satisfy it.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return likerRows.getCount() > 1 && likerRows.getItem(1) instanceof UserInfo;
            }
        });
        // Ann liked last and is expected first in the likers list, with Carl after her.
        assertEquals(ann.getUid(), ((UserInfo) likerRows.getItem(0)).getUid());
        assertEquals(carl.getUid(), ((UserInfo) likerRows.getItem(1)).getUid());
    }

    @Test
    public void deletesMyCommentAndThenMyMoment() throws Exception {
        FeedTestSupport.signIn("Dee Ho", Gendar.Female);
        FeedTestSupport.uploadAvatar();
        FeedInfoVO moment = FeedTestSupport.postMoment("Dee's breakfast");
        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        final FeedShowActivity detail = openFromList(list, moment.cid);
        writeComment(detail, "More coffee please");
        awaitComments(detail, 1);

        // Tapping her own comment opens an options dialog; option_1 is expected to delete it,
        // since the count then drops to 0.
        tapComment(detail, comments(detail).get(0));
        AlertDialogMultiActivity options = FeedTestSupport.open(detail, AlertDialogMultiActivity.class);
        options.findViewById(R.id.option_1).performClick();
        // The dialog's answer is handed back to the detail through FeedTestSupport.answer before
        // the comments are awaited.
        FeedTestSupport.answer(detail, options);
        awaitComments(detail, 0);
        assertEquals(View.VISIBLE, detail.emptyLayout.getVisibility());

        detail.findViewById(R.id.common_header_btn_iv_rl).performClick();
        // The header button opens a popup; for the owner's moment, its first child is the delete
        // item.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView delete = (TextView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals(text(R.string.popup_delete_moment), delete.getText().toString());
        delete.performClick();
        AlertDialogSingleActivity confirm = FeedTestSupport.open(detail, AlertDialogSingleActivity.class);
        confirm.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        FeedTestSupport.answer(detail, confirm);
        // After the confirmed delete, the detail is expected to finish by itself and show the
        // success toast.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(text(R.string.feed_delete_succ), ShadowToast.getTextOfLatestToast());
        FeedListNewFragment recent = FeedListTest.tab(list, FeedListNewFragment.class);
        // Handing the detail's result back to the list is what is expected to remove the moment
        // from the New tab.
        FeedTestSupport.answer(list, detail);
        assertEquals(-1, position(recent, moment.cid));
    }

    @Test
    public void reportsAMomentAndTranslatesItsText() throws Exception {
        // Called while the default locale is still the original one, before it is switched below.
        LangPref.getDeviceLanguage();
        Locale english = Locale.getDefault();
        // The moment is posted under the German default locale, and the locale is restored before
        // Fay signs in, so the poster and the viewer differ in locale.
        Locale.setDefault(Locale.GERMANY);
        FeedTestSupport.signIn("Eva Roth", Gendar.Female);
        FeedInfoVO moment = FeedTestSupport.postMoment("Guten Morgen aus Berlin");
        Locale.setDefault(english);
        UserInfo fay = FeedTestSupport.signIn("Fay Wu", Gendar.Female);
        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        final FeedShowActivity detail = openFromList(list, moment.cid);

        detail.findViewById(R.id.common_header_btn_iv_rl).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // For another user's moment, the first popup item is expected to be the report item.
        TextView report = (TextView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals(text(R.string.popup_report_moment), report.getText().toString());
        report.performClick();
        AlertDialogMultiActivity reasons = FeedTestSupport.open(detail, AlertDialogMultiActivity.class);
        reasons.findViewById(R.id.option_1).performClick();
        FeedTestSupport.answer(detail, reasons);
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.string.report_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Reads the static reports field of backend.FeedApi by reflection. It maps a reporter uid
        // to a map from moment cid to report count, so Fay reporting once gives 1.
        Field reports = Class.forName("backend.FeedApi").getDeclaredField("reports");
        reports.setAccessible(true);
        assertEquals(Integer.valueOf(1), ((Map<Long, Map<String, Integer>>) reports.get(null)).get(fay.getUid())
                .get(moment.cid));

        final View header = momentHeader(detail);
        FeedTestSupport.uploadAvatar();
        header.findViewById(R.id.translate_start_tv).performClick();
        // The translated text view turns visible only when a translation result has been shown.
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return header.findViewById(R.id.translate_content_tv).getVisibility() == View.VISIBLE;
            }
        });
        TextView translation = (TextView) header.findViewById(R.id.translate_content_tv);
        assertTrue(translation.getText().length() > 0);
    }

    @Test
    public void refusesCommentsOnADeletedMomentAndFromADefaultAvatar() throws Exception {
        UserInfo gus = FeedTestSupport.signIn("Gus Bay", Gendar.Male);
        FeedTestSupport.uploadAvatar();
        FeedInfoVO gone = FeedTestSupport.postMoment("Gone soon");
        FeedInfoVO kept = FeedTestSupport.postMoment("Still here");
        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        final FeedShowActivity detail = openFromList(list, gone.cid);

        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        // The moment is deleted through the API while its detail screen is still open, so the
        // screen keeps showing a moment that no longer exists.
        RestClientFeedApi.deleteFeed("feed", gone.cid);
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.deleted != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        // Commenting on the deleted moment is expected to fail with a toast, add no comment, and
        // leave the send button enabled.
        writeComment(detail, "Hello?");
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.string.feed_create_fail).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(comments(detail).isEmpty());
        assertTrue(detail.findViewById(R.id.chatting_footer_send_btn).isEnabled());

        // An intent carrying the moment id under "id" and the owner under "uid" opens the detail
        // directly. For a deleted moment, the detail is expected to show a toast and finish.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), FeedShowActivity.class);
        link.putExtra("id", gone.cid);
        link.putExtra("uid", gus.getUid());
        final FeedShowActivity linked = Robolectric.buildActivity(FeedShowActivity.class, link).setup().get();
        FeedTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return linked.isFinishing();
            }
        });
        assertEquals(text(R.string.moment_delete), ShadowToast.getTextOfLatestToast());

        // With the default avatar, tapping send is expected to open a limit dialog instead of
        // posting the comment.
        FeedTestSupport.useDefaultAvatar();
        FeedShowActivity other = openFromList(Robolectric.buildActivity(FeedListActivity.class).setup().get(),
                kept.cid);
        writeComment(other, "Hi");
        AlertDialogSingleActivity limit = FeedTestSupport.open(other, AlertDialogSingleActivity.class);
        assertEquals(text(R.string.comment_limit_avatar),
                ((TextView) limit.findViewById(R.id.alert_dialog_single_op_msg)).getText().toString());
        assertTrue(comments(other).isEmpty());
    }
}
