/*
 * Slides the tab indicator by setting its left margin from the page position and drag offset, for
 * a bar of three tabs or of two tabs.
 */
package widget.ui.viewpage;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the indicator line under the tabs while a tab pager is dragged.
 */
public class ViewPagerUtil {

    public static void updateTabLine(int currentPage, int position, View tabLine, int screenWidth, float offset) {
        moveTabLine(position, tabLine, screenWidth / 3, offset);
    }

    public static void updateTabLineGift(int currentPage, int position, View tabLine, int screenWidth, float offset) {
        moveTabLine(position, tabLine, screenWidth / 2, offset);
    }

    /**
     * The view's layout params must be margin params. Example: tabWidth 360, position 1, offset
     * 0.5 gives leftMargin 540, halfway between tabs two and three.
     */
    private static void moveTabLine(int position, View tabLine, int tabWidth, float offset) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabLine.getLayoutParams();
        lp.leftMargin = (int) ((position + offset) * tabWidth);
        tabLine.setLayoutParams(lp);
    }
}
