/*
 * Declares three callbacks that mirror a pager's page-selected, scroll-progress and scroll-state
 * events.
 */
package com.lanvalix.base.loading;

/**
 * ViewPager页面监听
 */
public interface CustomPageChangeListener {

    public void pageSelected(int position);

    public void pageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void pageScrollStateChanged(int state);
	
}
