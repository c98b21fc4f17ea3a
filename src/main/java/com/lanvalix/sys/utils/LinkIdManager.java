package com.lanvalix.sys.utils;

import com.lanvalix.common.util.Utils;
import com.lanvalix.net.RestClientAssistApi;

import java.util.HashMap;

/**
 * Collects shows and clicks of server links (by their linkId) and uploads them to /opstat at
 * launch or once enough are pending; entries stay pending until an upload of them succeeds.
 */
public enum LinkIdManager {
    INSTANCE;

    private static final int REPORT_SIZE = 20;

    private final HashMap<String, String> pending = new HashMap<String, String>();

    private boolean reporting;

    public static void onViewShow(String event, String linkId) {
        INSTANCE.add(event, linkId);
    }

    public static void onLinkClick(String linkId) {
        INSTANCE.add("LINK_CLICK", linkId);
    }

    public void startReportLaunch() {
        report();
    }

    public synchronized void onReportLinkId(boolean success, HashMap<String, String> reportParams) {
        reporting = false;
        if (success && reportParams != null) {
            pending.keySet().removeAll(reportParams.keySet());
        }
    }

    private synchronized void add(String event, String linkId) {
        if (Utils.isEmptyString(linkId)) {
            return;
        }
        String value = event + "," + linkId + "," + System.currentTimeMillis();
        pending.put(value, value);
        if (pending.size() >= REPORT_SIZE) {
            report();
        }
    }

    private synchronized void report() {
        if (!pending.isEmpty() && !reporting) {
            reporting = true;
            RestClientAssistApi.reportOpStat(new HashMap<String, String>(pending));
        }
    }
}
