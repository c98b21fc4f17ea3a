package backend;

/** The stand-in's endpoints for gifts, coins and VIP. */
final class PayApi {

    private PayApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
