/*
 * Base fragment that joins the shared Otto bus when attached and leaves it when detached, with a
 * lazy page id and header fields for subclasses. bus is assigned in onAttach, so it is null before
 * attachment. onCreateView returns a plain TextView with the app name unless a subclass overrides
 * it.
 */
package com.lanvalix.base.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.sys.event.ReqGenerate;
import com.lanvalix.sys.utils.SquareLeakUtils;
import com.squareup.otto.Bus;

/**
 * Mico项目中Fragment的父类 提供类似Activity的行为操作方式
 */
public class BaseFragment extends Fragment {
    protected ImageView backButton;

    protected TextView headerTitle;

    protected TextView headerBtnText;

    protected ImageView headerBtnIcon;

    protected RelativeLayout backButtonLayout;

    protected RelativeLayout headerBtnIconLayout;

    // Otto基于发布/订阅模式的事件总线
    public Bus bus;

    private String pageId;

    /**
     * Created once from the class name on first call, then reused.
     */
    protected String getPageId() {
        if (Utils.isNull(pageId)) {
            pageId = ReqGenerate.nextRequestId(getClass().getName());
        }
        return pageId;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        bus.unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the resources so later lookups, such as strings for a
        // changed locale, use it.
        this.getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bus = MimiApplication.getBus();
        bus.register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again on each start, using the bus already set in onAttach.
        bus.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts every subclass into the options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.app_name);
        return textView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is handed to leak watching once super.onDestroy has run.
        SquareLeakUtils.watchObject(this);
    }

}
