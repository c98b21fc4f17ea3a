/*
 * Supplies the socket server list from an in-memory cache filled lazily from NioServerStore, and
 * hands callers a shuffled copy. When nothing is stored, it falls back to one default host and
 * port. Saving replaces both cache and store, and changeNioServerIp sends a global NIO_CHANGE
 * broadcast.
 */
package ixdevik.service.store;

import android.content.Context;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.vo.setting.NioServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixdevik.service.message.IxdeVikChat;

public enum NioServerManager {

    INSTANCE;

    private static  String defaultHost = "gateway.example";
    private static  int defaultPort = 8085;
    private List<NioServer> nioServersCache = new ArrayList<NioServer>();


    public List<NioServer> getNioServers(){
        List<NioServer> servers = new ArrayList<NioServer>();
        if (Utils.isEmptyCollection(nioServersCache)) {
            // Without an application context the cache stays empty, so an empty list is returned
            // and the next call tries the store again.
            if (!Utils.isNull(StoreService.INSTANCE.getApplicationContext())) {
                List<NioServer> nioServers = NioServerStore.loadNioServers();
                if(Utils.isEmptyCollection(nioServers)){
                    NioServer server = new NioServer(defaultHost,defaultPort);
                    nioServersCache.add(server);
                }
                nioServersCache.addAll(nioServers);
            }
        }
        servers.addAll(nioServersCache);
        // Only the copy is shuffled, so each call gets a random order while the cache keeps its
        // own.
        Collections.shuffle(servers);
        return servers;
    }

    public void saveNioServers(List<NioServer> servers){
        if(!Utils.isEmptyCollection(servers)){
            nioServersCache.clear();
            nioServersCache.addAll(servers);
            NioServerStore.saveNioServers(servers);
        }
    }

    public void changeNioServerIp(){
        Context context = StoreService.INSTANCE.getApplicationContext();
		if(!Utils.isNull(context)){
                context.sendBroadcast(IxdeVikChat.createNioChangeIntent());
		}
    }
}
