package backend;

/** The stand-in's endpoints for profiles and relations. */
final class ProfileApi {

    private ProfileApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
