package backend;

/** The stand-in's endpoints for reports, push notices, ads and analytics. */
final class BackgroundApi {

    private BackgroundApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
