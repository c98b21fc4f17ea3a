package backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * In-memory stand-in for the app's backend: REST over HTTP on 127.0.0.1:80 and HTTPS on
 * 127.0.0.1:443 (key stubs/backend/server-key.p12), static data from stubs/backend/data, and the
 * chat socket. Paths are relative to the working directory, the project root.
 */
public class Backend {

    static final String DATA_DIR = "stubs/backend/data/";

    private static final String KEY_STORE = "stubs/backend/server-key.p12";

    private static Backend instance;

    /** Accounts by uid. */
    final Map<Long, User> users = new HashMap<Long, User>();

    /** Socket tickets handed out at sign-in and renew, to their uid. */
    final Map<String, Long> tickets = new HashMap<String, Long>();

    /** Key-exchange sessions: {p, x} of step one, by session id. */
    final Map<String, BigInteger[]> pendingKeys = new HashMap<String, BigInteger[]>();

    /** DH shared keys of finished key exchanges, by session id. */
    final Map<String, byte[]> sharedKeys = new HashMap<String, byte[]>();

    /** Uploaded files by fid. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** Relations: owner uid → target uid → relation. */
    final Map<Long, Map<Long, Relation>> relations = new HashMap<Long, Map<Long, Relation>>();

    private long lastUid = 1000000000L + System.currentTimeMillis() % 100000000L * 1000;
    private long lastUserId = 200000;
    private long lastFid = 500000;

    ChatSocketServer socketServer;

    public static synchronized Backend start() {
        if (instance == null) {
            Backend backend = new Backend();
            try {
                RestHandler handler = new RestHandler(backend);
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                http.createContext("/", handler);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", handler);
                backend.socketServer = ChatSocketServer.start(backend);
                http.start();
                https.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            instance = backend;
            System.out.println("backend: http 127.0.0.1:80, https 127.0.0.1:443, socket 127.0.0.1:" + backend.getSocketPort());
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        char[] password = "123456".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEY_STORE);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public int getSocketPort() {
        return socketServer.getPort();
    }

    public synchronized Long uidForTicket(String ticket) {
        return tickets.get(ticket);
    }

    /**
     * The user's latest ticket; null before the user signed in.
     */
    public synchronized String ticketFor(long uid) {
        User user = users.get(uid);
        return user == null ? null : user.ticket;
    }

    /**
     * The key of the CryptoInfo in the user's secret, which signs the socket handshake.
     */
    public synchronized String handshakeKeyFor(long uid) {
        User user = users.get(uid);
        return user == null ? null : user.ka;
    }

    /**
     * The account's password, which a real server would mail to its owner.
     */
    public synchronized String passwordFor(String email) {
        User user = userByEmail(email);
        return user == null ? null : user.password;
    }

    User newUser() {
        User user = new User();
        user.uid = ++lastUid;
        user.userId = ++lastUserId;
        user.createTime = System.currentTimeMillis();
        users.put(user.uid, user);
        return user;
    }

    long nextUid() {
        return lastUid + 1;
    }

    String newFid() {
        return String.valueOf(++lastFid);
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    User userByUserId(long userId) {
        for (User user : users.values()) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    User userBySocial(int type, String oid) {
        for (User user : users.values()) {
            if (user.socialType == type && oid.equals(user.oid)) {
                return user;
            }
        }
        return null;
    }

    /**
     * An account: how it signs in and its profile.
     */
    static class User {
        long uid;
        long userId;
        String email;
        String password;
        int socialType;
        String oid;
        String displayName;
        String avatar;
        int gendar;
        long birthday;
        String description;
        long createTime;
        String locale;
        int level;
        int status = 1;
        int locationPrivacy = 1;
        boolean subscribed;
        String ticket;
        String ka;
    }

    /**
     * One user's relation to another: RelationType code 1 follow or 2 block, since when.
     */
    static class Relation {
        int type;
        long timestamp;
    }
}
