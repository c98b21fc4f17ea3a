/*
 * Tabbed main screen. The four tab views in tabIds map by index to the fragments array. selectTab
 * adds each fragment on first use and afterwards only hides and shows it, so tab fragments keep
 * their state between switches. Reselecting the first tab posts a ClickRefreshEvent instead of
 * switching. The nearby fragments call back through FragmentChangeListener to swap slot 0 between
 * a grid and a list fragment. The update check started in onCreate is answered through the bus in
 * onApkCheck.
 */
package com.lanvalix.main.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.ui.DiscoveryFragment;
import com.lanvalix.message.chat.ui.ConvListFragment;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.handler.ApkCheckHandler;
import com.lanvalix.setting.ui.ActivityUtil;
import com.lanvalix.sys.utils.UpdateApkUtils;
import com.lanvalix.user.ui.NearbyUserGridFragment;
import com.lanvalix.user.ui.NearbyUserListFragment;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.squareup.otto.Subscribe;

/**
 * Main screen with the four tabs: Nearby (grid or list), Discovery, Messages and Me.
 */
public class MainActivity extends BaseActivity implements FragmentChangeListener, View.OnClickListener {
    /**
     * Order matters: position i here is the index into fragments and the case number in
     * createFragment.
     */
    private int[] tabIds = new int[]{R.id.maintab_layout_1, R.id.maintab_layout_2, R.id.maintab_layout_3, R.id.maintab_layout_4};
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, so the first selectTab has nothing to hide.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityUtil.setMainActivity(this);
        for (int tabId : tabIds) {
            findViewById(tabId).setOnClickListener(this);
        }
        if (savedInstanceState != null) {
            // After recreation the fragments array starts empty while the manager still holds
            // restored fragments. Removing them lets selectTab add fresh ones without the old ones
            // remaining in main_content.
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : restored) {
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                }
                transaction.commit();
            }
        }
        selectTab(0);
        RestClientNgnixApi.checkApk(getPageId());
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == currentIndex) {
            // Tapping Nearby while it is showing asks it to refresh, with the event type matching
            // the fragment kind now in slot 0. Reselecting any other tab does nothing.
            if (index == 0) {
                bus.post(new ClickRefreshEvent(fragments[0] instanceof NearbyUserGridFragment
                        ? ClickRefreshEvent.ClickRefreshEventType.NEARBY_GRID
                        : ClickRefreshEvent.ClickRefreshEventType.NEARBY_LIST));
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments[currentIndex]);
        }
        if (Utils.isNull(fragments[index])) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        currentIndex = index;
        for (int i = 0; i < tabIds.length; i++) {
            // Only the chosen tab view is marked selected; all others are cleared.
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                // The saved preference picks the first Nearby fragment; later swaps go through
                // onFragmentChange.
                return createNearbyFragment(UISettingPref.isNearbyGrid());
            case 1:
                return new DiscoveryFragment();
            case 2:
                return new ConvListFragment();
            default:
                return new MeFragment();
        }
    }

    private Fragment createNearbyFragment(boolean grid) {
        if (grid) {
            NearbyUserGridFragment gridFragment = new NearbyUserGridFragment();
            // The two fragment kinds expose differently named listener fields, and both are
            // pointed back at this activity.
            gridFragment.listener = this;
            return gridFragment;
        }
        NearbyUserListFragment listFragment = new NearbyUserListFragment();
        listFragment.changeListener = this;
        return listFragment;
    }

    @Override
    public void onFragmentChange(int viewId) {
        // Any viewId other than the list button gives the grid fragment.
        Fragment nearby = createNearbyFragment(viewId != R.id.maintabs_nearby_list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!Utils.isNull(fragments[0])) {
            transaction.remove(fragments[0]);
        }
        transaction.add(R.id.main_content, nearby);
        // When another tab is showing, the new Nearby fragment is added hidden so it does not
        // cover that tab.
        if (currentIndex != 0) {
            transaction.hide(nearby);
        }
        transaction.commit();
        fragments[0] = nearby;
    }

    @Override
    public void changeFragment(int viewId) {
        // Both interface methods perform the same swap.
        onFragmentChange(viewId);
    }

    @Subscribe
    public void onApkCheck(ApkCheckHandler.Result result) {
        UpdateApkUtils.handleUpdateCheckResult(result, this, getPageId());
    }
}
