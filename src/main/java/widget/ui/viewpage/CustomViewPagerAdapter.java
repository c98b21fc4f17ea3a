/*
 * Serves a fixed list of fragments as pager pages and, on construction, installs itself as both
 * the pager's adapter and one of its page-change listeners. The three ViewPager callbacks are
 * relayed to a CustomViewPagerAdapter listener set afterwards, and getCurrentFragment maps the
 * pager's current index back into the same list.
 */
package widget.ui.viewpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanvalix.base.loading.CustomPageChangeListener;

import java.util.List;

/**
 * Fragment pages of a tabbed screen. It installs itself on the pager and passes the pager's page
 * events on to the screen's CustomPageChangeListener.
 */
public class CustomViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private CustomPageChangeListener customPageChangeListener;

    /**
     * Fields are assigned before setAdapter because getCount and getItem read fragments, and the
     * pager may call them as soon as it has the adapter. The list is kept as passed, not copied,
     * so it must be non-null and page indexes follow its order.
     */
    public CustomViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        super(fragmentManager);
        this.viewPager = viewPager;
        this.fragments = fragments;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void setCustomPageChangeListener(CustomPageChangeListener listener) {
        this.customPageChangeListener = listener;
    }

    /**
     * Indexes the list by the pager's current item, so the list must not shrink below the shown
     * page or get throws.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * All three relays drop the event while no listener has been set, so events before
     * setCustomPageChangeListener are lost.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (customPageChangeListener != null) {
            customPageChangeListener.pageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (customPageChangeListener != null) {
            customPageChangeListener.pageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (customPageChangeListener != null) {
            customPageChangeListener.pageScrollStateChanged(state);
        }
    }
}
