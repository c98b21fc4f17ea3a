/*
 * Callback given the timestamp carried by a single-point broadcast, which is 0 when none was sent.
 */
package com.lanvalix.base.ui;

public interface SinglePointListener {
    public void onSinglePoint(long timestamp);
}
