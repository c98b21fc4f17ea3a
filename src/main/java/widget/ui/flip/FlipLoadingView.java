/*
 * Decodes three face pictures once. While flipping, it turns the view from 0 to 180 degrees around
 * the y axis every 400 ms and switches to the next picture at each repeat. The face counter only
 * grows, and showFace takes it modulo the number of decoded bitmaps, so the faces cycle in array
 * order. initBitmapResource must run for any picture to appear. onDestroy recycles the bitmaps and
 * empties the list, after which initBitmapResource can decode them again.
 */
package widget.ui.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lanvalix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading view that keeps flipping around its vertical axis, showing the box, coin and VIP
 * pictures in turn.
 */
public class FlipLoadingView extends ImageView {

    private static final int[] FACES = {R.drawable.gift_box_icon, R.drawable.gift_box_coins_icon, R.drawable.gift_box_vip_icon};

    private List<Bitmap> bitmaps = new ArrayList<>();
    private ObjectAnimator flipAnimator;
    private int face;

    public FlipLoadingView(Context context) {
        super(context);
    }

    public FlipLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initBitmapResource() {
        // Decodes only once: later calls return at once while bitmaps are held.
        if (!bitmaps.isEmpty()) {
            return;
        }
        for (int id : FACES) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
            // A face that fails to decode is skipped, so the cycle uses only the faces that
            // loaded.
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        face = 0;
        showFace();
    }

    private void showFace() {
        if (!bitmaps.isEmpty()) {
            // The modulo keeps the growing counter in range; for example, face 7 with 3 bitmaps
            // shows index 1.
            setImageBitmap(bitmaps.get(face % bitmaps.size()));
        }
    }

    public void startFlipping() {
        // Cancels any earlier animator, so at most one flip runs at a time.
        stopFlipping();
        flipAnimator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 180f);
        flipAnimator.setDuration(400);
        flipAnimator.setInterpolator(new LinearInterpolator());
        // Repeats in restart mode, so each cycle jumps back from 180 to 0 degrees, and
        // onAnimationRepeat swaps the face at that moment.
        flipAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                face++;
                showFace();
            }
        });
        flipAnimator.start();
    }

    public void stopFlipping() {
        if (flipAnimator != null) {
            flipAnimator.cancel();
            flipAnimator = null;
        }
        // Resets the turn so that a stopped view faces front.
        setRotationY(0f);
    }

    public void onDestroy() {
        stopFlipping();
        setImageDrawable(null);
        // The image is cleared first, so the view no longer references a bitmap being recycled.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();
    }
}
