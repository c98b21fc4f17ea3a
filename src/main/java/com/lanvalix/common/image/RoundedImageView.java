/*
 * Draws the normal image into an offscreen layer, erases everything outside a circle centred in
 * the padded area, then strokes a ring just inside that circle. The ring is one
 * density-independent pixel wide. Its colour can be changed at any time through setBorderColor,
 * which redraws the view.
 */
package com.lanvalix.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to the largest circle inside its padding, with a thin
 * ring of the border colour (transparent by default) around it.
 */
public class RoundedImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // DST_OUT removes what lies under the painted shape, so painting the outside of the circle
        // leaves only the circle of image.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        borderPaint.setStyle(Paint.Style.STROKE);
        // One dp in pixels, for example 3 on a density-3 screen.
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // When padding leaves no room, nothing is drawn, not even the image.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        // Example: a 100x80 content area gives radius 40, centred in that area.
        float radius = Math.min(width, height) / 2f;

        // The layer confines the erase to the image, so the background and the views beneath are
        // not cut.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The inverse fill makes the path cover everything outside the circle.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(layer);

        // Drawn after the layer is restored so the mask cannot cut it. The radius is pulled in by
        // half the stroke so the whole ring sits inside the circle.
        canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
    }
}
