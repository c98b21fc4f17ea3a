/*
 * Reports the outcome of a stats request back to LinkIdManager: success passes true, while an
 * error code or a cancelled request passes false. In each case the reportParams map given at
 * construction is handed back along with the outcome.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.utils.LinkIdManager;
import com.squareup.otto.Produce;

import java.util.HashMap;

public class OpStatInfoHandler extends MimiHttpResponseHandler {
    private HashMap<String, String> reportParams;

    public OpStatInfoHandler(HashMap<String, String> reportParams) {
        super("DEFAULT_NET_TAG");
        this.reportParams = reportParams;
    }

    @Override
    @Produce
    public void onSuccess(JsonWrapper jsonWrapper) {
        LinkIdManager.INSTANCE.onReportLinkId(true, reportParams);
    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        LinkIdManager.INSTANCE.onReportLinkId(false, reportParams);
    }

    @Override
    public void onCancel() {
        LinkIdManager.INSTANCE.onReportLinkId(false, reportParams);
    }
}
