/*
 * Outer emoji panel pager that keeps touch errors from the base ViewPager from propagating. A
 * throw in onTouchEvent is reported and the event counts as unhandled. An IllegalArgumentException
 * during interception is logged and the event is not intercepted.
 */
package widget.emoji.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.sys.log.umeng.UmengTechUtils;

public class ParentViewPager extends ViewPager {
    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            ret = super.onTouchEvent(event);
        } catch (Throwable e) {
            UmengTechUtils.reportException(e);
        }

        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Ln.e(e);
        }

        return ret;
    }
}
