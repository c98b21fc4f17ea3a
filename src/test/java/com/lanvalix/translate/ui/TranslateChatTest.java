/*
 * Runs a chat between two signed-up accounts and drives the translate page opened from the chat's
 * app panel. While only an avatar id is set, translating shows a notice asking for an avatar.
 * After a photo upload the text is translated, returned to the chat, and arrives at the peer as a
 * text message. Nine more translations then succeed, and the next one opens the VIP join dialog
 * with the daily-limit text. setAvatar updates the profile through the REST client and waits for
 * UsersBasicHandler.Result on the app's event bus.
 */
package com.lanvalix.translate.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.extend.AlertDialogVipJoinActivity;
import com.lanvalix.message.chat.footer.AppPanelItem;
import com.lanvalix.message.chat.footer.AppPanelItemType;
import com.lanvalix.message.chat.ui.ChattingActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import ixdevik.micosocket.protobuf.PbMessage;

@RunWith(RobolectricTestRunner.class)
public class TranslateChatTest {

    @After
    public void endSession() throws Exception {
        // Runs after each test even when it fails, so the session started by the test does not
        // carry into the next one.
        ChatTestSupport.endSession();
    }

    /** Sets the signed-in user's avatar as the profile editor does and waits for the answer. */
    private static void setAvatar(String fid) throws Exception {
        // A one-element array lets the anonymous subscriber set a flag that the await condition
        // can read.
        final boolean[] answered = new boolean[1];
        // Otto finds the handler through its @Subscribe annotation and its parameter type, so a
        // plain object is enough as the subscriber.
        Object answers = new Object() {
            @Subscribe
            public void on(UsersBasicHandler.Result result) {
                answered[0] = true;
            }
        };
        // Registering before the request goes out means the answer cannot arrive before anyone
        // listens for it.
        MimiApplication.getBus().register(answers);
        UserInfo me = MeService.getThisUser();
        // Display name and birthday are sent from the current user together with the new fid.
        RestClientUserApi.updateBasicProfile("test", me.getDisplayName(), "", fid, me.getBirthday());
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answered[0];
            }
        });
        // Unregistering keeps later results from reaching this finished subscriber.
        MimiApplication.getBus().unregister(answers);
    }

    @Test
    public void translatesATextFromTheChatPanelOnceThereIsAPhotoSendsItAndStopsAtTheDailyLimit() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        ChatTestSupport.Peer beaPeer = new ChatTestSupport.Peer(bea);
        // convId is Bea's uid, so the chat and the message it sends go to her.
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class).putExtra("convId", bea.uid());
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, chatIntent).setup().get();

        chat.findViewById(R.id.chatting_footer_type_btn).performClick();
        GridView panel = (GridView) chat.findViewById(R.id.footer_chatting_app_grid);
        // The translate item is found by its type rather than its position in the panel.
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            if (((AppPanelItem) panel.getAdapter().getItem(i)).getType() == AppPanelItemType.TRANSLATE) {
                panel.performItemClick(null, i, i);
            }
        }
        // request.intent is reused both to build the translate page and later to route its result
        // back to the chat.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(TranslateChatActivity.class.getName(), request.intent.getComponent().getClassName());
        final TranslateChatActivity translate = Robolectric.buildActivity(TranslateChatActivity.class, request.intent).setup().get();
        ListView languages = (ListView) translate.findViewById(R.id.translate_chat_language_lv);
        // The last language in the list is chosen; for its code c, the expected result is "[c]
        // good morning".
        int last = languages.getAdapter().getCount() - 1;
        final String code = ((LanguageChooseAdapter.InnerLanguage) languages.getAdapter().getItem(last)).code;
        languages.performItemClick(null, last, last);
        ((EditText) translate.findViewById(R.id.translate_chat_input_et)).setText("good morning");
        setAvatar("2000000000");
        translate.findViewById(R.id.translate_chat_translate_btn).performClick();
        Intent limit = Shadows.shadowOf(translate).getNextStartedActivity();
        // A missing dialog is compared as null, so the check reports a mismatch instead of
        // throwing NullPointerException.
        assertEquals(ResourceUtils.getString(R.string.translate_limit_avatar), limit == null ? null : limit.getStringExtra("content"));
        ChatTestSupport.uploadPhoto();
        // After the photo upload, the same tap now translates.
        translate.findViewById(R.id.translate_chat_translate_btn).performClick();
        final TextView result = (TextView) translate.findViewById(R.id.translate_chat_result_tv);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ("[" + code + "] good morning").equals(result.getText().toString());
            }
        });
        translate.findViewById(R.id.common_header_btn_iv_rl_tv).performClick();
        ShadowActivity shadowTranslate = Shadows.shadowOf(translate);
        assertEquals(Activity.RESULT_OK, shadowTranslate.getResultCode());
        // Robolectric does not pass results between separately built activities, so the result is
        // handed to the chat by hand, which then sends the message.
        Shadows.shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, shadowTranslate.getResultIntent());
        PbMessage.Msg sent = beaPeer.awaitMessage();
        // The message content holds a protobuf Text whose content bytes are read as UTF-8.
        assertEquals("[" + code + "] good morning", PbMessage.Text.parseFrom(sent.getContent()).getContent().toStringUtf8());

        // Nine more rounds make ten translations in total; clearing the text first lets each wait
        // see a fresh result.
        for (int i = 1; i < 10; i++) {
            result.setText("");
            translate.findViewById(R.id.translate_chat_translate_btn).performClick();
            TestBackend.await(new Callable<Boolean>() {
                public Boolean call() {
                    return result.getText().length() > 0;
                }
            });
        }
        final ShadowActivity shadow = Shadows.shadowOf(translate);
        // This eleventh tap is expected to hit the daily limit.
        translate.findViewById(R.id.translate_chat_translate_btn).performClick();
        final Intent[] dialog = new Intent[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll consumes one started activity and keeps polling until the VIP join
                // dialog appears, so other starts in between are skipped.
                dialog[0] = shadow.getNextStartedActivity();
                return dialog[0] != null && dialog[0].getComponent().getClassName().equals(AlertDialogVipJoinActivity.class.getName());
            }
        });
        assertEquals(ResourceUtils.getString(R.string.join_vip_translate_limit), dialog[0].getStringExtra("content"));
        beaPeer.close();
    }
}
