/*
 * Shows a dialog with a title, optional tips and up to four option buttons built from a serialized
 * operation list in the launching intent. A click on button N takes operation N and runs an action
 * chosen by the dialog's integer tag and the operation's code. It then finishes with RESULT_OK,
 * adding the operation to the result when one was found. Tag 236 acts on a conversation identified
 * by a numeric extend, tag 250 on one chat message described by JSON, and tag 256 copies text.
 */
package com.lanvalix.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.proxy.MsgServiceProxy;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.translate.TranslateUtils;

import java.util.ArrayList;

import widget.ui.textview.TextViewUtils;

public class AlertDialogMultiActivity extends BaseActivity {

    protected TextView titleView;
    protected Button option1Button;
    protected Button option2Button;
    protected Button option3Button;
    protected Button option4Button;

    protected View verticalLine1;
    protected View verticalLine2;
    protected View verticalLine3;

    protected View tipsLayout;
    protected TextView tipsText;

    /**
     * Kept from onCreate so that handleOptionClick can map a button number to its operation.
     */
    private ArrayList<DialogMultiUtils.DialogMultiOperation> options;
    private int dialogTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_multi);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        TextViewUtils.setText(titleView, title);
        // Defaults to 0 when absent, which matches no tag branch, so clicks only return the
        // operation.
        dialogTag = intent.getIntExtra("dialogTag", 0);

        //Tips
        tipsLayout.setVisibility(View.GONE);
        // Tips are hidden first and appear only for non-empty text, so an absent extra leaves no
        // empty box.
        String tips = intent.getStringExtra("tips");
        if(!Utils.isEmptyString(tips)){
            tipsLayout.setVisibility(View.VISIBLE);
            TextViewUtils.setText(tipsText,tips);
        }


        option1Button.setVisibility(View.GONE);
        option2Button.setVisibility(View.GONE);
        option3Button.setVisibility(View.GONE);
        option4Button.setVisibility(View.GONE);

        verticalLine1.setVisibility(View.GONE);
        verticalLine2.setVisibility(View.GONE);
        verticalLine3.setVisibility(View.GONE);

        // A null or empty list leaves every button hidden.
        options = (ArrayList<DialogMultiUtils.DialogMultiOperation>) intent.getSerializableExtra("options");
        if (!Utils.isEmptyCollection(options)) {

            final int cnt = options.size();
            if (cnt >= 1) {
                option1Button.setVisibility(View.VISIBLE);
                TextViewUtils.setText(option1Button, options.get(0).text);
            }

            if (cnt >= 2) {
                verticalLine1.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                TextViewUtils.setText(option2Button, options.get(1).text);
            }

            if (cnt >= 3) {
                verticalLine2.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                TextViewUtils.setText(option3Button, options.get(2).text);
            }

            if (cnt >= 4) {
                verticalLine3.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                TextViewUtils.setText(option4Button, options.get(3).text);
            }
        }
    }

    protected void onOption1Clicked() {
        handleOptionClick(1);
    }

    protected void onOption2Clicked() {
        handleOptionClick(2);
    }

    protected void onOption3Clicked() {
        handleOptionClick(3);
    }

    protected void onOption4Clicked() {
        handleOptionClick(4);
    }

    /**
     * optionNum is 1-based, and the size check keeps options.get(optionNum - 1) in range. A null
     * entry skips both the action and the result extra.
     */
    private void handleOptionClick(int optionNum) {
        Intent intent = new Intent();

        if (!Utils.isEmptyCollection(options) && options.size() >= optionNum) {
            DialogMultiUtils.DialogMultiOperation operation = options.get(optionNum - 1);
            if (!Utils.isNull(operation)) {
                if (236 == dialogTag) {
                    try {
                        int op = operation.operationCode;
                        // extend must hold a decimal long. A bad value throws here and is logged
                        // below, and the click still finishes with RESULT_OK and the operation.
                        long uid = Long.valueOf(operation.extend);

                        // Codes 237, 238 and 239 each make one proxy call with the uid and then
                        // send CONV_UPDATE; code 239 first reports sub-account uids. Any other
                        // code does nothing here.
                        if(237 == op){
                            MsgServiceProxy.updateConvToZero2(uid);
                            ChattingEventUtils.sendEvent(ChattingEventType.CONV_UPDATE);

                        } else if(238 == op){
                            MsgServiceProxy.updateConvMarkToUnread2(uid);
                            ChattingEventUtils.sendEvent(ChattingEventType.CONV_UPDATE);

                        } else if(239 == op){

                            if(SpecialAccount.isSubAccountUid(uid)){
                                UmengExtend.reportEventResult("SUB_CONV_DELETE", String.valueOf(uid));
                            }

                            MsgServiceProxy.removeConversation2(uid, true);
                            ChattingEventUtils.sendEvent(ChattingEventType.CONV_UPDATE);
                        }
                    }catch(Throwable e){
                        Ln.e(e);
                    }
                } else if(250 == dialogTag){
                    try {

                        int op = operation.operationCode;
                        String extend = operation.extend;

                        // extend must be a JSON object. msgId, convId and content are all read
                        // before the code is checked, so a malformed object stops every action,
                        // even those that need only one field.
                        JsonWrapper json = new JsonWrapper(extend);
                        String msgId = json.get("msgId");
                        long convId = json.getLong("convId");
                        String msgContent = json.get("content");

                        if(251 == op){
                            MsgServiceProxy.removeChatMessage2(convId, msgId);
                            ChattingEventUtils.sendEvent(ChattingEventType.SENDING);

                        }else if(253 == op){
                            // Only msgId is passed to the RESEND event; no stored message is
                            // changed here.
                            ChattingEventUtils.sendEvent(ChattingEventType.RESEND, msgId);

                        }else if(252 == op){
                            // Empty content copies nothing and leaves the clipboard unchanged.
                            if(!Utils.isEmptyString(msgContent)) {
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("text", msgContent);
                                cm.setPrimaryClip(clip);
                            }
                        }else if(254 == op){
                            // Posts the message id on the activity's event bus instead of through
                            // ChattingEventUtils.
                            bus.post(new ChatItemOpTransShow(msgId));

                        }else if(255 == op){
                            TranslateUtils.resetTranslateState(msgId);
                            // Clears the stored translation state first, then sends
                            // TRANSLATE_CHANGE with an empty string and the msgId.
                            ChattingEventUtils.sendEvent(ChattingEventType.TRANSLATE_CHANGE, "", msgId);
                        }
                    }catch(Throwable e){
                        Ln.e(e);
                    }

                }else if(256 == dialogTag){
                    try {
                        // For tag 256, extend itself is the text copied, with no JSON parsing.
                        String openAtTime = operation.extend;
                        if (!Utils.isEmptyString(openAtTime)) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("text", openAtTime);
                            cm.setPrimaryClip(clip);
                        }
                    }catch (Throwable e){
                        Ln.e(e);
                    }
                }

                // The result carries the whole operation under the key options, so the caller can
                // read its code and extend.
                intent.putExtra("options", operation);
            }
        }

        // Reached on every click, even when no operation matched, in which case the intent has no
        // options extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * An event object carrying only a message id. Because it is an inner class, each instance
     * keeps a reference to the activity that posted it.
     */
    public class ChatItemOpTransShow{
        public String msgId;
        public ChatItemOpTransShow(String msgId){
            this.msgId = msgId;
        }
    }
}
