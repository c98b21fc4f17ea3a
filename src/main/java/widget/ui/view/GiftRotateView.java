/*
 * Rotates its drawn image by one degree per frame. While rotating is set, onDraw schedules each
 * next frame with a 16 ms delay. Stopping only clears the flag, so the image halts at its current
 * angle.
 */
package widget.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps turning its image (the light rays behind a gift box) around its centre,
 * moved down by a vertical offset, while started.
 */
public class GiftRotateView extends ImageView {

    private static final int FRAME_DELAY = 16;
    private static final float DEGREES_PER_FRAME = 1f;

    private float degrees = 0;
    private boolean rotating = false;
    private int yOffset = 0;

    public GiftRotateView(Context context) {
        super(context);
    }

    public GiftRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotate() {
        rotating = true;
        invalidate();
    }

    public void stopRotate() {
        rotating = false;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The offset is applied before the rotation, so the image turns around the point yOffset
        // below the view's centre.
        canvas.translate(0, yOffset);
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
        if (rotating) {
            // Wraps at 360, so 359 + 1 gives 0. A full turn takes 360 frames, at least 5.76 s
            // given the 16 ms delay.
            degrees = (degrees + DEGREES_PER_FRAME) % 360;
            // The loop goes on only while the view keeps being drawn; the invalidate in
            // startRotate begins it.
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
