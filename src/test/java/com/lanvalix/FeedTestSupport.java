package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientFeedApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.FeedCreateHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.squareup.otto.Subscribe;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Shared fixture of the moment and say-hi plaza tests: users signed up and logged in through the
 * app in Berlin, a photo on the device, moments other users posted, and waits as time passes.
 */
public final class FeedTestSupport {

    /** Where the device is, in Berlin. */
    public static final double LONGITUDE = 13.40;
    public static final double LATITUDE = 52.52;

    private FeedTestSupport() {
    }

    public static class Answers {
        FeedCreateHandler.Result created;
        UsersBasicHandler.Result basic;

        @Subscribe
        public void on(FeedCreateHandler.Result result) {
            created = result;
        }

        @Subscribe
        public void on(UsersBasicHandler.Result result) {
            basic = result;
        }
    }

    /**
     * Signs a new user up by email and starts the session as the log-in screen does, on a device
     * with its storage mounted, located in Berlin, the storage and location permissions allowed;
     * the test's waits then let time pass (see await).
     */
    public static UserInfo signIn(String name, Gendar gendar) throws Exception {
        letTimePass();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                PermissionUtil.getPermissionsForPosition(1));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                PermissionUtil.getPermissionsForPosition(2));
        UserInfo user = TestSupport.logInWithProfile(TestSupport.signUp(name, gendar).user);
        LocationVO location = new LocationVO();
        location.setLongitude(LONGITUDE);
        location.setLatitude(LATITUDE);
        location.setLastUpdate(System.currentTimeMillis());
        MeService.setMyLocation(location);
        return user;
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
     * Waits as TestBackend.await does, once the test lets the main looper's clock run on, with
     * animation frames coming as time passes, as on a device (the say-hi plaza scrolls itself on
     * every frame, which would never let a wait that keeps the clock still end).
     */
    public static void await(Callable<Boolean> done) throws Exception {
        letTimePass();
        TestBackend.await(done);
    }

    private static void letTimePass() {
        ShadowChoreographer.setPaused(true);
        TestBackend.letTimePass(Duration.ofMillis(20));
    }
}
