/*
 * Draws a track coloured by the checked state, with a white thumb at its left or right end. It
 * measures 52 by 32dp unless the parent constrains it. Every real state change through setChecked
 * redraws and notifies the after-animation listener, including the toggle from a tap.
 * setCheckedImmediately sets a flag around setChecked so that this notice is skipped. No animation
 * runs: the thumb jumps straight to its end.
 */
package widget.ui.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it and then notifies
 * the after-animation listener; setCheckedImmediately changes the state without that notice.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.rgb(76, 217, 100);
    private static final int COLOR_OFF = Color.rgb(220, 220, 220);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnCheckedChangeListener afterAnimationListener;
    /**
     * True only for the length of a setCheckedImmediately call; setChecked reads it.
     */
    private boolean immediately = false;

    public SwitchButton(Context context) {
        super(context);
        setClickable(true);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setAfterAnimationCheckedListener(OnCheckedChangeListener listener) {
        this.afterAnimationListener = listener;
    }

    public void setCheckedImmediately(boolean checked) {
        immediately = true;
        setChecked(checked);
        // Reset after the call, so later setChecked calls notify again.
        immediately = false;
    }

    @Override
    public void setChecked(boolean checked) {
        // Compared before super.setChecked updates isChecked, so setting the same state again
        // sends no notice.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        invalidate();
        if (changed && !immediately && afterAnimationListener != null) {
            afterAnimationListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 52 by 32dp when the spec is unspecified or a larger at-most limit. It
        // uses the given size when the spec is exact, and caps the size at a smaller at-most
        // limit.
        setMeasuredDimension(resolveSize(dip(52), widthMeasureSpec), resolveSize(dip(32), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();
        // Using half the height as the corner radius makes both track ends fully round.
        float radius = height / 2;
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the chosen end, and its radius is 2dp smaller
        // to leave a rim of track. For example, 52 by 32dp gives a 14dp thumb centred 16dp from
        // the edge.
        float thumbX = isChecked() ? width - radius : radius;
        canvas.drawCircle(thumbX, radius, radius - dip(2), paint);
    }

    private int dip(int value) {
        // The cast truncates, so fractional pixel sizes round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
