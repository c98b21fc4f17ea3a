/*
 * Builds a temporary bar that slides into a FrameLayout parent, stays for a set time, slides out
 * and then removes itself. The static factories pick a parent and fill an inner frame, either with
 * a dark text view or with the caller's own view. The chained build and set methods then adjust
 * placement, timing, animations and an optional action, and must be called before show(). show()
 * adds the outer frame and starts the in animation. The shared listener then schedules the out
 * animation after mDurationShow and posts the removal once that animation ends. A click on the
 * action cancels the pending timer and dismisses the bar at once.
 */
package widget.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 仿照material design的风格设计出来的轻量的提示框
 *
 */

public class SnackBar {

    /**
     * Both values are milliseconds. The factories use the duration argument for the slide-in and
     * slide-out animations, not for how long the bar stays visible.
     */
    public static final int LENGTH_LONG = 600;
    public static final int LENGTH_SHORT = 250;

    /**
     * Each stays null until ensureAnimation builds a default or a build method supplies one. The
     * listener tells in from out by comparing against these fields by identity.
     */
    private Animation animationIn;
    private Animation animationOut;

    private int mDurationIn = LENGTH_SHORT;
    private int mDurationOut = LENGTH_SHORT;
    /**
     * Milliseconds between the end of the in animation and the start of the out animation.
     */
    private int mDurationShow = 1500;

    private TextView actionView;
    /**
     * mView is the outer frame added to the parent. childView is the inner frame that holds the
     * message and any action view.
     */
    private FrameLayout mView;
    private FrameLayout.LayoutParams mLayoutParams;
    private float mDensity;

    private FrameLayout childView;
    private View.OnClickListener actionListener;
    /**
     * When set, the in or out animation runs on childView instead of mView.
     */
    private boolean isRToSelfIn = false;
    private boolean isRToSelfOut = false;

    private final ViewGroup mTargetParent;
    /**
     * Bound to the thread that builds the SnackBar. It carries the pending auto-dismiss runnable,
     * which a click clears.
     */
    private Handler sHandler = new Handler();


    /**
     * The bar is full width and wraps its height. It sits at the top of the parent until
     * buildGravity or addLayoutParams changes it.
     */
    public SnackBar(ViewGroup parent, Context context) {
        mTargetParent = parent;
        mDensity = context.getResources().getDisplayMetrics().density;
        mView = new FrameLayout(context);
        mView.setClickable(true); //设置SnackBar的触摸为整个界面而不是单指具体的某块view
        childView = new FrameLayout(context);
        mView.addView(childView);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the parent's width.
        mLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        mLayoutParams.gravity = Gravity.TOP;
    }

    public static SnackBar makeText(View view, CharSequence message) {
        return makeText(view, message, SnackBar.LENGTH_SHORT);
    }

    public static SnackBar makeText(View view, int resId) {
        return makeText(view, view.getResources().getString(resId));
    }

    public static SnackBar makeText(View view, CharSequence message, int duration) {
        final Context context = view.getContext();
        // The result can be null when no ancestor is a FrameLayout. show() then does nothing,
        // because null fails its instanceof check.
        ViewGroup suitableParent = findSuitableParent(view);
        final SnackBar snackBar = new SnackBar(suitableParent, context);
        float dp = snackBar.mDensity;
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#323232"));
        // The 80dp right padding keeps the text clear of an action view, whose width is capped at
        // 80dp. At density 2 the padding is 24, 28, 160 and 28 px.
        textView.setPadding((int) (dp * 12), (int) (dp * 14), (int) (dp * 80), (int) (dp * 14));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setText(message);
        snackBar.childView.addView(textView, -1, -2);
        // Only the animation durations change here. The visible time keeps its 1500 ms default
        // unless buildDurationShow sets it.
        snackBar.mDurationIn = duration;
        snackBar.mDurationOut = duration;

        return snackBar;
    }

    private TextView getActionView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(16);
        textView.setPadding((int) (mDensity * 16), (int) (mDensity * 14), (int) (mDensity * 16), (int) (mDensity * 14));
        textView.setMaxWidth((int) (mDensity * 80));
        // ColorStateList uses the first entry whose states match. Pressed is listed first, and the
        // empty set matches everything else. Swapping the order would make the pressed colour
        // unreachable.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        int[] colors = new int[]{Color.parseColor("#AAFF6F00"), Color.parseColor("#FF6F00")};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        textView.setTextColor(colorStateList);

