package backend;

/** The stand-in's endpoints for nearby, discovery, roaming, visitors, search. */
final class NearbyApi {

    private NearbyApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
