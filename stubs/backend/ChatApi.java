package backend;

/** The stand-in's endpoints for chat: translation, receipts, message guide. */
final class ChatApi {

    private ChatApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
