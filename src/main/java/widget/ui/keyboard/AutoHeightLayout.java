/*
 * Checks the soft keyboard's height on every global layout and turns changes into pop,
 * change-height and close calls. The height is the root view's height minus the bottom of the
 * visible window frame. Those calls, together with showAutoView and hideAutoView, keep
 * mKeyboardState and autoViewHeight in step. As a result, the panel given to
 * setAutoHeightLayoutView opens at the last keyboard height, or at 240dp before any keyboard has
 * been seen. The listener is added on attach and removed on detach.
 */
package widget.ui.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.lanvalix.common.util.Utils;

/**
 * Footer that follows the soft keyboard: its panel view takes the keyboard's last height, so the
 * footer keeps its place when the keyboard and the panel swap. mKeyboardState is 100 with neither
 * shown, 102 with the panel shown, 103 with the soft keyboard up.
 */
public class AutoHeightLayout extends RelativeLayout {
    protected static final int KEYBOARD_STATE_NONE = 100;
    protected static final int KEYBOARD_STATE_FUNC = 102;
    protected static final int KEYBOARD_STATE_BOTH = 103;

    protected Context mContext;
    protected int mKeyboardState = KEYBOARD_STATE_NONE;

    private View autoHeightLayoutView;
    /**
     * The height given to the panel by showAutoView: 240dp at first, then each nonzero keyboard
     * height measured.
     */
    private int autoViewHeight;
    /**
     * The last keyboard height seen, or 0 when closed. It is compared on each layout pass to
     * detect changes.
     */
    private int softKeyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        final float density = context.getResources().getDisplayMetrics().density;
        autoViewHeight = (int) (240 * density);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindowVisibleDisplayFrame(visible);
                // For example, a root 2000 px tall with a visible bottom of 1200 gives 800 px of
                // keyboard.
                int height = getRootView().getHeight() - visible.bottom;
                // Gaps under 100dp are treated as no keyboard, so a small bottom inset does not
                // count as a keyboard pop.
                if (height < 100 * density) {
                    height = 0;
                }
                // Only a change in height fires a callback; repeated layouts at the same height do
                // nothing.
                if (height == softKeyboardHeight) {
                    return;
                }
                int last = softKeyboardHeight;
                softKeyboardHeight = height;
                // Close when the new height is 0, and pop when the old one was 0. Otherwise the
                // keyboard changed size while open.
                if (height == 0) {
                    OnSoftClose(height);
                } else if (last == 0) {
                    OnSoftPop(height);
                } else {
                    OnSoftChangeHeight(height);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed on detach, so a detached layout stops receiving global
        // layout events.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public void setAutoHeightLayoutView(View view) {
        autoHeightLayoutView = view;
    }

    public void showAutoView() {
        if (!Utils.isNull(autoHeightLayoutView)) {
            ViewGroup.LayoutParams params = autoHeightLayoutView.getLayoutParams();
            // The panel must already have layout params, since they are read and changed here. The
            // height is set before the panel is made visible.
            params.height = autoViewHeight;
            autoHeightLayoutView.setLayoutParams(params);
            autoHeightLayoutView.setVisibility(View.VISIBLE);
        }
        mKeyboardState = KEYBOARD_STATE_FUNC;
    }

    public void hideAutoView() {
        if (!Utils.isNull(autoHeightLayoutView)) {
            autoHeightLayoutView.setVisibility(View.GONE);
        }
        mKeyboardState = KEYBOARD_STATE_NONE;
    }

    public void OnSoftPop(int height) {
        // The keyboard takes the panel's place, so the panel hides and its next opening height
        // becomes this keyboard's.
        autoViewHeight = height;
        if (!Utils.isNull(autoHeightLayoutView)) {
            autoHeightLayoutView.setVisibility(View.GONE);
        }
        mKeyboardState = KEYBOARD_STATE_BOTH;
    }

    public void OnSoftClose(int height) {
        // If the panel was shown when the keyboard closed, the state falls back to the panel state
        // and onKeyboardHideAll is skipped.
        boolean panelShown = !Utils.isNull(autoHeightLayoutView) && autoHeightLayoutView.getVisibility() == View.VISIBLE;
        mKeyboardState = panelShown ? KEYBOARD_STATE_FUNC : KEYBOARD_STATE_NONE;
        if (!panelShown) {
            onKeyboardHideAll();
        }
    }

    /**
     * Called when the soft keyboard closes with no panel shown.
     */
    protected void onKeyboardHideAll() {
    }

    public void OnSoftChangeHeight(int height) {
        // Only the stored height changes. A panel that is already visible keeps its size until
        // showAutoView runs again.
        autoViewHeight = height;
    }
}
