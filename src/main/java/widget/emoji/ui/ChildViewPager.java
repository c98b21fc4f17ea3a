/*
 * Inner ViewPager that claims horizontal drags early and swallows exceptions from the base touch
 * handling, returning true so the gesture stays handled here.
 */
package widget.emoji.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决在ViewPager里嵌套ViewPager时，内层Pager得不到滑动(left,right)事件
 *
 */
public class ChildViewPager extends ViewPager {
    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        try {
            ret = super.onTouchEvent(event);
        } catch (Throwable e) {
            // ignore
        }
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    float lastTouchX = 0;

    /**
     * Intercepts once X moves more than 4 pixels from the last recorded point, while smaller moves
     * advance that point: from a down at 100, a move to 103 is not intercepted and a move to 108
     * is.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = super.onInterceptTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
        } else {
            float curr = event.getX();
            if (Math.abs(curr - lastTouchX) > 4) {
                ret = true;
            } else {
                lastTouchX = curr;
            }
        }

        return ret;
    }
}
