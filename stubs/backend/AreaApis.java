package backend;

/** The endpoints of each area of the app, tried in turn after the common ones. */
final class AreaApis {

    private AreaApis() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        Object answer = NearbyApi.answer(rest, req, path);
        if (answer == null) {
            answer = ProfileApi.answer(rest, req, path);
        }
        if (answer == null) {
            answer = ChatApi.answer(rest, req, path);
        }
        if (answer == null) {
            answer = StickerApi.answer(rest, req, path);
        }
        if (answer == null) {
            answer = FeedApi.answer(rest, req, path);
        }
        if (answer == null) {
            answer = PayApi.answer(rest, req, path);
        }
        if (answer == null) {
            answer = SettingApi.answer(rest, req, path);
        }
        if (answer == null) {
            answer = BackgroundApi.answer(rest, req, path);
        }
        if (answer == null) {
            answer = StartApi.answer(rest, req, path);
        }
        if (answer == null) {
            answer = UiApi.answer(rest, req, path);
        }
        return answer;
    }
}
