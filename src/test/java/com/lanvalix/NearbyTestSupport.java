package com.lanvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvalix.location.service.LocationService;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.image.ui.PhotoSelectActivity;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.AccountTypeInfoHandler;
import com.lanvalix.net.handler.LocationLocateGetHandler;
import com.lanvalix.net.handler.PhotowallPostHandler;
import com.lanvalix.net.handler.RelationModifyHandler;
import com.lanvalix.net.handler.SignInWithEmailHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.model.user.FeatureUser;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.sys.model.user.VisitorUser;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import widget.ui.hxlist.BaseRefreshView;

/**
 * Users for the nearby, discovery and profile tests: signed up through the app, placed where they
 * posted their location, and the session of the last one started as the log-in screen does.
 */
public final class NearbyTestSupport {

    private NearbyTestSupport() {
    }

    /** Email and password of each signed-up user, by uid. */
    private static final Map<Long, String[]> accounts = new HashMap<Long, String[]>();

    public static class Answers {
        SignUpEmailHandler.Result signUp;
        AccountTypeInfoHandler.Result accountType;
        SignInWithEmailHandler.Result signIn;
        UsersBasicHandler.Result avatar;
        LocationLocateGetHandler.Result located;
        RelationModifyHandler.Result relation;
        PhotowallPostHandler.Result photoWall;

        @Subscribe
        public void on(PhotowallPostHandler.Result result) {
            if (result.matchesData("test")) {
                photoWall = result;
            }
        }

        @Subscribe
        public void on(RelationModifyHandler.Result result) {
            if (result.matchesData("test")) {
                relation = result;
            }
        }

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            signUp = result;
        }

        @Subscribe
        public void on(AccountTypeInfoHandler.Result result) {
            accountType = result;
        }

        @Subscribe
        public void on(UsersBasicHandler.Result result) {
            if (result.matchesData("test")) {
                avatar = result;
            }
        }

        @Subscribe
        public void on(SignInWithEmailHandler.Result result) {
            signIn = result;
        }

