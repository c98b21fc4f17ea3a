/*
 * Launches the app from its launcher intent under Robolectric, builds each activity that intent
 * chain starts in turn, draws the last one's window into a bitmap and writes it as a PNG. It then
 * asserts that the chain stops at the login screen.
 */
package com.lanvalix.main.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanvalix.MimiApplication;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.sys.permissions.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command: runs the app from its launcher as a user on a fresh install does (the
 * storage/phone permissions allowed), follows the screens it opens and saves the last one to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = MimiApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(PermissionUtil.getPermissionsForPosition(1));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each pass builds the activity the previous one started and stops once one starts
        // nothing, so activity ends as the last screen reached. With no launch intent at all,
        // activity stays null and the print below throws.
        while (intent != null) {
            Class<? extends Activity> shown = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(shown, intent).setup().get();
            // Runs tasks posted to the main looper after setup, so a screen that starts the next
            // one from a posted task is still followed.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The shadow removes the intent it returns, so each started activity is read once;
            // null ends the loop.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("shown: " + activity.getClass().getName());

        View decor = activity.getWindow().getDecorView();
        // At xhdpi (2 px per dp), a decor filling the configured 360x640 dp screen gives a
        // 720x1280 bitmap; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; if target does not exist, FileOutputStream throws.
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        try {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screen: " + png.getAbsolutePath());
        // Checked only after the file is written, so the screenshot is kept even when the chain
        // ends elsewhere.
        assertEquals(LoginActivity.class, activity.getClass());
    }
}
