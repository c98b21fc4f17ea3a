/*
 * Saves a list of NioServer entries in device preferences as a string set of their JSON forms, and
 * rebuilds them on read. Because a set is used, identical entries collapse to one, and the read
 * order is not tied to the saved order.
 */
package com.lanvalix.model.store;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.DevicePref;
import com.lanvalix.model.vo.setting.NioServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewSocketServiceStore extends DevicePref {
    static private final String TAG_SERVER_LIST = "TAG_NEW_SOCKET_SERVER_LIST";

    /**
     * A null or empty list leaves the stored set as it was, so this method cannot clear the saved
     * servers.
     */
    public static void saveServerList(List<NioServer> serverList) {
        if (!Utils.isEmptyCollection(serverList)) {
            Set<String> set = new HashSet<>();
            for (NioServer server : serverList) {
                set.add(server.toJson());
            }
            if (!Utils.isEmptyCollection(set)) {
                saveStringSet(TAG_SERVER_LIST, set);
            }
        }
    }

    /**
     * Any JSON string that buildNioServer turns into null is skipped, so the result may be shorter
     * than the stored set.
     */
    public static List<NioServer> getServerList() {
        List<NioServer> nioServerList = new ArrayList<>();
        Set<String> set = getStringSet(TAG_SERVER_LIST);
        for (String json : set) {
            NioServer server = NioServer.buildNioServer(json);
            if (!Utils.isNull(server)) {
                nioServerList.add(server);
            }
        }
        return nioServerList;
    }

}
