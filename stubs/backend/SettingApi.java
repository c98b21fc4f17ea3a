package backend;

/** The stand-in's endpoints for settings, account and feedback. */
final class SettingApi {

    private SettingApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        return null;
    }
}
