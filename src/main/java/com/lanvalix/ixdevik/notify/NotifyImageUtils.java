/*
 * Turns an avatar bitmap into a round, slightly brightened large icon, sized from the platform's
 * notification large-icon dimensions. A filled oval is drawn first as a mask. The source is then
 * drawn with SRC_IN, so only pixels over the oval survive, and it passes through a colour filter
 * on the way.
 */
package com.lanvalix.ixdevik.notify;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanvalix.MimiApplication;

/**
 * <pre>
 * 通知图片处理
 * </pre>
 */
public class NotifyImageUtils {
	
    /**
     * 将Native的Bitmap圆形化处理
     */
    public static Bitmap makeCircleBitmap(Bitmap currentBitmap) {
    	
    	int w = MimiApplication.getContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
    	int h = MimiApplication.getContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
    	
    	// The three boxes differ: the drawn image fills 90%, the canvas is 83%, and the oval mask
    	// is 81%. For a 64 px icon, int truncation gives 57, 53 and 51 px, so the circle sits at
    	// the top-left and the image overflows the canvas edges.
    	Rect rectSrc = new Rect(0, 0, (int)(w * 0.90), (int)(h * 0.90));
        Bitmap output = Bitmap.createBitmap((int)(w * 0.83), (int)(h * 0.83), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawOval(new RectF(0, 0, (int)(w * 0.81), (int)(h * 0.81)), paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColorFilter(createBrightenFilter());
        // A null source rect scales the whole input into rectSrc, whatever its aspect ratio.
        canvas.drawBitmap(currentBitmap, null, rectSrc, paint);

        return output;
    }
    
    private static ColorMatrixColorFilter createBrightenFilter() {
        ColorMatrix matrix = new ColorMatrix();
        // R, G and B each keep their value plus 5 on the 0–255 scale. Alpha passes unchanged.
        matrix.set(new float[] { 
                1,0,0,0,5, 
                0,1,0,0,5, 
                0,0,1,0,5, 
                0,0,0,1,0 });
        return new ColorMatrixColorFilter(matrix);
    }
}
