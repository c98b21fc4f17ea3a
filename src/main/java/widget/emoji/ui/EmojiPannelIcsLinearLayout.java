package widget.emoji.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.LinearLayout;

/**
 * Tab row of the emoji panel indicator; takes its dividers from the style the theme attribute
 * points to.
 */
public class EmojiPannelIcsLinearLayout extends LinearLayout {
    private static final int[] DIVIDER_ATTRS = {
            android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding
    };

    public EmojiPannelIcsLinearLayout(Context context, int themeAttr) {
        super(context);
        TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, themeAttr, 0);
        setDividerDrawable(a.getDrawable(0));
        setShowDividers(a.getInt(1, SHOW_DIVIDER_NONE));
        setDividerPadding(a.getDimensionPixelSize(2, 0));
        a.recycle();
    }
}
