/*
 * Turns a JSON array of server entries into NioServer objects and, when any entry passes
 * validation, records the change time and stores them as the current list. Error codes are
 * ignored. Transport failures are passed to Ln.e and reported with the request tag.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.setting.NioServer;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.log.umeng.UmengTechUtils;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import ixdevik.service.store.NioServerManager;
import ixdevik.service.store.NioServerStore;

public class NioServerListHandler extends MimiHttpResponseHandler {
    /**
     * Used only when reporting a transport failure; the base class always receives the fixed
     * "DEFAULT_NET_TAG".
     */
    private String requestTag;

    public NioServerListHandler(String requestTag) {
        super("DEFAULT_NET_TAG");
        this.requestTag = requestTag;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // A response that is not an array is ignored entirely.
        if (jsonWrapper.isArray()) {
            List<NioServer> nioServerList = new ArrayList<>();
            int size = jsonWrapper.size();
            for (int i = 0; i < size; i++) {
                JsonWrapper server = jsonWrapper.getArrayNode(i);
                if (Utils.isNull(server))
                    continue;
                String host = server.get("ip");
                int port = server.getInt("port");
                // Entries with an empty ip or a port of 0 are skipped, so
                // [{ip:"h1",port:0},{ip:"h2",port:80}] yields one server.
                if (Utils.isEmptyString(host) || Utils.isZero(port)) {
                    continue;
                }
                nioServerList.add(new NioServer(host, port));
            }

            // An empty or fully invalid array leaves the stored list and its change time
            // untouched.
            if (nioServerList.size() > 0) {
                // 记录Nio更新时间
                NioServerStore.recordNioChangeTime();
                // 保存最新NIO列表
                NioServerManager.INSTANCE.saveNioServers(nioServerList);
            }
        }
    }

    @Override
    protected void onErrorCode(String s) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Ln.e(getClass().getCanonicalName() + "statusCode:" + statusCode + ",resp:" + responseString, throwable);
        UmengTechUtils.reportNetException(throwable, requestTag);
    }
}
