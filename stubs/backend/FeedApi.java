package backend;

/** The stand-in's endpoints for moments and the say-hi plaza. */
final class FeedApi {

    private FeedApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
