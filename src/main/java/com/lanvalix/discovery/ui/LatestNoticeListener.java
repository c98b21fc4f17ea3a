/*
 * Callback run when a latest-notice broadcast arrives; DiscoveryFragment implements it.
 */
package com.lanvalix.discovery.ui;

public interface LatestNoticeListener {
	void onLatestNotice();
}
