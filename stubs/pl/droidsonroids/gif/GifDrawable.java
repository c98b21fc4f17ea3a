// Stand-in for android-gif-drawable's GifDrawable: not served here; see README.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows the first frame of a GIF file as a still image (BitmapFactory decodes a GIF's first
 * frame); there is no animation, so start has nothing to run.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(String filePath) throws IOException {
        super((Resources) null, decodeFirstFrame(filePath));
    }

    public GifDrawable(File file) throws IOException {
        this(file.getPath());
    }

    public void start() {
    }

    private static Bitmap decodeFirstFrame(String filePath) throws IOException {
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(filePath)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + filePath);
        }
        return bitmap;
    }
}
