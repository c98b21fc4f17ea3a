package com.lanvalix.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Read-only view of a parsed JSON object or array. Null, empty or "null" text gives a wrapper for
 * which isNull() is true; other text that is not an object or array throws
 * IllegalArgumentException. Missing keys read as null, 0 or false unless a default is given.
 */
public class JsonWrapper {

    private final Object node;

    public JsonWrapper(String json) {
        node = parse(json);
    }

    public JsonWrapper(JSONObject jsonObject) {
        node = jsonObject;
    }

    public JsonWrapper(JSONArray jsonArray) {
        node = jsonArray;
    }

    private static Object parse(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        Object value;
        try {
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        throw new IllegalArgumentException("Not a JSON object or array: " + json);
    }

    private Object opt(String key) {
        if (node instanceof JSONObject) {
            Object value = ((JSONObject) node).opt(key);
            if (value != JSONObject.NULL) {
                return value;
            }
        }
        return null;
    }

    private Object optAt(int index) {
        if (node instanceof JSONArray) {
            Object value = ((JSONArray) node).opt(index);
            if (value != JSONObject.NULL) {
                return value;
            }
        }
        return null;
    }

    private static JsonWrapper wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonWrapper((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonWrapper((JSONArray) value);
        }
        return null;
    }

    public boolean isNull() {
        return node == null;
    }

    public boolean isArray() {
        return node instanceof JSONArray;
    }

    /**
     * Length of an array, number of keys of an object, 0 when null.
     */
    public int size() {
        if (node instanceof JSONArray) {
            return ((JSONArray) node).length();
        }
        if (node instanceof JSONObject) {
            return ((JSONObject) node).length();
        }
        return 0;
    }

    /**
     * The value as text; nested objects and arrays give their JSON text. Null when missing or
     * JSON null.
     */
    public String get(String key) {
        Object value = opt(key);
        return value == null ? null : value.toString();
    }

    /**
     * get(key) URL-decoded as UTF-8.
     */
    public String getDecodedString(String key) {
        String value = get(key);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        if (node instanceof JSONObject && opt(key) != null) {
            return ((JSONObject) node).optInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        if (node instanceof JSONObject && opt(key) != null) {
            return ((JSONObject) node).optLong(key, defaultValue);
        }
        return defaultValue;
    }

    public double getDouble(String key) {
        return getDouble(key, 0d);
    }

    public double getDouble(String key, double defaultValue) {
        if (node instanceof JSONObject && opt(key) != null) {
            return ((JSONObject) node).optDouble(key, defaultValue);
        }
        return defaultValue;
    }

    public float getFloat(String key) {
        return (float) getDouble(key, 0d);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (node instanceof JSONObject && opt(key) != null) {
            return ((JSONObject) node).optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The object or array under key, or null when it is missing, JSON null or not a container.
     */
    public JsonWrapper getNode(String key) {
        return wrap(opt(key));
    }

    /**
     * Like getNode, but never null: a missing or non-container value gives a wrapper whose
     * isNull() is true.
     */
    public JsonWrapper getJsonNode(String key) {
        JsonWrapper wrapper = getNode(key);
        return wrapper != null ? wrapper : new JsonWrapper((JSONObject) null);
    }

    /**
     * The array under key; an empty array when it is missing or not an array.
     */
    public JSONArray getList(String key) {
        Object value = opt(key);
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    /**
     * Items of the array under key as text; empty when it is missing or not an array.
     */
    public List<String> getStringList(String key) {
        JSONArray array = getList(key);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            list.add(value == null || value == JSONObject.NULL ? null : value.toString());
        }
        return list;
    }

    /**
     * Item i of this array when it is an object or array, otherwise null.
     */
    public JsonWrapper getArrayNode(int index) {
        return wrap(optAt(index));
    }

    /**
     * Item i of this array as text, or null when missing or JSON null.
     */
    public String getArrayNodeValue(int index) {
        Object value = optAt(index);
        return value == null ? null : value.toString();
    }

    /**
     * Every key of this object with its value as text, as get returns it.
     */
    public Map<String, String> values() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (node instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, get(key));
            }
        }
        return map;
    }

    /**
     * The JSON text of this array, e.g. ["a","b"].
     */
    public String jsonStringArrayToString() {
        return toString();
    }

    @Override
    public String toString() {
        return String.valueOf(node);
    }
}
