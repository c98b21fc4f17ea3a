/*
 * Slides the first child in by setting its bottom margin to minus its height and animating it back
 * to 0 over 300 ms. The layout params are reset on each frame. Each start or reset cancels the
 * previous animation first, so at most one runs. The content child must carry FrameLayout layout
 * params, because they are cast directly.
 */
package widget.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvalix.widget.ViewUtil;

/**
 * Root of an ad row in the nearby list. Its content (child 0) slides in by animating its bottom
 * margin from minus its height to 0.
 */
public class AdRootView extends FrameLayout {

    private static final int DURATION = 300;

    private ValueAnimator mAnimator;

    public AdRootView(Context context) {
        super(context);
    }

    public AdRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetBottomMargin() {
        cancelMarginAnimation();
        setContentBottomMargin(0);
    }

    public void startMarginAnimation(boolean isAnimation) {
        cancelMarginAnimation();
        View content = getChildAt(0);
        if (content == null) {
            return;
        }
        if (!isAnimation) {
            setContentBottomMargin(0);
            return;
        }
        // When the child has no measured height yet, ViewUtil.measureView is called and the height
        // is read again.
        int height = content.getMeasuredHeight();
        if (height <= 0) {
            ViewUtil.measureView(content);
            height = content.getMeasuredHeight();
        }
        ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentBottomMargin((Integer) animation.getAnimatedValue());
            }
        });
        // The start margin is applied before the animator starts, so the content is already offset
        // on the first frame.
        setContentBottomMargin(-height);
        mAnimator = animator;
        animator.start();
    }

    private void cancelMarginAnimation() {
        if (mAnimator != null) {
            // Cancelling leaves the margin at its current value; each caller then sets the margin
            // it needs.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setContentBottomMargin(int margin) {
        View content = getChildAt(0);
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.bottomMargin = margin;
            content.setLayoutParams(lp);
        }
    }
}
