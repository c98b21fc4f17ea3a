/*
 * Runs the QR flow end to end under Robolectric. Tia opens her own code screen from the fourth
 * main tab, and the test keeps the bitmap shown there. Uma then opens the capture screen through
 * the search screen. The test fires the preview surface's callbacks so the camera opens, takes the
 * opened Camera out of CameraManager by reflection, and feeds it one preview frame that frame
 * builds from Tia's bitmap. Decoding that frame must start the profile screen with Tia's uid.
 */
package com.lanvalix.qrcode.ui;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.lanvalix.NearbyTestSupport;
import com.lanvalix.R;
import com.lanvalix.main.ui.MainActivity;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.user.profile.ui.ProfileActivity;
import com.lanvalix.user.ui.SearchUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import widget.qrcode.camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {

    @Test
    public void theCodeOneUserShowsOpensTheirProfileWhenAnotherScansIt() throws Exception {
        UserInfo tia = NearbyTestSupport.signUp("Tia", Gendar.Female, 24);
        NearbyTestSupport.startSession(tia);
        MainActivity tiasMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyTestSupport.tab(tiasMain, R.id.maintab_layout_4).findViewById(R.id.me_profile_qr).performClick();
        QrcodeShowActivity show = NearbyTestSupport.next(tiasMain, QrcodeShowActivity.class);
        assertEquals("Tia", show.nameText.getText().toString());
        // The drawable's bitmap is the exact picture Tia is shown, so it becomes the image Uma's
        // camera "sees" after the session switches below.
        Bitmap shown = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.qrcode_show_user_code_iv)).getDrawable()).getBitmap();

        NearbyTestSupport.startSession(NearbyTestSupport.signUp("Uma", Gendar.Female, 25));
        // The camera permission is granted before the main screen and the capture screen are
        // built, so the capture screen is allowed to open the camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyTestSupport.tab(main, R.id.maintab_layout_2).findViewById(R.id.common_header_back_btn_rl).performClick();
        SearchUserActivity search = NearbyTestSupport.next(main, SearchUserActivity.class);
        search.findViewById(R.id.my_qrcode).performClick();
        QrcodeCaptureActivity capture = NearbyTestSupport.next(search, QrcodeCaptureActivity.class);

        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Robolectric's fake surface holder only records callbacks and does not call them, so
        // surfaceCreated is called by hand on each one to start the capture screen's camera setup.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera field of the CameraManager singleton is read by reflection, because the
        // Camera the capture screen opened can be reached no other way.
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(CameraManager.get());
        // The frame is sized from the preview size the camera reports, so the buffer has the
        // dimensions the preview callback is set up for.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Shadows.shadowOf(camera).invokePreviewCallback(frame(shown, size.width, size.height));

        ProfileActivity profile = NearbyTestSupport.next(capture, ProfileActivity.class);
        // The default of 0 makes a missing uid extra fail the comparison instead of throwing.
        assertEquals(tia.getUid(), profile.getIntent().getLongExtra("uid", 0));
    }

    /** The camera's NV21 frame of the picture, centred on a white background. */
    static byte[] frame(Bitmap picture, int width, int height) {
        // Sets the side of the square to the smallest of the frame width, the frame height and the
        // picture width. For example, a 640x480 preview with a 300-pixel picture gives 300, and a
        // 600-pixel picture gives 480.
        int side = Math.min(Math.min(width, height), picture.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(picture, side, side, false);
        // NV21 stores a full-size luma plane and then half as many interleaved chroma bytes, so
        // 640x480 needs 307200 + 153600 = 460800 bytes. Only the luma plane is written here, and
        // the chroma bytes stay zero.
        byte[] data = new byte[width * height * 3 / 2];
        // These offsets centre the square. With 640x480 and side 300 they are left 170 and top 90,
        // and every pixel outside the square is white.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inside = x >= left && x < left + side && y >= top && y < top + side;
                int pixel = inside ? scaled.getPixel(x - left, y - top) : Color.WHITE;
                // The luma is the plain mean of red, green and blue. White gives 255, stored as
                // the signed byte -1, and black gives 0.
                data[y * width + x] = (byte) ((Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3);
            }
        }
        return data;
    }
}
