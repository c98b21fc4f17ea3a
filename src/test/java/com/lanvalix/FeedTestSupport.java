package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.FeedCreateHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.net.handler.UsersProfileHandler;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Shared fixture of the moment and say-hi plaza tests: users signed up and logged in through the
 * app, a photo on the device, moments other users posted, and the screens one screen opens.
 */
public final class FeedTestSupport {

    /** Where the device is, in Berlin. */
    public static final double LONGITUDE = 13.40;
    public static final double LATITUDE = 52.52;

    private FeedTestSupport() {
    }

    public static class Answers {
        SignUpEmailHandler.Result signUp;
        FeedCreateHandler.Result created;
        UsersProfileHandler.Result profile;
        UsersBasicHandler.Result basic;

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            signUp = result;
        }

        @Subscribe
        public void on(FeedCreateHandler.Result result) {
            created = result;
        }

        @Subscribe
        public void on(UsersProfileHandler.Result result) {
            profile = result;
        }

        @Subscribe
        public void on(UsersBasicHandler.Result result) {
            basic = result;
        }
    }

    /**
     * Signs a new user up by email and starts the session as the log-in screen does, on a device
     * with its storage mounted, located in Berlin, the storage and location permissions allowed.
     */
    public static UserInfo signIn(String name, Gendar gendar) throws Exception {
        TestBackend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                PermissionUtil.getPermissionsForPosition(1));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                PermissionUtil.getPermissionsForPosition(2));
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        RestClientSignApi.signUpWithEmail("feed", "feed" + System.nanoTime() + "@mail.example", gendar, name,
                631152000000L);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signUp != null;
            }
        });
        assertTrue(answers.signUp.success);
        LaunchUtility.loginWithUser(Robolectric.setupActivity(Activity.class), answers.signUp.userInfo, false);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.profile != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        LocationVO location = new LocationVO();
        location.setLongitude(LONGITUDE);
        location.setLatitude(LATITUDE);
        location.setLastUpdate(System.currentTimeMillis());
        MeService.setMyLocation(location);
        return answers.signUp.userInfo;
    }

    /** Gives the signed-in user the default avatar, as an account without a photo has. */
    public static void useDefaultAvatar() throws Exception {
        UserInfo me = MeService.getThisUser();
        Answers answers = listen();
        RestClientUserApi.updateBasicProfile("feed", me.getDisplayName(), "", "2000000000", me.getBirthday());
        awaitProfileUpdate(answers);
    }

    /** The signed-in user uploads a profile photo, as the avatar screen after sign-up does. */
    public static void uploadAvatar() throws Exception {
        Answers answers = listen();
        RestClientUserApi.uploadAvatarFile("feed", photo("avatar"));
        awaitProfileUpdate(answers);
    }

    private static Answers listen() {
        Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        return answers;
    }

    private static void awaitProfileUpdate(final Answers answers) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.basic != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.basic.success);
    }

    /** A photo in the device's storage, as the gallery hands it over. */
    public static String photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Posts a moment with one photo as the signed-in user, as the stand-in answered it. */
    public static FeedInfoVO postMoment(String text) throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        assertTrue(RestClientFeedApi.createFeedWithFiles("feed", text, Collections.singletonList(photo("moment")),
                LONGITUDE, LATITUDE, null));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.created != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.created.success);
        return answers.created.feedInfo;
    }

    /**
     * Waits as TestBackend.await does, but lets the main looper's clock run on, with animation
     * frames coming as time passes, as on a device (the say-hi plaza scrolls itself on every
     * frame, which would never let TestBackend.await's idle end).
     */
    public static void await(Callable<Boolean> done) throws Exception {
        ShadowChoreographer.setPaused(true);
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one started last, with that intent, and returns it. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result a finished dialog set back to the screen that opened it for a result. */
    public static void answer(Activity from, Activity dialog) {
        ShadowActivity shadowDialog = Shadows.shadowOf(dialog);
        assertTrue(dialog.isFinishing());
        Shadows.shadowOf(from).receiveResult(dialog.getIntent(), shadowDialog.getResultCode(),
                shadowDialog.getResultIntent());
    }
}
