/*
 * Builds an ordered list of DialogMultiOperation entries for each kind of menu and hands it, with
 * a title and a tag, to AlertDialogMultiActivity through the one private show method. The tag is
 * also the request code, so a caller matches the menu by requestCode and the choice by
 * operationCode. Each option carries its own context, either in extend (a photo id, a conversation
 * id, a chat JSON string or a user id) or in extendObj (a comment). The result handler therefore
 * needs no other state.
 */
package com.lanvalix.dialog;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.model.vo.feed.CommentVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Option lists shown with AlertDialogMultiActivity (at most four options). The chosen
 * DialogMultiOperation comes back under "options" in onActivityResult of the request code; the
 * conversation (236), chat message (250) and copy (256) lists are acted on in the dialog itself.
 */
public class DialogMultiUtils {

    /**
     * Serializable so that the whole ArrayList can travel as one Intent extra. text is looked up
     * from the string resource when the option is built, so each entry carries display text rather
     * than a resource id.
     */
    public static class DialogMultiOperation implements Serializable {
        public int operationCode;
        public String text;
        public String extend;
        /**
         * Only the comment menu sets this, after construction; whatever it holds has to be
         * Serializable itself to travel in the Intent.
         */
        public Serializable extendObj;

        public DialogMultiOperation(int operationCode, int textRes, String extend) {
            this.operationCode = operationCode;
            this.text = ResourceUtils.getString(textRes);
            this.extend = extend;
        }
    }

    public static void showShareDialog(Activity activity, String title, boolean isImage) {
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        options.add(new DialogMultiOperation(233, R.string.share_sync, ""));
        // Image shares get two options, sync (233) and other (234). Text shares also get friends
        // (257) and copy URL (258) between those two, giving four in all.
        if (!isImage) {
            options.add(new DialogMultiOperation(257, R.string.dlg_op_share_friends, ""));
            options.add(new DialogMultiOperation(258, R.string.popup_copy_url, ""));
        }
        options.add(new DialogMultiOperation(234, R.string.dlg_op_share_other, ""));
        show(activity, 232, title, options);
    }

    public static void showReportDialog(Activity activity, boolean isUser) {
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        options.add(new DialogMultiOperation(1, R.string.dlg_op_report_spam, ""));
        options.add(new DialogMultiOperation(2, R.string.dlg_op_report_porn, ""));
        // Option 3 keeps its code but changes its label, fake for a user and abuse for a moment,
        // so the handler acts on the code whatever the target is.
        options.add(new DialogMultiOperation(3, isUser ? R.string.dlg_op_report_fake : R.string.dlg_op_report_abuse, ""));
        options.add(new DialogMultiOperation(4, R.string.dlg_op_report_other, ""));
        show(activity, 235, ResourceUtils.getString(isUser ? R.string.popup_report_user : R.string.popup_report_moment), options);
    }

    public static void showAvatarOptionDialog(Activity activity, String photoId) {
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        options.add(new DialogMultiOperation(230, R.string.dlg_op_replace_photo, photoId));
        options.add(new DialogMultiOperation(231, R.string.dlg_op_delete, photoId));
        // Both options carry photoId in extend, so the handler knows which photo to replace or
        // delete.
        show(activity, 229, null, options);
    }

    public static void showConversationOptionDialog(Activity activity, String displayName, int unreadCount, long convId) {
        // The conversation id is carried as a decimal string in the extend of every option.
        String uid = String.valueOf(convId);
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        // Exactly one of mark read (237) or mark unread (238) appears. With unreadCount 3 the menu
        // is mark read plus delete; with 0 it is mark unread plus delete.
        if (unreadCount > 0) {
            options.add(new DialogMultiOperation(237, R.string.dlg_op_mark_read, uid));
        } else {
            options.add(new DialogMultiOperation(238, R.string.dlg_op_mark_unread, uid));
        }
        options.add(new DialogMultiOperation(239, R.string.dlg_op_delete_conv, uid));
        show(activity, 236, displayName, options);
    }

    public static void showCommentDeleteDialog(Activity activity, CommentVO comment) {
        // Same menu without reply, so it holds only delete (247).
        showCommentOptionDialog(activity, comment, false);
    }

    public static void showCommentOptionDialog(Activity activity, CommentVO comment, boolean canReply) {
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        if (canReply) {
            options.add(new DialogMultiOperation(244, R.string.dlg_op_reply, ""));
        }
        options.add(new DialogMultiOperation(247, R.string.dlg_op_delete, ""));
        // The comment object is attached to every option after the list is built, so reply and
        // delete both hand the same CommentVO back.
        for (DialogMultiOperation option : options) {
            option.extendObj = comment;
        }
        show(activity, 243, null, options);
    }

    public static void showChatItemDeleteDialog(Activity activity, String msgId, long convId) {
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        // content is empty here; only the message id and the conversation id go into extend.
        options.add(new DialogMultiOperation(251, R.string.dlg_op_delete, chatExtend(msgId, convId, "")));
        show(activity, 250, null, options);
    }

    public static void showChatItemResendCopyDialog(Activity activity, String msgId, long convId, String text,
                                                    boolean canCopy, boolean canResend) {
        String extend = chatExtend(msgId, convId, text);
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        // The order is resend, copy, delete. Delete is always added, so with both flags false the
        // menu has a single entry.
        if (canResend) {
            options.add(new DialogMultiOperation(253, R.string.dlg_op_resend, extend));
        }
        if (canCopy) {
            options.add(new DialogMultiOperation(252, R.string.dlg_op_copy, extend));
        }
        options.add(new DialogMultiOperation(251, R.string.dlg_op_delete, extend));
        show(activity, 250, null, options);
    }

    public static void showChatItemTranslateDialog(Activity activity, String msgId, long convId, String text,
                                                   boolean isTranslated) {
        String extend = chatExtend(msgId, convId, text);
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        options.add(new DialogMultiOperation(252, R.string.dlg_op_copy, extend));
        // Copy and delete are fixed. The middle entry is hide translation (255) when the message
        // is already translated and translate (254) otherwise.
        if (isTranslated) {
            options.add(new DialogMultiOperation(255, R.string.dlg_op_hide_translation, extend));
        } else {
            options.add(new DialogMultiOperation(254, R.string.string_translate, extend));
        }
        options.add(new DialogMultiOperation(251, R.string.dlg_op_delete, extend));
        // Tag 250 is shared by all three chat menus, so a handler tells them apart by
        // operationCode, not by request code.
        show(activity, 250, null, options);
    }

    public static void showCopyUserIdDialog(Activity activity, String userId) {
        ArrayList<DialogMultiOperation> options = new ArrayList<DialogMultiOperation>();
        options.add(new DialogMultiOperation(256, R.string.dlg_op_copy, userId));
        // The tag and the operation code are both 256, and userId is carried in extend.
        show(activity, 256, null, options);
    }

    private static String chatExtend(String msgId, long convId, String content) {
        // Packs the message id, conversation id and text into one JsonBuilder string so they fit
        // the single String extend field; the result side reads these same three keys.
        return new JsonBuilder().append("msgId", msgId).append("convId", convId).append("content", content)
                .flip().toString();
    }

    private static void show(Activity activity, int dialogTag, String title, ArrayList<DialogMultiOperation> options) {
        Intent intent = new Intent(activity, AlertDialogMultiActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("dialogTag", dialogTag);
        intent.putExtra("options", options);
        // dialogTag is sent both as an extra and as the request code, so the dialog and the
        // caller's onActivityResult see the same number.
        activity.startActivityForResult(intent, dialogTag);
    }
}
