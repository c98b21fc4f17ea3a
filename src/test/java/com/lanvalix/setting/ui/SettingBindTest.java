/*
 * Exercises Facebook binding on SettingBindActivity across two accounts. serverBinds asks the
 * server for the bind list through a Binds subscriber, and awaitText waits for a view's text. The
 * first account binds, and the server must list one Facebook bind with its uid; it then unbinds
 * after confirming and binds again. A second account's bind attempt then shows common_error and
 * leaves it with no binds. Finally the first account signs back in, sees bound, and unbinds after
 * confirming.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.SocialBindShowHandler;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingBindTest {

    /**
     * Keeps the last SocialBindShowHandler.Result posted; result stays null until a post arrives,
     * which serverBinds waits for.
     */
    public static class Binds {
        SocialBindShowHandler.Result result;

        @Subscribe
        public void on(SocialBindShowHandler.Result result) {
            this.result = result;
        }
    }

    /**
     * The subscriber is registered before the request so the reply is not missed, and unregistered
     * after, so later posts do not reach it.
     */
    static SocialBindShowHandler.Result serverBinds() throws Exception {
        final Binds binds = new Binds();
        MimiApplication.getBus().register(binds);
        RestClientAssistApi.showSocialBind("test");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return binds.result != null;
            }
        });
        MimiApplication.getBus().unregister(binds);
        return binds.result;
    }

    static void awaitText(final TextView view, final String text) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void bindsFacebookRefusesItToAnotherAccountAndUnbindsAfterConfirming() throws Exception {
        long uid = SettingTestSupport.signIn("Fay").getUid();
        // The array from account() is kept right after the first sign-in, so the same account can
        // sign back in later.
        String[] fay = SettingTestSupport.account();
        SettingBindActivity bind = Robolectric.buildActivity(SettingBindActivity.class).setup().get();
        TextView state = (TextView) bind.findViewById(R.id.facebook_bind_tv);
        assertEquals(bind.getString(R.string.account_unbind), state.getText().toString());
        bind.findViewById(R.id.setting_facebook).performClick();
        awaitText(state, bind.getString(R.string.account_binded));
        SocialBindShowHandler.Result binds = serverBinds();
        assertEquals(1, binds.bindInfos.size());
        assertEquals(LoginType.Facebook.value(), binds.bindInfos.get(0).getType());
        assertEquals(uid, binds.bindInfos.get(0).getUid());
        // A click while bound asks for confirmation; only after confirm does the label return to
        // unbind and the server list empty.
        bind.findViewById(R.id.setting_facebook).performClick();
        SettingTestSupport.confirm(bind);
        awaitText(state, bind.getString(R.string.account_unbind));
        assertEquals(0, serverBinds().bindInfos.size());
        // Binding again leaves the bind in place when the second account tries to bind.
        bind.findViewById(R.id.setting_facebook).performClick();
        awaitText(state, bind.getString(R.string.account_binded));

        SettingTestSupport.signIn("Hue");
        bind = Robolectric.buildActivity(SettingBindActivity.class).setup().get();
        bind.findViewById(R.id.setting_facebook).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(bind.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
        assertEquals(bind.getString(R.string.account_unbind),
                ((TextView) bind.findViewById(R.id.facebook_bind_tv)).getText().toString());
        assertEquals(0, serverBinds().bindInfos.size());

        SettingTestSupport.signIn(fay);
        bind = Robolectric.buildActivity(SettingBindActivity.class).setup().get();
        state = (TextView) bind.findViewById(R.id.facebook_bind_tv);
        assertEquals(bind.getString(R.string.account_binded), state.getText().toString());
        bind.findViewById(R.id.setting_facebook).performClick();
        SettingTestSupport.confirm(bind);
        awaitText(state, bind.getString(R.string.account_unbind));
        assertEquals(0, serverBinds().bindInfos.size());
    }
}
