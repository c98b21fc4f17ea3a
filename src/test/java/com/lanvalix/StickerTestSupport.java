package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvalix.emoji.ui.StickerCenterActivity;
import com.lanvalix.emoji.ui.StickerLoadingUtils;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.file.FileStore;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.util.concurrent.Callable;

/** Shared fixture of the sticker and data-layer tests: a signed-in user and the screens opened. */
public final class StickerTestSupport {

    private StickerTestSupport() {
    }

    public static class SignUp {
        SignUpEmailHandler.Result result;

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            this.result = result;
        }
    }

    /** Signs a new email account up and starts its session as the log-in screen does. */
    public static UserInfo signIn(String name) throws Exception {
        TestBackend.start();
        final SignUp signUp = new SignUp();
        MimiApplication.getBus().register(signUp);
        RestClientSignApi.signUpWithEmail("sticker", name.toLowerCase() + System.nanoTime() + "@mail.example",
                Gendar.Female, name, 631152000000L);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return signUp.result != null;
            }
        });
        MimiApplication.getBus().unregister(signUp);
        assertTrue(signUp.result.success);
        dropLeftStore();
        Activity activity = Robolectric.setupActivity(Activity.class);
        LaunchUtility.loginWithUser(activity, signUp.result.userInfo, false);
        return signUp.result.userInfo;
    }

    /**
     * The store lies under the machine's /data, outside the test's files, and the stand-in numbers
     * accounts anew in every run: a store found for a new account is left from an earlier run.
     */
    static void dropLeftStore() {
        StoreService.INSTANCE.stopStoreService();
        File[] files = new File(FileStore.getDatabasePath(MimiApplication.getContext().getPackageName())).listFiles();
        for (File file : files == null ? new File[0] : files) {
            assertTrue(file.delete());
        }
    }

    /** Opens the sticker store and waits for its sticker list. */
    public static StickerCenterActivity openStickerStore() throws Exception {
        final StickerCenterActivity store = Robolectric.buildActivity(StickerCenterActivity.class).setup().get();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return store.findViewById(R.id.common_progress_rl).getVisibility() == View.GONE;
            }
        });
        return store;
    }

    /** Installs a free pack as the pack page's install button does, and waits until it is stored. */
    public static void install(Activity activity, final String packId) throws Exception {
        assertTrue(StickerLoadingUtils.INSTANCE.installSticker(activity, false, packId, "test"));
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return StickerService.containPasterPack(packId);
            }
        });
    }

    /** Starts the activity that the given one started last, with that intent. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
