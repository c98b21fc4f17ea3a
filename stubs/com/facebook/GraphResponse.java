// Stand-in for the Facebook SDK's GraphResponse: not served here; see README.
package com.facebook;

import org.json.JSONObject;

/**
 * Either a JSON body or an error, never both.
 */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (error != null ? error : jsonObject) + "}";
    }
}
