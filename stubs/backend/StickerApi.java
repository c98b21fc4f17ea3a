package backend;

/** The stand-in's endpoints for stickers. */
final class StickerApi {

    private StickerApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
