package com.lanvalix.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds one JSON object key by key, in insertion order. A null value is written as JSON null and
 * a repeated key replaces the earlier value. toString() gives the object's JSON text.
 */
public class JsonBuilder {

    private final JSONObject json = new JSONObject();

    public JsonBuilder append(String key, Object value) {
        put(key, value == null ? JSONObject.NULL : value);
        return this;
    }

    public JsonBuilder appendStringList(String key, List<String> values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value == null ? JSONObject.NULL : value);
        }
        put(key, array);
        return this;
    }

    public JsonBuilder appendLongList(String key, List<Long> values) {
        JSONArray array = new JSONArray();
        for (Long value : values) {
            array.put(value == null ? JSONObject.NULL : value);
        }
        put(key, array);
        return this;
    }

    public JsonBuilder appendJsonArr(String key, List<JsonBuilder> builders) {
        JSONArray array = new JSONArray();
        for (JsonBuilder builder : builders) {
            array.put(builder.json);
        }
        put(key, array);
        return this;
    }

    /**
     * Finishes the object; the text is then read with toString().
     */
    public JsonBuilder flip() {
        return this;
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
