package com.lanvalix.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the log-in step fragments: injects the views, then calls onViewCreated(View).
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        onViewCreated(view);
    }

    public abstract void onViewCreated(View root);
}