        return textView;


    }

    public static SnackBar makeText(View view, int resId, int duration) {
        return makeText(view, view.getResources().getString(resId), duration);
    }

    public static SnackBar makeText(Activity activity, String message) {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return makeText(view, message);
    }

    public static SnackBar makeText(Activity activity, int resId) {
        return makeText(activity, activity.getResources().getString(resId));
    }

    public static SnackBar makeText(Activity activity, String message, int duration) {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return makeText(view, message, duration);
    }

    public static SnackBar makeText(Activity activity, int resId, int duration) {
        return makeText(activity, activity.getResources().getString(resId), duration);
    }

    public static SnackBar make(Activity activity, int layoutId) {
        return make(activity, layoutId, LENGTH_SHORT);
    }

    public static SnackBar make(Activity activity, View view) {
        return make(activity, view, LENGTH_SHORT);
    }

    public static SnackBar make(Activity activity, int layoutId, int duration) {
        // Inflating with a null root drops the layout's root params. make() replaces them with
        // full-width, wrap-height params.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        return make(activity, view, duration);
    }

    public static SnackBar make(Activity activity, View view, int duration) {
        // This cast assumes the content view is a ViewGroup. show() still needs it to be a
        // FrameLayout before it adds the bar.
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        SnackBar snackBar = new SnackBar(container, activity);
        snackBar.mDurationIn = duration;
        snackBar.mDurationOut = duration;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        snackBar.childView.addView(view, params);

        return snackBar;

    }

    /**
     * Climbs from the view itself through each parent. It returns the first FrameLayout whose id
     * is the content id. Otherwise it returns the highest FrameLayout it passed, since fallback is
     * overwritten on each step up, or null if there was none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View tempView = view;
        do {
            if (tempView instanceof FrameLayout) {
                if (tempView.getId() == android.R.id.content) {
                    // We've hit the decor content view, use it
                    return (ViewGroup) tempView;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) tempView;
                }
            }

            // A null start view runs the loop once and ends with the null fallback.
            if (tempView != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = tempView.getParent();
                tempView = parent instanceof View ? (View) parent : null;
            }
        } while (tempView != null);

        return fallback;
    }


    /**
     * The out animation gets the shared listener so its end triggers removal. It runs on the same
     * frame that isRToSelfOut picked for the slide.
     */
    private void onDismiss() {
        ensureAnimation(false);
        animationOut.setAnimationListener(mListener);
        if (isRToSelfOut) {  //只有当动画出现在自身时，才关闭自身
            childView.startAnimation(animationOut);
        } else {
            mView.startAnimation(animationOut);
        }

    }

    /**
     * Animations are built once and cached, so durations set after the first show() are not used.
     * Default slides exist only for a bar placed at the top or the bottom. Centred vertical gravity
     * needs buildAnimationIn/buildAnimationOut.
     */
    private void ensureAnimation(boolean isIn) {
        // Only the vertical bits count. Gravity.LEFT alone has vertical bits of zero, so it is
        // treated as top. Gravity.CENTER includes CENTER_VERTICAL, so it builds neither default.
        int verticalGravity = mLayoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        boolean isBottom = verticalGravity == Gravity.BOTTOM;
        boolean isTop = !isBottom && verticalGravity != Gravity.CENTER_VERTICAL;
        if (isIn) {
            if (animationIn == null) {
                if (isTop) {
                    // Starts one parent height above its final place and slides down to it.
                    animationIn = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_PARENT, -1f,
                            Animation.RELATIVE_TO_SELF, 0f);
                } else if (isBottom) {
                    // Starts one parent height below its final place and slides up to it.
                    animationIn = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_PARENT, 1f,
                            Animation.RELATIVE_TO_SELF, 0f);
                }
                if (animationIn != null) {
                    animationIn.setDuration(mDurationIn);
                }

            }

        } else {
            if (animationOut == null) {
                if (isTop) {
                    // Slides from its own place up by one parent height, off the top.
                    animationOut = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_PARENT, -1f);
                } else if (isBottom) {
                    animationOut = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_PARENT, 1f);
                }
                if (animationOut != null) {
                    animationOut.setDuration(mDurationOut);
                }
            }
            // This runs outside the null check, so custom out animations also hold their end
            // position. The bar stays off screen until the posted removal runs.
            if (animationOut != null) {
                animationOut.setFillAfter(true);
            }

        }
    }

    /**
     * Copies only the gravity and the four margins. Width and height stay full-width and
     * wrap-content. Any gravity is accepted here, unlike buildGravity.
     */
    public SnackBar addLayoutParams(FrameLayout.LayoutParams params) {
        mLayoutParams.gravity = params.gravity;
        mLayoutParams.topMargin = params.topMargin;
        mLayoutParams.bottomMargin = params.bottomMargin;
        mLayoutParams.leftMargin = params.leftMargin;
        mLayoutParams.rightMargin = params.rightMargin;

        return this;

    }

    public SnackBar buildDurationIn(int durationIn) {
        // Negative values fall back to LENGTH_SHORT. Zero is kept.
        mDurationIn = durationIn < 0 ? LENGTH_SHORT : durationIn;
        return this;
    }

    public SnackBar buildDurationOut(int durationOut) {
        mDurationOut = durationOut < 0 ? LENGTH_SHORT : durationOut;
        return this;
    }

    public SnackBar buildDurationShow(int durationShow) {
        // A negative value becomes LENGTH_SHORT (250 ms), not the 1500 ms default.
        mDurationShow = durationShow < 0 ? LENGTH_SHORT : durationShow;
        return this;
    }

    public SnackBar buildAnimationIn(Animation animationIn) {
        this.animationIn = animationIn;
        return this;
    }

    public SnackBar buildAnimationIn(int animationInId) {
        this.animationIn = AnimationUtils.loadAnimation(mView.getContext(), animationInId);
        return this;
    }

    public SnackBar buildAnimationOut(Animation animationOut) {
        this.animationOut = animationOut;
        return this;
    }

    public SnackBar buildAnimationOut(int animationOutId) {
        this.animationOut = AnimationUtils.loadAnimation(mView.getContext(), animationOutId);
        return this;
    }

    /**
     * Only the exact values TOP or BOTTOM pass. BOTTOM|LEFT, for example, becomes TOP.
     */
    public SnackBar buildGravity(int gravity) {
        if (gravity != Gravity.TOP && gravity != Gravity.BOTTOM) {
            gravity = Gravity.TOP;
        }
        mLayoutParams.gravity = gravity;
        return this;
    }

    public SnackBar buildTopMargin(int margin) {
        mLayoutParams.topMargin = margin;
        return this;
    }

    public SnackBar buildBottomMargin(int margin) {
        mLayoutParams.bottomMargin = margin;
        return this;
    }

    /**
     * These flags can only be switched on. Nothing in the class clears them.
     */
    public SnackBar isRelativeToSelfIn() {
        isRToSelfIn = true;
        return this;
    }

    public SnackBar isRelativeToSelfOut() {
        isRToSelfOut = true;
        return this;
    }

    public SnackBar setAction(CharSequence message, View.OnClickListener listener) {
        return setAction(message, listener, true);
    }

    /**
     * 实际上按照设计规范，给整个snackbar设置一个click监听是不合理的
     * 在这里允许设置成，虽然不符合规范，但是符合一些应用的体验
     */
    public SnackBar setSnackBarAction(CharSequence message, View.OnClickListener listener) {
        return setAction(message, listener, false);
    }

    /**
     * Each call builds a new action view and adds it to childView. actionListener keeps only the
     * latest listener.
     */
    private SnackBar setAction(CharSequence message, View.OnClickListener listener, boolean isActionView) {
        actionView = getActionView(mTargetParent.getContext());
        actionView.setText(message);
        actionListener = listener;
        // For a whole-bar action, the text is not clickable and copies its parent's pressed state.
        // That lets its colour list show pressed while the click goes to mView.
        actionView.setClickable(isActionView);
        actionView.setDuplicateParentStateEnabled(!isActionView);
        final View view = isActionView ? actionView : mView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are ignored while either frame holds an animation. The in animation is
                // cleared when it ends. The out animation is never cleared, so clicks stay ignored
                // from the start of dismissal onward.
                if (mView.getAnimation() == null && childView.getAnimation() == null) {
                    // Drops the scheduled auto-dismiss so onDismiss does not run a second time.
                    sHandler.removeCallbacksAndMessages(null);
                    if (actionListener != null) {
                        actionListener.onClick(v);
                    }
                    onDismiss();
                }

            }
        });
        // A wrap-size view at the right edge, sitting over the message's 80dp right padding.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.RIGHT;
        childView.addView(actionView, params);
        return this;
    }

    public void show() {
        // Repeated calls while the bar is attached do nothing. After removal the bar can be shown
        // again, reusing the cached animations.
        if (mView.getParent() == null && mTargetParent instanceof FrameLayout) {
            mTargetParent.addView(mView, mLayoutParams);
            ensureAnimation(true);
            animationIn.setAnimationListener(mListener);
            if (isRToSelfIn) {
                childView.startAnimation(animationIn);
            } else {
                mView.startAnimation(animationIn);
            }

        }
    }

    private Animation.AnimationListener mListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Compared by identity, so a custom animation only counts if it is the one stored in
            // the field.
            if (animation == animationIn) {
                // If the bar was removed during the slide-in, no dismissal is scheduled.
                if (mView.getParent() != null) {
                    // Clearing the finished in animation lets the click guard in setAction accept
                    // clicks.
                    if (isRToSelfIn) {
                        childView.clearAnimation();
                    } else {
                        mView.clearAnimation();
                    }
                    // With the defaults (250 ms in, 1500 ms shown, 250 ms out) the bar is on
                    // screen about 2 seconds.
                    sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                onDismiss();
                            }
                        }
                    }, mDurationShow);
                }
            } else if (animation == animationOut) {

                // The removal is deferred to a later message rather than changing the hierarchy
                // inside the animation callback.
                sHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ViewParent parent = mView.getParent();
                        if (parent instanceof ViewGroup) {
                            final ViewGroup group = (ViewGroup) parent;
                            group.removeView(mView);
                        }
                    }
                });


            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


}
