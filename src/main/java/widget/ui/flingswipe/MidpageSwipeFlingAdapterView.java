/*
 * Card stack that adds nothing of its own: both constructors pass straight to
 * SwipeFlingAdapterView, so all layout and fling handling is inherited.
 */
package widget.ui.flingswipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card stack of the featured-users midpage.
 */
public class MidpageSwipeFlingAdapterView extends SwipeFlingAdapterView {

    public MidpageSwipeFlingAdapterView(Context context) {
        super(context);
    }

    public MidpageSwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
