package com.lz.localgameswgwsmwd.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Safe reads from a JSONObject: a missing key or a value of another type gives the default.
 */
public class JsonUtil {

    /**
     * A numeric string such as "5" is read as an int.
     */
    public static int getIntInJson(JSONObject object, String key, int def) {
        if (object == null || key == null) {
            return def;
        }
        return object.optInt(key, def);
    }

    /**
     * A number or boolean gives its text; an object, array or null gives def.
     */
    public static String getStringInJson(JSONObject object, String key, String def) {
        if (object == null || key == null) {
            return def;
        }
        Object value = object.opt(key);
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return def;
    }

    public static JSONArray getJSONArrayInJson(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONArray(key);
    }
}
