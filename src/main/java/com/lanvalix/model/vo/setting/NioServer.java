package com.lanvalix.model.vo.setting;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

/**
 * A socket server address. It is stored as JSON {"ip","port"} and given by the login as "ip:port".
 */
public class NioServer {

    private String nioIp;
    private int nioPort;

    public NioServer(String nioIp, int nioPort) {
        this.nioIp = nioIp;
        this.nioPort = nioPort;
    }

    public String getNioIp() {
        return nioIp;
    }

    public int getNioPort() {
        return nioPort;
    }

    public boolean isValid() {
        return !Utils.isEmptyString(nioIp) && nioPort > 0 && nioPort <= 65535;
    }

    public String toJson() {
        return new JsonBuilder().append("ip", nioIp).append("port", nioPort).flip().toString();
    }

    /**
     * Returns null when the text is not a JSON object with an ip.
     */
    public static NioServer buildNioServer(String json) {
        try {
            JsonWrapper wrapper = new JsonWrapper(json);
            String ip = wrapper.get("ip");
            if (Utils.isEmptyString(ip)) {
                return null;
            }
            return new NioServer(ip, wrapper.getInt("port"));
        } catch (Throwable e) {
            Ln.e(e);
            return null;
        }
    }

    /**
     * Reads "ip:port"; returns null when the text has no ':' or the port is not a number.
     */
    public static NioServer parseSignEndPoint(String endPoint) {
        if (Utils.isEmptyString(endPoint)) {
            return null;
        }
        int index = endPoint.lastIndexOf(':');
        if (index <= 0) {
            return null;
        }
        try {
            int port = Integer.parseInt(endPoint.substring(index + 1).trim());
            return new NioServer(endPoint.substring(0, index).trim(), port);
        } catch (NumberFormatException e) {
            Ln.e(e);
            return null;
        }
    }
}
