/*
 * Builds the signed-in user's profile link from the app scheme and uid, encodes it as a QR code
 * bitmap, and reads a uid back from scanned text with the same scheme. Both public methods catch
 * any Throwable, log it and return a fallback: null for the bitmap, 0 for the uid.
 */
package widget.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.sys.link.WebConstants;

import java.util.Hashtable;

/**
 * The user QR code: a profile link carrying the uid, drawn with zxing and read back by parseUid.
 */
public class QrcodeGenerate {
    /**
     * Requested side length in pixels; the bitmap takes the width and height the matrix actually
     * has.
     */
    private static final int QRCODE_SIZE = 400;

    private static String buildUserLink(long uid) {
        return WebConstants.scheme + "://com.lanvalix/user/profile?uid=" + uid;
    }

    public static Bitmap createQrcodeBitmap() {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Quiet zone of one module instead of zxing's default of four.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(buildUserLink(MeService.getMeUid()),
                    BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Fills the pixels row by row: pixel (x, y) sits at y * width + x, which
                    // matches the stride of width passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Throwable e) {
            Ln.e(e);
            return null;
        }
    }

    public static long parseUid(String text) {
        try {
            Uri uri = Uri.parse(text);
            // Only the scheme is checked, not host or path, so any link with this scheme and a uid
            // parameter yields that uid.
            if (WebConstants.scheme.equals(uri.getScheme())) {
                String uid = uri.getQueryParameter("uid");
                if (!Utils.isEmptyString(uid)) {
                    return Long.parseLong(uid);
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        // 0 means no uid: a wrong scheme, a missing or empty uid, or a value that Long.parseLong
        // rejects.
        return 0;
    }
}
