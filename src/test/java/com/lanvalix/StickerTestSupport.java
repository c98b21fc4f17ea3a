package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lanvalix.emoji.ui.StickerCenterActivity;
import com.lanvalix.emoji.ui.StickerLoadingUtils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.file.FileStore;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.model.vo.user.UserInfo;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.Callable;

/** Shared fixture of the sticker and data-layer tests: a signed-in user and the sticker store. */
public final class StickerTestSupport {

    private StickerTestSupport() {
    }

    /** Signs a new email account up and logs it in, its store left from an earlier run dropped. */
    public static UserInfo signIn(String name) throws Exception {
        UserInfo user = TestSupport.signUp(name).user;
        dropLeftStore();
        return TestSupport.logIn(user);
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
}
