package backend;

/** The stand-in's endpoints for the start: log-in, sign-up and the main tabs. */
final class StartApi {

    private StartApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
