/*
 * Starts a one-off rain of twelve copies of one drawable. Each icon gets a random x position and
 * falls from a quarter height above the top down to the bottom edge, with a random duration and
 * delay. When done, it removes itself and its animator. The animators list is the state that
 * forceStopped, onPause and onResume walk, so it holds only icons still falling.
 */
package widget.ui.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Layer that rains reward icons (coins or VIP) from top to bottom once, then clears itself.
 */
public class CoinsLayout extends FrameLayout {

    private static final int ICON_COUNT = 12;

    private List<Animator> animators = new ArrayList<>();
    private Random random = new Random();

    public CoinsLayout(Context context) {
        super(context);
    }

    public CoinsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGiftRain(int drawableId) {
        // Any rain in progress is cleared first, so a second call restarts the rain instead of
        // stacking icons.
        forceStopped();
        setVisibility(View.VISIBLE);
        // Clamped to 1 because Random.nextInt needs a positive bound. Before the first layout the
        // size is 0, so every icon starts at x 0.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        for (int i = 0; i < ICON_COUNT; i++) {
            final ImageView icon = new ImageView(getContext());
            icon.setImageResource(drawableId);
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            icon.setTranslationX(random.nextInt(width));
            // For example, a height of 800 moves from -200 to 800. The float division keeps the
            // fraction for heights not divisible by 4.
            ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "translationY", -height / 4f, height);
            // Duration falls between 1200 and 2399 ms and the start delay between 0 and 599 ms, so
            // the icons land at different times.
            animator.setDuration(1200 + random.nextInt(1200));
            animator.setStartDelay(random.nextInt(600));
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animators.remove(animation);
                    removeView(icon);
                }
            });
            animators.add(animator);
            animator.start();
        }
    }

    public void forceStopped() {
        // Iterates over a copy because cancel triggers onAnimationEnd, which removes the animator
        // from the list being walked.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        removeAllViews();
    }

    public void onPause() {
        // Unlike forceStopped, no copy is made here: pausing fires no end callback, so the list
        // does not change during the loop.
        for (Animator animator : animators) {
            animator.pause();
        }
    }

    public void onResume() {
        for (Animator animator : animators) {
            animator.resume();
        }
    }
}
