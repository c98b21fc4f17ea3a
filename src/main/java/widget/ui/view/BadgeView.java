/*
 * Puts a FrameLayout in the target's place in its parent, at the same index and with the target's
 * layout params, then places the target and this badge inside it. The badge stays hidden until
 * show is called. Position and margins are held in fields, and applyLayout turns them into gravity
 * and margins on the badge's FrameLayout params, so each setter re-applies both. The target must
 * already have a parent when the constructor runs.
 */
package widget.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge drawn over a target view. The target is wrapped in a FrameLayout in its parent and
 * the badge is laid over it at one of five positions (1 top left, 2 top right, 3 bottom left,
 * 4 bottom right, 5 center).
 */
public class BadgeView extends TextView {

    public enum BgShape {
        OVAL
    }

    /**
     * Defaults to 2, top right. Any value other than 1, 3, 4 or 5 also falls back to top right.
     */
    private int position = 2;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = dip(4);
        setPadding(padding, 0, padding, 0);
        // Keeps a one-digit badge at least 18dp square, while longer text widens it sideways.
        setMinWidth(dip(18));
        setMinHeight(dip(18));
        setVisibility(View.GONE);

        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(context);
        // Index and params are read before removeView, so the container takes the target's exact
        // slot and size.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(container, index, targetParams);
        // The target is re-added with wrap_content, since its own params now belong to the
        // container.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // By now the badge has FrameLayout params from the container, which applyLayout casts and
        // edits.
        applyLayout();
    }

    public void setBadgePosition(int position) {
        this.position = position;
        applyLayout();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        // The arguments are in dp. For example, horizontal 4 sets both left and right margins to
        // 4dp, converted to pixels.
        horizontalMargin = dip(horizontal);
        verticalMargin = dip(vertical);
        applyLayout();
    }

    public void setBgShape(BgShape shape) {
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(Color.RED);
        setBackgroundDrawable(background);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    private void applyLayout() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case 1:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 5:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Each margin is set on both opposite sides, so the same values apply whichever corner
        // gravity selects.
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        setLayoutParams(lp);
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
