// Stand-in for the Facebook SDK's GraphRequest: not served here; see README.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers locally, on the main looper. Only a GET of the local test account's own node ("/me" or
 * "/" + its id) is served, from the current Profile: id, name and an education list of one school
 * (id 20000000000001, "Local Test University", type "College"), limited to the "fields" parameter.
 * Every other path or method answers with an error.
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || accessToken.isExpired() || profile == null || !profile.getId().equals(accessToken.getUserId())) {
            return new GraphResponse(null, new FacebookRequestError("No valid access token for the local test account"));
        }
        boolean ownNode = "/me".equals(graphPath) || ("/" + profile.getId()).equals(graphPath);
        if (httpMethod != HttpMethod.GET || !ownNode) {
            return new GraphResponse(null, new FacebookRequestError("Not served here: " + httpMethod + " " + graphPath));
        }
        try {
            JSONObject account = new JSONObject();
            account.put("id", profile.getId());
            account.put("name", profile.getName());
            JSONObject school = new JSONObject().put("id", "20000000000001").put("name", "Local Test University");
            account.put("education", new JSONArray().put(new JSONObject().put("school", school).put("type", "College")));

            String fields = parameters != null ? parameters.getString("fields") : null;
            if (fields == null) {
                fields = "id,name";
            }
            JSONObject body = new JSONObject();
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (account.has(name)) {
                    body.put(name, account.get(name));
                }
            }
            return new GraphResponse(body, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }

    public interface Callback {

        void onCompleted(GraphResponse response);
    }
}
