package widget.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of a CommonPopup: its title, optional icon, the tag the click listener matches on, and
 * whether the row carries a red tip dot.
 */
public class CommonPopupItem {

    public String mTitle;
    public Drawable mDrawable;
    public String tag;
    boolean isVisible = false;

    public CommonPopupItem(Context context, int titleId, String tag) {
        this.mTitle = context.getString(titleId);
        this.tag = tag;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
