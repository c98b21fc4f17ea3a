/*
 * Builds the state the UI tests start from and lets them step from screen to screen. signUp
 * registers an Otto subscriber on the app bus, calls the email sign-up API against the test
 * backend and pumps the main looper until the result event arrives; signIn then hands that user to
 * the login utility on a throwaway activity. Gallery is a content provider under the media store
 * authority, backed by an in-memory SQLite table, and its insert also registers stream suppliers
 * on the shadow resolver so that opening an inserted Uri reads or writes the real file. open and
 * answer move between activities using the intents and results Robolectric records on each shadow.
 */
package com.lanvalix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/** Shared fixture of the shared-UI tests: signed-up users, the device gallery, and the screens an activity opens. */
public final class UiTestSupport {

    private UiTestSupport() {
    }

    /**
     * Bus subscriber that keeps the sign-up result event; result stays null until the event is
     * posted, and that is what signUp polls for.
     */
    public static class SignUp {
        SignUpEmailHandler.Result result;

        @Subscribe
        public void on(SignUpEmailHandler.Result result) {
            this.result = result;
        }
    }

    /** Signs a new user up with email, as the sign-up screen does. */
    public static UserInfo signUp(String name) throws Exception {
        // The backend must be running before the request is sent; the returned Backend is not
        // needed here.
        TestBackend.start();
        final SignUp signUp = new SignUp();
        // Registered before the request is sent, so an answer that is posted quickly is not
        // missed.
        MimiApplication.getBus().register(signUp);
        // The nanoTime suffix gives each sign-up in a run its own email address, so repeated calls
        // never reuse an account.
        RestClientSignApi.signUpWithEmail("ui", "ui" + System.nanoTime() + "@mail.example", Gendar.Female,
                name, 631152000000L);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return signUp.result != null;
            }
        });
        // Unregistered before the assertion, so a failed sign-up does not leave this subscriber on
        // the shared bus for later steps.
        MimiApplication.getBus().unregister(signUp);
        assertTrue(signUp.result.success);
        return signUp.result.userInfo;
    }

    /** Signs a new user up and starts the session as the log-in screen does. */
    public static long signIn() throws Exception {
        UserInfo user = signUp("Uma Lee");
        // A bare activity serves only as the screen the login call is given, and it is torn down
        // right after the call.
        ActivityController<Activity> login = Robolectric.buildActivity(Activity.class).setup();
        LaunchUtility.loginWithUser(login.get(), user, false);
        login.pause().stop().destroy();
        return user.getUid();
    }

    /** Waits until the view shows the picture that the server gave, known by its width in pixels. */
    public static void awaitPicture(final ImageView view, final int width) throws Exception {
        // Only the width is compared, so a placeholder of another width keeps the wait going until
        // the 30-second limit in TestBackend.await fails the test.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                Drawable shown = view.getDrawable();
                return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == width;
            }
        });
    }

    /**
     * The device's media store as the gallery and camera apps fill it: one row per picture with its
     * file path, and the folder (bucket) worked out from the file's directory.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Created in onCreate; each provider instance has its own database, so a newly installed
         * gallery starts empty.
         */
        private SQLiteDatabase db;

        /** Mounts the device's storage and registers its media store. */
        public static Gallery install() {
            // Marked mounted first, so code that checks the external storage state sees storage as
            // available.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Registering under MediaStore.AUTHORITY routes media-store Uris to this provider, and
            // setupContentProvider calls onCreate before returning it.
            return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }

        /** Writes a JPEG of the given size into the folder and adds it to the gallery, as a camera app does. */
        public static File addPhoto(String folder, String name, int width, int height, long modified) throws Exception {
            // Photos go under DCIM/<folder>, so insert takes the folder name as the bucket display
            // name from the parent directory.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
            dir.mkdirs();
            File file = new File(dir, name);
            writeJpeg(new FileOutputStream(file), width, height);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
            // Goes through the application's resolver, which sends the external images Uri to this
            // provider's insert, so the row and its stream suppliers are set up there.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return file;
        }

        /**
         * Writes a width-by-height RGB JPEG with one pixel set to a fixed colour and closes the
         * stream, so the stream cannot be used after this call.
         */
        public static void writeJpeg(OutputStream out, int width, int height) throws Exception {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 0xff8800);
            ImageIO.write(image, "jpg", out);
            out.close();
        }

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so the rows last only as
            // long as this provider object.
            db = SQLiteDatabase.create(null);
            // The columns are those that image queries on the media store may project; a
            // projection or selection that names any other column fails in SQLite.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_modified INTEGER, title TEXT, _display_name TEXT,"
                    + " description TEXT, date_added INTEGER, mime_type TEXT, orientation INTEGER, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored: every query reads the one images table, whatever its path or id.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values, so the defaults filled in below do not change the caller's
            // ContentValues.
            ContentValues row = new ContentValues(values);
            // With no path given, a file name made unique by nanoTime is chosen under Pictures, so
            // the item's streams still have a file behind them.
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                row.put(MediaStore.Images.Media.DATA, new File(dir, System.nanoTime() + ".jpg").getAbsolutePath());
            }
            final File file = new File(row.getAsString(MediaStore.Images.Media.DATA));
            File parent = file.getParentFile();
            // The bucket id is the String hash of the lowercased parent path, and the bucket name
            // is the directory name. For example, addPhoto("Trips", ...) puts the photo in bucket
            // "Trips", and every photo in that directory shares one id.
            if (!row.containsKey(MediaStore.Images.Media.BUCKET_ID)) {
                row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
                row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, parent.getName());
            }
            // db.insert returns the new row id, or -1 on failure, and that id is appended to the
            // given Uri to form the item's Uri.
            Uri item = ContentUris.withAppendedId(uri, db.insert("images", null, row));
            ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
            // These suppliers make openInputStream and openOutputStream on the item Uri open the
            // photo's file. Each call opens a new stream, and a missing file surfaces as
            // IllegalStateException.
            resolver.registerInputStreamSupplier(item, new Supplier<InputStream>() {
                public InputStream get() {
                    try {
                        return new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            resolver.registerOutputStreamSupplier(item, new Supplier<OutputStream>() {
                public OutputStream get() {
                    try {
                        return new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            return item;
        }

        @Override
        public String getType(Uri uri) {
            // Every item is reported as JPEG whatever its Uri, which matches what writeJpeg
            // writes.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Like query, this ignores the Uri and acts on every row the selection matches; a null
            // selection deletes all rows.
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Returns the number of rows changed; no stream supplier is re-registered, so a new
            // _data path does not redirect streams already registered for the item.
            return db.update("images", values, selection, args);
        }
    }

    /** Starts the activity that the given one started last, with that intent, and returns it. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each open consumes
        // one start, and a second open for the same start fails.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        // setup runs create, start, postCreate, resume and visible, so the returned screen is
        // already showing.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result a finished dialog set back to the screen that opened it for a result. */
    public static void answer(Activity from, Activity dialog) {
        // The dialog's result code and data are delivered to from under dialog.getIntent(), which
        // Robolectric matches against from's pending requests, so from must have started the
        // dialog for a result.
        ShadowActivity shadowDialog = Shadows.shadowOf(dialog);
        assertTrue(dialog.isFinishing());
        Shadows.shadowOf(from).receiveResult(dialog.getIntent(), shadowDialog.getResultCode(),
                shadowDialog.getResultIntent());
    }
}
