/*
 * Persists socket servers in device preferences as a set of JSON strings, and records the time of
 * the last server change.
 */
package ixdevik.service.store;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.DevicePref;
import com.lanvalix.model.vo.setting.NioServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NioServerStore extends DevicePref {

    public static void saveNioServers(List<NioServer> servers){
        if(!Utils.isEmptyCollection(servers)){
            // Stored as a HashSet, so servers with equal JSON collapse into one and the saved
            // order is not kept.
            Set<String> sServers = new HashSet<String>();
            for(NioServer nioServer : servers){
                sServers.add(nioServer.toJson());
            }
            if(!Utils.isEmptyCollection(sServers)){
                saveStringSet("TAG_NIO_SERVER_LIST",sServers);
            }
        }
    }

    public static List<NioServer> loadNioServers(){
        List<NioServer> servers = new ArrayList<NioServer>();
        Set<String> sServers = getStringSet("TAG_NIO_SERVER_LIST");
        for(String sServer : sServers){
            NioServer server = NioServer.buildNioServer(sServer);
            // Entries that buildNioServer turns into null are skipped rather than failing the
            // whole load.
            if(!Utils.isNull(server)){
                servers.add(server);
            }
        }
        return servers;
    }

    public static void recordNioChangeTime(){
        saveLong("TAG_NIO_CHANGE_TIMEOUT",System.currentTimeMillis());
    }

    public static long getNioChangeTimeout(){
        // 0L is passed as the fallback for when no change time has been recorded.
        return getLong("TAG_NIO_CHANGE_TIMEOUT",0L);
    }
}
