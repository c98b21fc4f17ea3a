/*
 * Parses a JSON array of socket servers, keeping only the entries that have a non-empty ip and a
 * non-zero port, and saves them through NewSocketServiceStore when at least one remains. Nothing
 * is posted on the bus. Error codes are ignored, while transport failures are logged and reported
 * under reportTag.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.store.NewSocketServiceStore;
import com.lanvalix.model.vo.setting.NioServer;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.log.umeng.UmengTechUtils;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * NewSocket服务地址列表
 *
 */
public class NewSocketServerListHandler extends MimiHttpResponseHandler {

    /**
     * Label passed to UmengTechUtils when a transport failure is reported.
     */
    private String reportTag;

    public NewSocketServerListHandler(String reportTag) {
        super("DEFAULT_NET_TAG");
        this.reportTag = reportTag;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper serverList) {
        // A reply that is not an array leaves the stored server list unchanged.
        if (serverList.isArray()) {
            List<NioServer> newServerList = new ArrayList<NioServer>();
            int size = serverList.size();
            for (int i = 0; i < size; i++) {
                JsonWrapper jw = serverList.getArrayNode(i);
                if (!Utils.isNull(jw)) {
                    String ip = jw.get("ip");
                    int port = jw.getInt("port");
                    if (!Utils.isEmptyString(ip) && !Utils.isZero(port)) {
                        NioServer nioServer = new NioServer(ip, port);
                        newServerList.add(nioServer);
                    }
                }
            }

            // The stored list is replaced only when at least one server is valid, so an empty or
            // fully invalid reply keeps the previous list.
            if (newServerList.size() > 0) {
                NewSocketServiceStore.saveServerList(newServerList);
            }
        }
    }

    @Override
    protected void onErrorCode(String errorCode) {

    }

    /**
     * super.onFailure is not called, so on a transport failure only this logging and report run.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Ln.e(getClass().getCanonicalName() + "statusCode:" + statusCode + ",resp:" + responseString, throwable);
        UmengTechUtils.reportNetException(throwable, reportTag);
    }
}
