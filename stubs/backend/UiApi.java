package backend;

/** The stand-in's endpoints for the shared screens: links, pages, photos. */
final class UiApi {

    private UiApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
