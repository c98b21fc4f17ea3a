/*
 * Two-tab screen listing received gifts (page 0) and sent gifts (page 1), each in a
 * GiftMeBaseFragment inside a ViewPager. Tab clicks and page selection both route to
 * showReceivedTab or showSendedTab, which set the pager item and highlight one title. An indicator
 * line half the screen wide follows the scroll and snaps under the current page when scrolling
 * stops. The pager's edge-glow objects are read by reflection and cleared on each page selection.
 */
package com.lanvalix.pay.gift.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomPageChangeListener;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.image.loader.LocalImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import widget.ui.viewpage.CustomViewPagerAdapter;
import widget.ui.viewpage.ViewPagerUtil;

/**
 * 礼物页面
 */
public class GiftMeActivity extends BaseActivity {

    ImageView tabLine;
    TextView tvGiftReceived;
    TextView tvGiftSended;
    ViewPager viewPager;

    public void onTabReceivedClick() {
        showReceivedTab();
    }

    public void onTabSendedClick() {
        showSendedTab();
    }

    CustomViewPagerAdapter pagerAdapter;
    private int screenWidth;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Updated only in pageSelected; the scroll and idle handlers use it to place the tab line.
     */
    private int currentPage = 0;
    /**
     * These stay null until pageScrollStateChanged has read them from the pager, and pageSelected
     * skips the edge reset while either is null.
     */
    private EdgeEffectCompat leftEdge = null;
    private EdgeEffectCompat rightEdge = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_me);
        showBackButton();
        setHeaderTitle(R.string.string_gift);

        // 头部ViewPager
        GiftMeBaseFragment giftMeReceivedFragment = GiftMeBaseFragment.newInstance(0);
        GiftMeBaseFragment giftMeSendedFragment = GiftMeBaseFragment.newInstance(1);

        fragments.add(giftMeReceivedFragment);
        fragments.add(giftMeSendedFragment);

        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        pagerAdapter.setCustomPageChangeListener(new CustomPageChangeListener() {
            @Override
            public void pageSelected(int position) {
                try {
                    // Finishing the glows and setting their size to 0×0 stops the edge glow from
                    // being drawn after a page is chosen.
                    if (leftEdge != null && rightEdge != null) {
                        leftEdge.finish();
                        rightEdge.finish();
                        leftEdge.setSize(0, 0);
                        rightEdge.setSize(0, 0);
                    }
                } catch (Exception e) {
                    Ln.e(e);
                }

                currentPage = position;
                resetTabColors();

                switch (position) {
                    case 0:
                        showReceivedTab();
                        break;
                    case 1:
                        showSendedTab();
                        break;
                }
            }

            @Override
            public void pageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the line as the pager scrolls, using the page and offset reported by the
                // pager plus currentPage and the screen width.
                ViewPagerUtil.updateTabLineGift(currentPage, position, tabLine, screenWidth, positionOffset);
            }

            @Override
            public void pageScrollStateChanged(int state) {
                try {
                    // 拖动状态为0时，设置Viewpager当前位置的tabLine位置
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // Snaps the line under the current page. With screenWidth 1080, page 1
                        // gives leftMargin 1 × 540 = 540 and page 0 gives 0.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
                        lp.leftMargin = currentPage * (screenWidth / 2);
                        tabLine.setLayoutParams(lp);
                    }

                    // 拖动时获取leftEdge及rightedge的值
                    Field leftField = viewPager.getClass().getDeclaredField("mLeftEdge");
                    Field rightField = viewPager.getClass().getDeclaredField("mRightEdge");

                    if (leftField != null && rightField != null) {
                        leftField.setAccessible(true);
                        rightField.setAccessible(true);

                        leftEdge = (EdgeEffectCompat) leftField.get(viewPager);
                        rightEdge = (EdgeEffectCompat) rightField.get(viewPager);
                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        });

        // 初始化TabLine
        initTabLine();
        showReceivedTab();
    }

    private void showReceivedTab() {
        viewPager.setCurrentItem(0);
        selectTab(tvGiftReceived);
    }

    private void showSendedTab() {
        viewPager.setCurrentItem(1);
        selectTab(tvGiftSended);
    }

    private void selectTab(TextView textView) {
        resetTabColors();
        textView.setTextColor(getResources().getColor(R.color.common_text_color));
    }

    private void resetTabColors() {
        tvGiftReceived.setTextColor(getResources().getColor(R.color.common_gray_text));
        tvGiftSended.setTextColor(getResources().getColor(R.color.common_gray_text));
    }

    /**
     * Must run before any scroll callback uses screenWidth, which stays 0 until here. For example,
     * a 1080-pixel-wide display gives a 540-pixel line, one tab's width.
     */
    private void initTabLine() {
        LocalImageLoader.setBackgroundResource((View) tabLine, R.drawable.mico_tab_indicator_line);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        lp.width = screenWidth / 2;
        tabLine.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
