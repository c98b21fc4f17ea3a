package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The stand-in's endpoints for the start: log-in, sign-up and the main tabs. */
final class StartApi {

    private static final int GENDAR_ALL = 3;

    /** The echo steps and the client error texts received, in arrival order. */
    private static final List<Integer> echoSteps = Collections.synchronizedList(new ArrayList<Integer>());
    private static final List<String> clientErrors = Collections.synchronizedList(new ArrayList<String>());
    /** The operation statistics received (each upload's opinfo), in arrival order. */
    private static final List<String> opStats = Collections.synchronizedList(new ArrayList<String>());

    private StartApi() {
    }

    /**
     * The install / sign-in echoes, the operation statistics and the clients' error reports are
     * logged and kept for tests.
     */
    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        switch (path) {
            case "/echo":
                System.out.println("backend: echo step " + req.text("step") + " type " + req.text("type") + " from " + req.text("did"));
                echoSteps.add(req.intParam("step"));
                return RestHandler.obj("result", true);
            case "/client_error":
                System.out.println("backend: client error " + req.text("error"));
                clientErrors.add(req.text("error"));
                return RestHandler.obj("result", true);
            case "/opstat":
                System.out.println("backend: opstat " + req.text("opinfo"));
                opStats.add(req.text("opinfo"));
                return RestHandler.obj("result", true);
            case "/recommend/users/circleOwner":
                return recommend(rest, req);
            default:
                return null;
        }
    }

    /** Only tests call this: the echo steps received so far. */
    static List<Integer> echoSteps() {
        return new ArrayList<Integer>(echoSteps);
    }

    /** Only tests call this: the client error texts received so far. */
    static List<String> clientErrors() {
        return new ArrayList<String>(clientErrors);
    }

    /** Only tests call this: the operation statistics received so far. */
    static List<String> opStats() {
        return new ArrayList<String>(opStats);
    }

    /**
     * Users to follow on first run: the newest accounts of the asked gender that the user has no
     * relation with yet, num per page.
     */
    private static Object recommend(RestHandler rest, RestHandler.Request req) {
        Backend.User me = rest.me(req);
        if (me == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        int gendar = req.intParam("gendar");
        Map<Long, Backend.Relation> mine = rest.backend.relations.get(me.uid);
        List<Backend.User> users = new ArrayList<Backend.User>();
        for (Backend.User user : rest.backend.users.values()) {
            if (user.uid != me.uid && (mine == null || !mine.containsKey(user.uid))
                    && (gendar == GENDAR_ALL || gendar == 0 || user.gendar == gendar)) {
                users.add(user);
            }
        }
        Collections.sort(users, new Comparator<Backend.User>() {
            public int compare(Backend.User a, Backend.User b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        int num = Math.max(1, req.intParam("num"));
        int from = (Math.max(1, req.intParam("page")) - 1) * num;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(users.size(), from + num); i++) {
            page.put(rest.userJson(users.get(i)));
        }
        return page;
    }
}
