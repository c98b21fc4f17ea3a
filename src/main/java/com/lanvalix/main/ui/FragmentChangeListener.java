package com.lanvalix.main.ui;

/**
 * Lets the nearby fragments ask the main screen to swap the nearby tab between grid and list.
 */
public interface FragmentChangeListener {
    void onFragmentChange(int viewId);

    void changeFragment(int viewId);
}