        @Subscribe
        public void on(LocationLocateGetHandler.Result result) {
            if (result.matchesData("test")) {
                located = result;
            }
        }
    }

    /**
     * Signs up a user of that age by email who then uploads an avatar, as the sign-up screens lead
     * to; the app then holds that user's keys.
     */
    public static UserInfo signUp(String name, Gendar gendar, int age) throws Exception {
        signUpWithoutAvatar(name, gendar, age);
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(name.hashCode() | 0xff000000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        RestClientUserApi.uploadAvatarBytes("test", png.toByteArray());
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.avatar != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.avatar.success);
        return answers.avatar.user;
    }

    /** Signs up a user of that age by email; the app then holds that user's keys. */
    public static UserInfo signUpWithoutAvatar(String name, Gendar gendar, int age) throws Exception {
        TestBackend.start();
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -age);
        birthday.add(Calendar.MONTH, -1);
        String email = name.toLowerCase() + System.nanoTime() + "@mail.example";
        RestClientSignApi.signUpWithEmail("test", email, gendar, name, birthday.getTimeInMillis());
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signUp != null;
            }
        });
        assertTrue(answers.signUp.success);
        RestClientAssistApi.getAccountTypeInfo("test");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.accountType != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        accounts.put(answers.signUp.userInfo.getUid(), new String[]{email, TestBackend.start().passwordFor(email)});
        return answers.signUp.userInfo;
    }

    /** Signs the user in again, as the log-in screen does; the app then holds that user's keys. */
    public static UserInfo signIn(UserInfo user) throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        String[] account = accounts.get(user.getUid());
        RestClientSignApi.signInWithEmail("test", account[0], account[1]);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.signIn != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.signIn.success);
        return answers.signIn.userInfo;
    }

    /** Signs up a user who then posts a location, as the app does once it located the device. */
    public static UserInfo signUpAt(String name, Gendar gendar, int age, double latitude, double longitude) throws Exception {
        final UserInfo user = signUp(name, gendar, age);
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        for (int tries = 0; answers.located == null || answers.located.location == null; tries++) {
            assertTrue("location not stored", tries < 50);
            // Posted again on each try, as the app posts again on its next fix, so that one post
            // lost in a whole run (seen under load) does not end the test.
            RestClientUserApi.postUserLocation(longitude, latitude, 1);
            Thread.sleep(tries * 20);
            answers.located = null;
            RestClientUserApi.locateUser("test", user.getUid());
            TestBackend.await(new Callable<Boolean>() {
                public Boolean call() {
                    return answers.located != null;
                }
            });
        }
        MimiApplication.getBus().unregister(answers);
        return user;
    }

    /**
     * Starts the session of the user signed up last, as the log-in screen does, on a device whose
     * shared storage is mounted.
     */
    public static void startSession(UserInfo user) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchUtility.loginWithUser(activity, user, false);
    }

    /** Grants the location permission and turns on the GPS provider of the device. */
    public static void enableLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Waits until the app starts the LocationService, runs it, then lets the GPS report the device
     * there.
     */
    public static void locateDevice(double latitude, double longitude) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (intent != null && LocationService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
                    return true;
                }
                return false;
            }
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager()).simulateLocation(fix);
    }

    /** The main tabs of the signed-in user, located at that place by the nearby tab's first refresh. */
    public static MainActivity mainAt(double latitude, double longitude) throws Exception {
        enableLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        locateDevice(latitude, longitude);
        return main;
    }

    /** Taps the tab of the main screen and returns the view of the fragment it shows. */
    public static View tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment != null && !fragment.isHidden()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /**
     * Waits for the app to start an activity of that class (passing over others it started, such
     * as the permission explainer) and shows it.
     */
    public static <T extends Activity> T next(final Activity from, final Class<T> type) throws Exception {
        final Intent[] found = new Intent[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent;
                while (found[0] == null && (intent = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                    if (type.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * Shows the dialog activity the screen started for a result, taps the views in turn, and hands
     * the dialog's answer back to the screen.
     */
    @SuppressWarnings("unchecked")
    public static Activity answer(final Activity screen, int... viewIds) throws Exception {
        ShadowActivity.IntentForResult started = startedForResult(screen);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(type, started.intent).setup().get();
        for (int viewId : viewIds) {
            View view = dialog.findViewById(viewId);
            assertTrue("no such view in " + type.getSimpleName(), view != null);
            view.performClick();
        }
        ShadowActivity answered = Shadows.shadowOf(dialog);
        Shadows.shadowOf(screen).receiveResult(started.intent, answered.getResultCode(), answered.getResultIntent());
        return dialog;
    }

    /**
     * Answers the photo picker the screen started, as it does once the user picked and cropped a
     * photo: the picture saved among the temporary images, under the screen's tag.
     */
    public static void answerPhotoPicker(final Activity screen, int color) throws Exception {
        ShadowActivity.IntentForResult started = startedForResult(screen);
        assertEquals(PhotoSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        String fid = ImageStore.getImageLocalFid(MeService.getMeUid());
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        FileOutputStream out = new FileOutputStream(ImageStore.getTempImageFullPath(fid));
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent picked = new Intent();
        picked.putExtra("FROM_TAG", started.intent.getStringExtra("FROM_TAG"));
        picked.putExtra("fid_local", fid);
        Shadows.shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, picked);
    }

    /** Builds and shows the activity the screen started for a result, which must be of that class. */
    public static <T extends Activity> T nextForResult(Activity screen, Class<T> type) throws Exception {
        ShadowActivity.IntentForResult started = startedForResult(screen);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Shows the list activity the screen started for a result, taps the row showing that text, and
     * hands the answer back to the screen.
     */
    @SuppressWarnings("unchecked")
    public static Activity answerList(Activity screen, int listId, String text) throws Exception {
        ShadowActivity.IntentForResult started = startedForResult(screen);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(type, started.intent).setup().get();
        AbsListView list = (AbsListView) chooser.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                ShadowActivity answered = Shadows.shadowOf(chooser);
                Shadows.shadowOf(screen).receiveResult(started.intent, answered.getResultCode(), answered.getResultIntent());
                return chooser;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text view in the view tree that shows exactly that text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the next activity the app starts for a result, passing over plain starts. */
    private static ShadowActivity.IntentForResult startedForResult(final Activity screen) throws Exception {
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity.IntentForResult started;
                while (found[0] == null && (started = Shadows.shadowOf(screen).getNextStartedActivityForResult()) != null) {
                    if (started.requestCode >= 0) {
                        found[0] = started;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The nearby list or grid the main tabs show. */
    public static AbsListView nearbyList(Activity main) {
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        View list = main.findViewById(R.id.nearby_listview);
        if (list == null) {
            list = main.findViewById(R.id.userinfo_grid2);
        }
        return ((BaseRefreshView<?>) list).getRefreshView();
    }

    public static void awaitListed(final AbsListView list, final UserInfo user) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return position(list, user) >= 0;
            }
        });
    }

    /** The position of the user's row in the list, or -1. */
    public static int position(AbsListView list, UserInfo user) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            UserInfo shown = userOf(adapter.getItem(i));
            if (shown != null && shown.getUid() == user.getUid()) {
                return i;
            }
        }
        return -1;
    }

    private static UserInfo userOf(Object item) {
        if (item instanceof NearbyUser) {
            return ((NearbyUser) item).userInfoVO;
        } else if (item instanceof VisitorUser) {
            return ((VisitorUser) item).userInfo;
        } else if (item instanceof FeatureUser) {
            return ((FeatureUser) item).userInfoVO;
        } else if (item instanceof ContactUser) {
            return ((ContactUser) item).userInfo;
        }
        return item instanceof UserInfo ? (UserInfo) item : null;
    }

    /** The view the list's own adapter makes for the user's row. */
    public static View row(AbsListView list, UserInfo user) {
        return list.getAdapter().getView(position(list, user), null, list);
    }

    /** Taps the user's row. */
    public static void tapRow(AbsListView list, UserInfo user) {
        int position = position(list, user);
        list.performItemClick(row(list, user), position, list.getAdapter().getItemId(position));
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row with that title in the popup menu the screen showed last. */
    public static void tapMenuItem(int titleRes) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no menu shown", popup != null && popup.isShowing());
        ViewGroup rows = (ViewGroup) popup.getContentView();
        String title = RuntimeEnvironment.getApplication().getString(titleRes);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Follows the user as the signed-in user, through the app's relation call. */
    public static void follow(UserInfo user) throws Exception {
        modifyRelation(user, RelationOp.FOLLOW_ADD);
    }

    /** Puts the signed-in user's avatar on their photo wall, through the app's photo wall call. */
    public static void postPhotoWall(UserInfo user) throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        RestClientUserApi.postPhotowall("test", Arrays.asList(user.getAvatar()));
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.photoWall != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.photoWall.success);
    }

    /** Blocks the user as the signed-in user, through the app's relation call. */
    public static void block(UserInfo user) throws Exception {
        modifyRelation(user, RelationOp.BLOCK_ADD);
    }

    private static void modifyRelation(UserInfo user, RelationOp op) throws Exception {
        final Answers answers = new Answers();
        MimiApplication.getBus().register(answers);
        RestClientRelationApi.modifyRelation("test", user.getUid(), op);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.relation != null;
            }
        });
        MimiApplication.getBus().unregister(answers);
        assertTrue(answers.relation.success);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
