/*
 * Callback run by DistanceChangeHandler when a distance-change message arrives.
 */
package com.lanvalix.setting.ui;

public interface DistanceChangeListener {
    void onDistanceChanged();
}
